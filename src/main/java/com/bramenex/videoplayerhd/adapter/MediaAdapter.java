/*
 * Feeds a list view with one row per video file, showing the file's name and, when thumbnails are
 * enabled in settings, a cached thumbnail looked up for the file's path. setAllFiles installs the
 * full list as both the filter source and the shown list. CustomFilter then replaces the shown
 * list with the files whose names contain the query, ignoring case, while the source list stays
 * unchanged. getCount, getItem and getAllItems all read the shown list, so after a filter they see
 * only the matching files.
 */
package com.bramenex.videoplayerhd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.bramenex.videoplayerhd.SettingsActivity;
import com.bramenex.videoplayerhd.entity.VideoFile;
import com.bramenex.videoplayerhd.free.R;
import com.bramenex.videoplayerhd.mediautils.ImageCache;
import com.bramenex.videoplayerhd.views.NetworkImageView;

import java.util.ArrayList;

public class MediaAdapter extends ArrayAdapter<VideoFile> {
    private LayoutInflater mLayoutInflater;
    private ArrayList<VideoFile> mFileArray;
    private ArrayList<VideoFile> mAllFilesData;
    private CustomFilter mFilter;
    /**
     * Only stored by setItsFolderList and returned by isFolderList; nothing else in this adapter
     * reads it.
     */
    private boolean mIsFolderList;
    public MediaAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inView;
        VideoFile curVideoFile;
        TextView mediaTitle;
        TextView mediaSubTitle;
        NetworkImageView thumbNailImg;
        Bitmap imgThumb;

        // Rows are recycled, so every branch below sets the thumbnail again, which keeps a reused
        // row from showing the previous file's image.
        inView = convertView;
        if (null == inView) {
            inView = mLayoutInflater.inflate(R.layout.video_list_item, null);
        }
        curVideoFile = getItem(position);
        mediaTitle = ((TextView) inView.findViewById(R.id.ml_item_title));
        mediaSubTitle = ((TextView) inView.findViewById(R.id.ml_item_subtitle));
        thumbNailImg = (NetworkImageView) inView.findViewById(R.id.ml_item_thumbnail);

        if (SettingsActivity.isShowThumb(getContext())) {
            // The path is set on the view before the cache lookup, which is given the view rather
            // than the path; a null result falls back to the default image.
            thumbNailImg.setUrl(curVideoFile.getPath());
            imgThumb = ImageCache.getImage(getContext(), thumbNailImg);
            if (null != imgThumb) {
                thumbNailImg.setImageBitmap(imgThumb);
            } else {
                thumbNailImg.setImageResource(R.drawable.default_image);
            }
        } else {
            thumbNailImg.setImageResource(R.drawable.default_image);
        }


        // Update info
        mediaTitle.setText(curVideoFile.getName());

        return inView;
    }

    @Override
    public int getCount() {
        return null != mFileArray ? mFileArray.size() : 0;
    }

    @Override
    public VideoFile getItem(int position) {
        // An index at or past the end of the shown list returns null instead of throwing; a
        // negative index still reaches ArrayList.get and throws.
        return null != mFileArray && position < mFileArray.size() ? mFileArray.get(position) : null;
    }


    public void setAllFiles(ArrayList<VideoFile> allVideoFiles) {
        mAllFilesData = allVideoFiles;
        mFileArray = mAllFilesData;
    }

    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new CustomFilter();
        return mFilter;
    }

    public void setItsFolderList(boolean isFolderList) {
        mIsFolderList = isFolderList;
    }

    public boolean isFolderList() {
        return mIsFolderList;
    }

    /**
     * Returns the shown list, which is the filtered subset after a filter has run, not the full
     * list passed to setAllFiles.
     */
    public ArrayList<VideoFile> getAllItems() {
        return mFileArray;
    }

    class CustomFilter extends Filter {

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after filtering finishes, swapping in the new list and
            // redrawing the rows.
            mFileArray = (ArrayList<VideoFile>) results.values;
            notifyDataSetChanged();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<VideoFile> filteredFiles = new ArrayList<VideoFile>();
            try {
                // No data or a null constraint yields an empty list; files whose name is null or
                // empty never match.
                if (null != mAllFilesData && null != constraint) {
                    String filterString = constraint.toString().toLowerCase();

                    for (int i = 0; i < mAllFilesData.size(); i++) {
                        VideoFile videoFile = mAllFilesData.get(i);
                        if (!TextUtils.isEmpty(videoFile.getName())) {
                            if (videoFile.getName().toLowerCase()
                                    .contains(filterString)) {
                                filteredFiles.add(videoFile);
                            }
                        }
                    }
                }
            } catch (Exception ee) {
            }


            results.count = filteredFiles.size();
            results.values = filteredFiles;

            return results;
        }

    }
}
