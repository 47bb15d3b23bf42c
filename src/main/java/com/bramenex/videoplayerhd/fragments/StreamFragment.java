/*
 * Manages a user-kept list of stream URLs stored through CommentsDataSource. onCreateView reads
 * every saved entry into a StreamListAdapter and shows an add prompt when there are none. Tapping
 * a row, or choosing Play in its long-press menu, opens VideoPlayer with the entry's URL. The
 * options menu or the prompt opens a dialog for adding a stream, and the same dialog edits an
 * entry by deleting the old row before inserting the new one. Each database use opens and closes
 * the data source around it, and mAddDialog keeps a second dialog from opening while one is
 * showing.
 */
package com.bramenex.videoplayerhd.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bramenex.videoplayerhd.VideoPlayer;
import com.bramenex.videoplayerhd.adapter.StreamListAdapter;
import com.bramenex.videoplayerhd.db.CommentsDataSource;
import com.bramenex.videoplayerhd.entity.StreamInfo;
import com.bramenex.videoplayerhd.free.R;

import java.util.List;

public class StreamFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private StreamListAdapter mAdapter;
	/**
	 * Not held open: every read, delete or insert is wrapped in its own open and close.
	 */
	private CommentsDataSource mDataSource;
	/**
	 * Reused as a guard so that repeated taps do not stack several dialogs.
	 */
	private AlertDialog mAddDialog;
	/**
	 * Shown only when the list is empty at view creation, and hidden once a stream has been saved.
	 */
	private View mAddStreams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
		SupportMenuItem searchMenuItem = (SupportMenuItem) menu
				.findItem(R.id.action_search);
		if (searchMenuItem != null) {

			// Only the hint is set and no query listener is attached, so typing here does not
			// filter the list.
			SearchView searchView = (SearchView) searchMenuItem
					.getActionView();
			if (searchView != null) {
				searchView.setQueryHint("Search Streams");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.aqua_stream_layout, null);
		ListView lv = (ListView) rootView.findViewById(R.id.stream_list);
		mDataSource = new CommentsDataSource(getActivity());
		mDataSource.open();
		// The list is a snapshot of the database taken when the view is created; later changes are
		// applied to the adapter by hand.
		List<StreamInfo> values = mDataSource.getAllComments();
		mDataSource.close();
		mAdapter = new StreamListAdapter(getActivity(), 0, values);

		mAddStreams = rootView.findViewById(R.id.addstreams);
		// For a null or empty result, the prompt becomes visible and clickable, and onClick opens
		// the add dialog.
		if (values == null || values.size() == 0) {
			mAddStreams.setVisibility(View.VISIBLE);
			mAddStreams.setOnClickListener(this);
		}

		lv.setAdapter(mAdapter);
		// Long-pressing a row opens the menu inflated in onCreateContextMenu.
		registerForContextMenu(lv);
		lv.setOnItemClickListener(this);

		return rootView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			activity.getMenuInflater().inflate(R.menu.context_menu, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean res = false;
		AdapterView.AdapterContextMenuInfo info;
		try {
			// If the menu info is of another type, false is returned so the event is passed on.
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			return res;
		}

		StreamInfo listElement = mAdapter.getItem(info.position);
		switch (item.getItemId()) {
		case R.id.menu_play: {
			handleItemClick(listElement);
			break;
		}
		case R.id.menu_delete: {
			mDataSource.open();
			// The row is removed from the database first and then from the adapter by position,
			// which keeps the two in step.
			mDataSource.deleteComment(listElement);
			mDataSource.close();
			mAdapter.deleteElement(info.position);
			mAdapter.notifyDataSetChanged();
			break;
		}
		case R.id.menu_edit: {
			if (mAddDialog == null || !mAddDialog.isShowing()) {
				mAddDialog = showDialog(listElement, info.position);
				mAddDialog.show();
			}
			break;
		}
		}
		// Returns true for every item id, including ids not listed in the switch.
		return true;
	}

	private void handleItemClick(StreamInfo listElement) {
		if (getActivity() != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), VideoPlayer.class);
			// The URL text is parsed as entered and handed to VideoPlayer as the intent data.
			intent.setData(Uri.parse(listElement.getUrl()));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (mAddDialog == null || !mAddDialog.isShowing()) {
			mAddDialog = showDialog(null, 0);
			mAddDialog.show();
		}
	}

	/**
	 * Builds the dialog but does not show it, so callers call show. A null streamInfo means add
	 * mode; otherwise the fields are prefilled and position is the entry's adapter index, which is
	 * removed on save.
	 */
	private AlertDialog showDialog(final StreamInfo streamInfo,
			final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		builder.setTitle("Add Stream");

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		final View dialogView = inflater.inflate(
				R.layout.aqua_add_stream_layout, null);
		if (streamInfo != null) {
			// We are trying to edit a value
			((EditText) dialogView.findViewById(R.id.stream_name))
					.setText(streamInfo.getName());
			((EditText) dialogView.findViewById(R.id.stream_url))
					.setText(streamInfo.getUrl());
		}

		builder.setView(dialogView)
				// Add action buttons
				.setPositiveButton("Add", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Add the new stream/update the values
						StreamInfo information = null;
						String name = ((EditText) dialogView
								.findViewById(R.id.stream_name)).getText()
								.toString();
						String url = ((EditText) dialogView
								.findViewById(R.id.stream_url)).getText()
								.toString();

						// The id is the URL's String hash, so "ab" gives 97*31+98 = 3105, and two
						// entries with the same URL get the same id.
						int urlHash = url.hashCode();

						information = new StreamInfo(urlHash, name, url);
						if (information != null) {
							// If the name or the URL is empty, nothing is saved and the dialog
							// simply closes.
							if (!TextUtils.isEmpty(name)
									&& !TextUtils.isEmpty(url)) {
								mDataSource.open();

								// In edit mode, the old row and its adapter entry are removed
								// before the new one is inserted.
								if (streamInfo != null) {
									// We are trying to edit a value
									mDataSource.deleteComment(streamInfo);
									mAdapter.deleteElement(position);
									mAdapter.notifyDataSetChanged();
								}

								// The stream is added to the list, and the prompt hidden, only
								// when createComment returns a value above -1. In edit mode the
								// old entry stays removed either way.
								if (mDataSource.createComment(information) > -1) {
									if (mAddStreams != null) {
										mAddStreams.setVisibility(View.GONE);
									}
									mAdapter.addNewStream(information);
									mAdapter.notifyDataSetChanged();
								}

								mDataSource.close();
							}
						}
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		return builder.create();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is taken from the clicked view's parent rather than from mAdapter.
		StreamListAdapter adapter = (StreamListAdapter) parent.getAdapter();
		StreamInfo listElement = adapter.getItem(position);
		handleItemClick(listElement);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true, and only the default case defers to the superclass.
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_addstream: {
			if (mAddDialog == null || !mAddDialog.isShowing()) {
				mAddDialog = showDialog(null, 0);
				mAddDialog.show();
			}
			break;
		}
		case R.id.action_refresh: {
			break;
		}
		default: {
			handled = super.onOptionsItemSelected(item);
		}
		}

		return handled;
	}
}
