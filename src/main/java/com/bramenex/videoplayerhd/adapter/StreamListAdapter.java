/*
 * Shows a list of streams, each row giving a stream's name and URL. The list passed to the
 * constructor is held by reference and ArrayAdapter's own storage stays empty. getItem and
 * getCount therefore read that list, and addNewStream and deleteElement change it in place.
 */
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
    List <StreamInfo> mStreamList;
    public StreamListAdapter(Context inContext, int inResource, List <StreamInfo> inStreamList) {
        super(inContext, inResource);
        mStreamList = inStreamList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StreamInfo streamInfo;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.aqua_stream_list_element, null);
        }
        streamInfo = getItem(position);

        TextView txtStreamName = (TextView) convertView.findViewById(R.id.txt_stream_name);
        txtStreamName.setText(streamInfo.getName());
        TextView txtStreamUrl = (TextView) convertView.findViewById(R.id.txt_stream_url);
        txtStreamUrl.setText(streamInfo.getUrl());
        return convertView;
    }

    @Override
    public StreamInfo getItem(int position) {
        return null == mStreamList ? null : mStreamList.get(position);
    }

    @Override
    public int getCount() {
        return null == mStreamList ? 0 : mStreamList.size();
    }

    public void addNewStream(StreamInfo streamInfo) {
        // Only appends to the backing list; the caller must call notifyDataSetChanged before the
        // list view shows the new row.
        mStreamList.add(streamInfo);
    }

    public void deleteElement(int position) {
        if (mStreamList != null) {
            // Removes by index, shifting every later stream up one position; with a null list
            // nothing happens.
            mStreamList.remove(position);
        }
    }
}
