/*
 * Robolectric tests of the Streams page: streams are added through a name and URL dialog, then
 * edited, deleted and played from the context menu. Each openPage builds a new activity, so counts
 * checked after it show what was stored rather than what sits in the old list.
 */
package com.bramenex.videoplayerhd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bramenex.videoplayerhd.entity.StreamInfo;
import com.bramenex.videoplayerhd.fragments.StreamFragment;
import com.bramenex.videoplayerhd.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StreamsTest {
    private MediaListActivity mActivity;
    private StreamFragment mFragment;
    private ListView mList;

    /**
     * Builds a new activity, moves the pager to index 2, the Streams page, idles so its fragment
     * view exists, and keeps that fragment and its list in the fields the helpers use.
     */
    private void openPage() {
        mActivity = Robolectric.buildActivity(MediaListActivity.class).setup().get();
        ((ViewPager) mActivity.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StreamFragment) {
                mFragment = (StreamFragment) f;
            }
        }
        mList = (ListView) mFragment.getView().findViewById(R.id.stream_list);
    }

    /**
     * Fills whichever AlertDialog was shown last, confirms it, and idles so the list update lands.
     */
    private void fillDialog(String name, String url) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.stream_name)).setText(name);
        ((EditText) d.findViewById(R.id.stream_url)).setText(url);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void add(String name, String url) {
        // Drives the add-stream option directly with a menu item holding only its id.
        mFragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_addstream));
        fillDialog(name, url);
    }

    private void longPress(int itemId, final int position) {
        // The override supplies the row the context action applies to, as an
        // AdapterContextMenuInfo with just the position set, no target view and id 0.
        mFragment.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nameAt(int position) {
        return ((StreamInfo) mList.getItemAtPosition(position)).getName();
    }

    @Test
    public void addListsAndKeepsStreams() {
        openPage();
        View hint = mFragment.getView().findViewById(R.id.addstreams);
        // The hint shows while the list is empty; tapping it opens the same add dialog, and it
        // hides once one stream exists.
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        fillDialog("News", "http://tv/news");
        assertEquals(View.GONE, hint.getVisibility());
        add("Radio", "mms://radio/1");
        assertEquals(2, mList.getCount());

        // Both streams come back after reopening, in the order they were added.
        openPage();
        assertEquals(2, mList.getCount());
        assertEquals("News", nameAt(0));
        assertEquals("Radio", nameAt(1));
        assertEquals(View.GONE, mFragment.getView().findViewById(R.id.addstreams).getVisibility());
    }

    @Test
    public void addIgnoresEmptyFieldsAndSameUrl() {
        openPage();
        // An empty name or an empty URL adds nothing, so the hint stays; a second entry whose URL
        // is already listed is dropped too, even under a new name.
        add("", "http://tv/news");
        add("News", "");
        assertEquals(0, mList.getCount());
        assertEquals(View.VISIBLE, mFragment.getView().findViewById(R.id.addstreams).getVisibility());
        add("News", "http://tv/news");
        add("Again", "http://tv/news");
        assertEquals(1, mList.getCount());
        openPage();
        assertEquals(1, mList.getCount());
        assertEquals("News", nameAt(0));
    }

    @Test
    public void editAndDeleteFromLongPress() {
        openPage();
        add("News", "http://tv/news");
        add("Sport", "http://tv/sport");
        // Editing row 0 turns News into World; the later delete of row 0 leaves World, so the
        // edited entry ends up after Sport.
        longPress(R.id.menu_edit, 0);
        fillDialog("World", "rtsp://cam/live");
        longPress(R.id.menu_delete, 0);
        assertEquals(1, mList.getCount());
        assertEquals("World", nameAt(0));

        openPage();
        assertEquals(1, mList.getCount());
        assertEquals("World", nameAt(0));
        add("Sport", "http://tv/sport");
        // Editing Sport to World's URL leaves a single entry, as when adding a URL that is already
        // listed.
        longPress(R.id.menu_edit, 1);
        fillDialog("Sport", "rtsp://cam/live");
        assertEquals(1, mList.getCount());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            mList.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        // Deleting the last entry empties the list, and it stays empty after reopening.
        longPress(R.id.menu_delete, 0);
        assertEquals(0, mList.getCount());
        openPage();
        assertEquals(0, mList.getCount());
    }

    @Test
    public void tapOrPlayStartsPlayer() {
        openPage();
        add("News", "http://tv/news");
        add("Cam", "rtsp://cam/live");
        // Tapping row 1 plays its URL; the Play context action does the same for row 0.
        mList.performItemClick(null, 1, 0);
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals("rtsp://cam/live", started.getDataString());
        longPress(R.id.menu_play, 0);
        assertEquals("http://tv/news", shadowOf(mActivity).getNextStartedActivity().getDataString());
    }
}
