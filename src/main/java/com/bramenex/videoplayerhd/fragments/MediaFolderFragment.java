/*
 * Shows the device's video folders in a searchable list. onCreateView builds a FolderAdapter and
 * starts getMediaFiles, whose background thread loads folders through MediaUtility, passes them to
 * the adapter and then posts a UI-thread task that refreshes the list and updates the progress,
 * refresh and empty-state views. The action-bar SearchView filters the adapter as the query
 * changes, and collapsing it resets the filter. The refresh item clears MediaUtility's cache and
 * starts another fetch, unless one is still running.
 */
package com.bramenex.videoplayerhd.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import com.bramenex.videoplayerhd.adapter.FolderAdapter;
import com.bramenex.videoplayerhd.entity.MediaFolder;
import com.bramenex.videoplayerhd.free.R;
import com.bramenex.videoplayerhd.mediautils.MediaUtility;

import java.util.ArrayList;

public class MediaFolderFragment extends Fragment implements MenuItemCompat.OnActionExpandListener,
		SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

	private FolderAdapter mAdapter;
	private View mProgressView;
	private TextView mNoVideoTxt;
	/**
	 * Holds the most recent fetch thread so that getMediaFiles can tell whether a load is still in
	 * progress.
	 */
	private Thread mMediaFetchThread;
	private View mRefreshIndicator;

	public MediaFolderFragment() {
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without this, onCreateOptionsMenu is never called for the fragment, so the search and
		// refresh items would not appear.
		this.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_main, container,
				false);

		ListView lv = (ListView) rootView.findViewById(R.id.media_list);
		mProgressView = rootView.findViewById(R.id.progess_indicator);
		mNoVideoTxt = (TextView) rootView.findViewById(R.id.no_videos);
		mRefreshIndicator = rootView.findViewById(R.id.refresh_indicator);
		mNoVideoTxt.setText("NO VIDEO FOLDERS");

		FragmentActivity activity = getActivity();
		// With no activity, no adapter is created and no fetch starts, so the list stays empty.
		if (activity != null) {
			mAdapter = new FolderAdapter(activity, 0);
			lv.setAdapter(mAdapter);
			lv.setOnItemClickListener(this);
			getMediaFiles(activity);
		}
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search, menu);
		super.onCreateOptionsMenu(menu, inflater);
		// The cast to SupportMenuItem is needed to attach the support expand listener, which
		// clears the search when the view collapses.
		SupportMenuItem searchMenuItem = (SupportMenuItem) menu
				.findItem(R.id.action_search);
		if (searchMenuItem != null) {
			searchMenuItem.setSupportOnActionExpandListener(this);

			SearchView searchView = (SearchView) searchMenuItem
					.getActionView();
			if (searchView != null) {
				searchView.setQueryHint("Search Folders");
				searchView.setOnQueryTextListener(this);
			}
		}
	}

	private void getMediaFiles(final Context context) {
		// While a previous thread is alive, the call returns without starting another one, so a
		// refresh tapped mid-load is dropped.
		if (mMediaFetchThread == null || !mMediaFetchThread.isAlive()) {
			mMediaFetchThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// The activity is looked up inside the thread because the fragment may have
					// detached before the thread runs.
					FragmentActivity activity = getActivity();
					if (activity != null) {
						setRefreshVisibility(activity);

						// The folder load runs here, off the UI thread; only the view updates are
						// posted back.
						final ArrayList<MediaFolder> allMediaFolders = MediaUtility
								.getMediaFolders(activity);
						mAdapter.setMediaFolderData(allMediaFolders);
						
						// The activity is checked again because the fragment may have detached
						// during the load.
						FragmentActivity curActivity = getActivity();
						if (curActivity != null) {
							curActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (mRefreshIndicator != null) {
										mRefreshIndicator
												.setVisibility(View.GONE);
									}

									// The list is refreshed by running the adapter's filter with
									// an empty query over the data just set.
									mAdapter.getFilter().filter("");

									if (mProgressView != null) {
										mProgressView
												.setVisibility(View.GONE);
									}
									// An empty result shows the "NO VIDEO FOLDERS" text, and any
									// other result hides it.
									if (allMediaFolders.size() == 0) {
										if (mNoVideoTxt != null) {
											mNoVideoTxt
													.setVisibility(View.VISIBLE);
										}
									} else {
										if (mNoVideoTxt != null)
											mNoVideoTxt.setVisibility(View.GONE);
									}
									if (mRefreshIndicator != null) {
										mRefreshIndicator
												.setVisibility(View.GONE);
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
	 * Called from the fetch thread, so the view change is posted to the UI thread.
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
		if (mAdapter != null) {
			if (mAdapter.getFilter() != null) {
				mAdapter.getFilter().filter(newText);
			}
		}
		// Returning false leaves the SearchView's default handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			// Clear the cached result and fetch again.
			MediaUtility.clearCachedFiles();
			// If a fetch is still running, this does nothing, although the cache has already been
			// cleared.
			getMediaFiles(getActivity());
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * An empty filter string makes the list show every folder again.
	 */
	private void clearSearch() {
		if (mAdapter != null) {
			if (mAdapter.getFilter() != null) {
				mAdapter.getFilter().filter("");
			}
		}
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		clearSearch();
		// Returning true lets the action view collapse; onMenuItemActionExpand likewise returns
		// true to let it expand.
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}
}
