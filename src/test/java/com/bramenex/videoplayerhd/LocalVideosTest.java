/*
 * Robolectric tests of the local video pages: files are created under the emulated external
 * storage, and the tests check the flat video list with its search and refresh, the per-folder
 * page and its folder activity, the intent a tapped video sends to the player, and whether
 * thumbnails follow the setting. Scan results arrive off the main thread, so checks poll with
 * waitFor until the list shows the expected state.
 */
package com.bramenex.videoplayerhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramenex.videoplayerhd.entity.VideoFile;
import com.bramenex.videoplayerhd.fragments.FolderFragment;
import com.bramenex.videoplayerhd.fragments.MediaFolderFragment;
import com.bramenex.videoplayerhd.free.R;
import com.bramenex.videoplayerhd.mediautils.MediaUtility;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {

    @Before
    public void setUp() throws Exception {
        // Scan results and the static smPrefHash are cleared so one test's files and settings
        // don't leak into the next.
        MediaUtility.clearCachedFiles();
        Field prefs = SettingsActivity.class.getDeclaredField("smPrefHash");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /**
     * Creates an empty file and its parent folders under external storage and returns it.
     */
    private static File file(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper each round, so about five
     * seconds at most; the final assert fails the test if the state never arrives.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first attached fragment of the given class, or null if there is none.
     */
    private static Fragment page(MediaListActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static ListView list(MediaListActivity a, Class<?> type) {
        return (ListView) page(a, type).getView().findViewById(R.id.media_list);
    }

    /**
     * Each name is followed by a space, so two rows read as 'b.MKV a.mp4 ' with a trailing blank.
     */
    private static String names(ListView lv) {
        String s = "";
        for (int i = 0; i < lv.getCount(); i++) s += ((VideoFile) lv.getItemAtPosition(i)).getName() + " ";
        return s;
    }

    /**
     * A throwaway SettingsActivity is built just to flip one stored setting by clicking its
     * checkbox.
     */
    private static void settingsClick(int checkbox) {
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(checkbox).performClick();
    }

    /**
     * Waits, through the field read by reflection, for the fragment's current fetch thread to end
     * before asking for a refresh, so the new scan starts after the old one is done.
     */
    private static void refresh(MediaListActivity a) throws Exception {
        Field t = FolderFragment.class.getDeclaredField("mMediaFetchThread");
        t.setAccessible(true);
        ((Thread) t.get(page(a, FolderFragment.class))).join();
        shadowOf(a).clickMenuItem(R.id.action_refresh);
    }

    private static MediaListActivity start() {
        return Robolectric.buildActivity(MediaListActivity.class).setup().get();
    }

    @Test
    public void videosPageListsSearchesAndRefreshes() throws Exception {
        MediaListActivity a = start();
        TextView none = (TextView) page(a, FolderFragment.class).getView().findViewById(R.id.no_videos);
        // With no files the page shows 'NO VIDEOS' once the first scan completes.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("NO VIDEOS", none.getText().toString());

        // Of these five files notes.txt is not a video and c.avi sits in a folder holding
        // .nomedia, so only b.MKV and a.mp4 are expected, in the asserted order; the upper-case
        // MKV extension still counts.
        file("Movies/a.mp4");
        file("Movies/notes.txt");
        file("Camera/b.MKV");
        file("Hidden/.nomedia");
        file("Hidden/c.avi");
        refresh(a);
        ListView lv = list(a, FolderFragment.class);
        waitFor(() -> names(lv).equals("b.MKV a.mp4 "));
        assertEquals(View.GONE, none.getVisibility());

        ((FolderFragment) page(a, FolderFragment.class)).onQueryTextChange("B.m");
        waitFor(() -> names(lv).equals("b.MKV "));

        // Turning on the .nomedia setting and refreshing brings c.avi in; all three are listed, so
        // the earlier search no longer filters the result.
        settingsClick(R.id.nomedia_checkbox);
        refresh(a);
        waitFor(() -> names(lv).equals("b.MKV c.avi a.mp4 "));
    }

    @Test
    public void foldersPageOpensFolderActivity() throws Exception {
        file("Movies/a.mp4");
        file("Movies/b.mp4");
        file("Camera/c.mp4");
        MediaListActivity a = start();
        ListView lv = list(a, MediaFolderFragment.class);
        // Movies holds two videos and Camera one, giving two folder rows: Camera is row 0, Movies
        // row 1, and the count text uses 'videos' even for one.
        waitFor(() -> lv.getChildCount() == 2);
        View row = lv.getChildAt(1);
        assertEquals("Movies", ((TextView) row.findViewById(R.id.ml_item_title)).getText().toString());
        assertEquals("2 videos", ((TextView) row.findViewById(R.id.ml_item_subtitle)).getText().toString());
        assertEquals("1 videos", ((TextView) lv.getChildAt(0).findViewById(R.id.ml_item_subtitle)).getText().toString());

        // Tapping the Movies row starts MediaFolderActivity; built from that intent it shows the
        // folder name as title and only that folder's two files, and home finishes it.
        lv.performItemClick(row, 1, 1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaFolderActivity.class.getName(), intent.getComponent().getClassName());
        MediaFolderActivity m = Robolectric.buildActivity(MediaFolderActivity.class, intent).setup().get();
        assertEquals("Movies", m.getSupportActionBar().getTitle());
        assertEquals("a.mp4 b.mp4 ", names((ListView) m.findViewById(R.id.media_list)));
        shadowOf(m).clickMenuItem(android.R.id.home);
        assertTrue(m.isFinishing());
    }

    @Test
    public void tappingVideoStartsPlayerWithListAndSubtitle() throws Exception {
        file("Movies/a.mp4");
        File b = file("Movies/b.mp4");
        File srt = file("Movies/b.srt");
        MediaListActivity a = start();
        ListView lv = list(a, FolderFragment.class);
        waitFor(() -> lv.getChildCount() == 2);
        // Row 0 has no .srt beside it, so the player intent carries no subtitle extra.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity().getStringExtra(VideoPlayer.SUB_TITLE));

        ((FolderFragment) page(a, FolderFragment.class)).onQueryTextChange("b");
        waitFor(() -> lv.getChildCount() == 1);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(b), intent.getData());
        assertEquals(0, intent.getIntExtra("cur_item_position", -1));
        assertEquals(srt.getAbsolutePath(), intent.getStringExtra(VideoPlayer.SUB_TITLE));
        Field list = VideoPlayer.class.getDeclaredField("mAllFolderVideos");
        list.setAccessible(true);
        assertEquals(1, ((List<?>) list.get(null)).size());
    }

    @Test
    public void thumbnailFollowsSetting() throws Exception {
        File v = file("Movies/a.mp4");
        // A 7 by 5 frame is registered for the file at time 1, so a thumbnail 7 pixels wide shows
        // the extracted frame was used.
        ShadowMediaMetadataRetriever.addFrame(v.getAbsolutePath(), 1, Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888));
        ListView lv = list(start(), FolderFragment.class);
        waitFor(() -> lv.getChildCount() == 1);
        ImageView img = (ImageView) lv.getChildAt(0).findViewById(R.id.ml_item_thumbnail);
        waitFor(() -> ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 7);

        // With thumbnails switched off, a newly started activity shows the default_image resource
        // instead.
        settingsClick(R.id.thumbnail_checkbox);
        ListView off = list(start(), FolderFragment.class);
        waitFor(() -> off.getChildCount() == 1);
        ImageView offImg = (ImageView) off.getChildAt(0).findViewById(R.id.ml_item_thumbnail);
        assertEquals(R.drawable.default_image, shadowOf(offImg.getDrawable()).getCreatedFromResId());
    }
}
