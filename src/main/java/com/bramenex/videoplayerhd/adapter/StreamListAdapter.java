package com.bramenex.videoplayerhd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bramenex.videoplayerhd.entity.StreamInfo;
import com.bramenex.videoplayerhd.free.R;

import java.util.List;

public class StreamListAdapter extends ArrayAdapter<StreamInfo> {
    List <StreamInfo> mFileList;
    public StreamListAdapter(Context inContext, int inResource, List <StreamInfo> inFileList) {
        super(inContext, inResource);
        mFileList = inFileList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StreamInfo fileElement;
        if (convertView == null) {
            LayoutInflater iInflater = LayoutInflater.from(getContext());
            convertView = iInflater.inflate(R.layout.aqua_stream_list_element, null);
        }
        fileElement = getItem(position);

        TextView txtFileName = (TextView) convertView.findViewById(R.id.txt_stream_name);
        txtFileName.setText(fileElement.getName());
        TextView txtFileUrl = (TextView) convertView.findViewById(R.id.txt_stream_url);
        txtFileUrl.setText(fileElement.getUrl());
        return convertView;
    }

    @Override
    public StreamInfo getItem(int position) {
        return null == mFileList ? null : mFileList.get(position);
    }

    @Override
    public int getCount() {
        return null == mFileList ? 0 : mFileList.size();
    }

    public void addNewStream(StreamInfo streamInfo) {
        mFileList.add(streamInfo);
    }

    public void deleteElement(int position) {
        if (mFileList != null) {
            mFileList.remove(position);
        }
    }
}
