/*
 * Shows a searchable list of the device's video files, loaded by a background scan. onCreateView
 * builds the views and a MediaAdapter, then starts the scan; the worker thread calls
 * MediaUtility.getVideoFiles off the UI thread and posts the result back to fill the adapter and
 * toggle the progress, refresh and empty-list views. Text typed into the search action view
 * filters the adapter, and collapsing that view resets the filter. The refresh menu item clears
 * MediaUtility's cache and rescans, and pausing stops ImageCache thumbnail creation.
 */
package com.bramenex.videoplayerhd.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramenex.videoplayerhd.adapter.MediaAdapter;
import com.bramenex.videoplayerhd.entity.VideoFile;
import com.bramenex.videoplayerhd.free.R;
import com.bramenex.videoplayerhd.mediautils.ImageCache;
import com.bramenex.videoplayerhd.mediautils.MediaUtility;

import java.util.ArrayList;

public class FolderFragment extends Fragment implements MenuItemCompat.OnActionExpandListener,SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {
    /**
     * Created only when the fragment has an activity in onCreateView, so the other handlers
     * null-check it.
     */
    private MediaAdapter mAdapter;
    /**
     * Worker for the current scan; kept so a new scan is not started while one is still alive.
     */
    private Thread mMediaFetchThread;
    private View mProgressView;
    private TextView mNoVideoTxt;
    private View mRefreshIndicator;

    @Override
    public void onCreate(Bundle inData){
        super.onCreate(inData);
        // Required for onCreateOptionsMenu to be called, which wires up the search view.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        ListView mediaList = (ListView)rootView.findViewById(R.id.media_list);
        mProgressView =  rootView.findViewById(R.id.progess_indicator);
        mNoVideoTxt = (TextView)rootView.findViewById(R.id.no_videos);
        mNoVideoTxt.setText("NO VIDEOS");
        mRefreshIndicator = rootView.findViewById(R.id.refresh_indicator);
        Activity activity = getActivity();
        // Without an attached activity no adapter is set and no scan starts, leaving the list
        // empty.
        if (activity != null) {
            mAdapter = new MediaAdapter(activity, 0);
            mediaList.setAdapter(mAdapter);
            getMediaFiles(activity);
            mediaList.setOnItemClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Cast to the support menu item type to register this fragment as the expand/collapse
        // listener.
        final SupportMenuItem searchMenuItem = (SupportMenuItem) menu.findItem(R.id.action_search);
        if (null != searchMenuItem) {
            searchMenuItem.setSupportOnActionExpandListener(this);
            final SearchView searchView = (SearchView) searchMenuItem.getActionView();
            if (null != searchView) {
                searchView.setQueryHint("Search Videos");
                searchView.setOnQueryTextListener(this);
            }
        }
    }

    /**
     * A call made while the previous worker is still alive does nothing, so repeated refreshes
     * never run two scans at once.
     */
    private void getMediaFiles(final Context inContext) {
        if (null == mMediaFetchThread || !mMediaFetchThread.isAlive()) {
            mMediaFetchThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // getActivity() is re-read on the worker thread because the fragment may have
                    // detached after the thread was started.
                    final Activity activity = getActivity();
                    if (null != activity) {
                        // Posts the refresh indicator to the UI thread before the blocking scan
                        // begins.
                        setRefreshVisibility(activity);
                        // Runs the potentially slow file scan here, off the UI thread.
                        final ArrayList<VideoFile> allVideoFiles = MediaUtility.getVideoFiles(activity);
                        // Checked again after the scan, since the fragment may have detached while
                        // it ran; if so, the result is dropped.
                        Activity curActivity = getActivity();
                        if (curActivity != null) {
                            curActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.setAllFiles(allVideoFiles);
                                    // An empty filter publishes the whole list; this also replaces
                                    // any filtered view left from an earlier search.
                                    mAdapter.getFilter().filter("");
                                    if (mProgressView != null) {
                                        mProgressView.setVisibility(View.GONE);
                                    }
                                    // An empty result shows the no-videos text, and a non-empty
                                    // one hides it, so a rescan can switch between the two.
                                    if (allVideoFiles.size() == 0) {
                                        if (mNoVideoTxt != null) {
                                            mNoVideoTxt.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (mNoVideoTxt != null) {
                                            mNoVideoTxt.setVisibility(View.GONE);
                                        }
                                    }
                                    if (mRefreshIndicator != null) {
                                        mRefreshIndicator.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                }
            });
            mMediaFetchThread.start();
        }
    }

    /**
     * Called from the worker thread, so the view change is posted to the UI thread instead of
     * being made directly.
     */
    protected void setRefreshVisibility(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRefreshIndicator != null) {
                    mRefreshIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaUtility.onItemClick(parent, view, position, id);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (null != mAdapter && null != mAdapter.getFilter())
            mAdapter.getFilter().filter(newText);
        // Returning false leaves the SearchView's default handling in place after filtering.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Clears MediaUtility's cache before rescanning; if a scan is still running,
                // getMediaFiles ignores the request.
                MediaUtility.clearCachedFiles();
                getMediaFiles(getActivity());
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void clearSearch() {
        if(null != mAdapter && null != mAdapter.getFilter()) {
            mAdapter.getFilter().filter("");
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        clearSearch();
        // Returning true lets the action view collapse; the filter is reset first so the full list
        // returns.
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true allows the search view to expand.
        return true;
    }

    @Override
    public void onPause() {
        // Thumbnail work is stopped whenever the fragment leaves the foreground.
        ImageCache.stopThumbCreation();
        super.onPause();
    }
}
