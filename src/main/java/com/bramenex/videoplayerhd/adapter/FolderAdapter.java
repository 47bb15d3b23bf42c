/*
 * Feeds a list view with one row per media folder, showing the folder's name and how many videos
 * it holds. setMediaFolderData installs one list that serves as both the shown list and the filter
 * source. getFilter's CustomFilter builds a new list of folders whose names contain the query,
 * ignoring case, and publishResults swaps it in as the shown list while the source list stays
 * unchanged. getItem and getCount read only the shown list, so they report no rows and null items
 * until data has been set.
 */
package com.bramenex.videoplayerhd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.bramenex.videoplayerhd.entity.MediaFolder;
import com.bramenex.videoplayerhd.free.R;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter<MediaFolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Rows currently shown: after a filter has run this is the filtered list, otherwise it is the
     * same object as mAllMediaFolders.
     */
    private ArrayList<MediaFolder> mMediaFolders;
    private ArrayList<MediaFolder> mAllMediaFolders;
    private Filter mFilter;

    public FolderAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inView;
        MediaFolder currentData;
        TextView mediaTitle;
        TextView mediaSubTitle;

        currentData = getItem(position);

        // A fresh row is always inflated; convertView is not reused
        inView = null;
        if (null == inView) {
            inView = mLayoutInflater.inflate(R.layout.video_folder_item, null);
        }
        mediaTitle = ((TextView) inView.findViewById(R.id.ml_item_title));
        mediaSubTitle = ((TextView) inView.findViewById(R.id.ml_item_subtitle));

        String folderName = currentData.getVideoFolderName();

        mediaTitle.setText(folderName);
        // The count is the size of the folder's video list, so a folder holding 3 videos reads "3
        // videos"; the folder's video list must not be null here.
        mediaSubTitle.setText(currentData.getVideoList().size() + " videos");

        return inView;
    }

    @Override
    public MediaFolder getItem(int position) {
        // Positions normally come from getCount, so they stay inside the shown list; ArrayList.get
        // throws for any other index.
        return mMediaFolders != null ? mMediaFolders.get(position) : null;
    }

    @Override
    public int getCount() {
        return mMediaFolders != null ? mMediaFolders.size() : 0;
    }

    public void setMediaFolderData(ArrayList<MediaFolder> mediaFolders) {
        mMediaFolders = mediaFolders;
        mAllMediaFolders = mMediaFolders;
    }

    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new CustomFilter();
        return mFilter;
    }

    class CustomFilter extends Filter {
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter calls this on the UI thread once performFiltering has finished on a
            // worker thread, so the shown list is only replaced here.
            mMediaFolders = (ArrayList<MediaFolder>) results.values;
            notifyDataSetChanged();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<MediaFolder> filteredFolders = new ArrayList<MediaFolder>();
            try {
                // No data or a null constraint yields an empty result, which leaves no rows shown;
                // folders with a null or empty name never match.
                if (null != mAllMediaFolders && null != constraint) {
                    String filterString = constraint.toString().toLowerCase();

                    for (int i = 0; i < mAllMediaFolders.size(); i++) {
                        MediaFolder mediaFolder = mAllMediaFolders.get(i);
                        if (!TextUtils.isEmpty(mediaFolder.getVideoFolderName())) {
                            if (mediaFolder.getVideoFolderName().toLowerCase()
                                    .contains(filterString)) {
                                filteredFolders.add(mediaFolder);
                            }
                        }
                    }
                }
            } catch (Exception ee) {
            }


            results.count = filteredFolders.size();
            results.values = filteredFolders;

            return results;
        }

    }
}
