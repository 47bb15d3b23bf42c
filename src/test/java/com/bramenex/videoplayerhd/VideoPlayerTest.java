/*
 * Robolectric tests of VideoPlayer against ShadowMediaPlayer: each source is registered with a
 * duration and a 100 ms preparation, and the tests advance the main looper clock to walk through
 * playing a folder list in turn, the ad flag, error and offline dialogs, touch drags for volume,
 * brightness and seeking, the lock and screen-size buttons, SRT subtitle timing and how links
 * become player sources. mPlayers records every created player so a test can inspect the newest
 * one.
 */
package com.bramenex.videoplayerhd;

import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bramenex.videoplayerhd.entity.VideoFile;
import com.bramenex.videoplayerhd.free.R;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Every ShadowMediaPlayer created during a test is appended here in creation order, so the
     * last entry is the player now in use.
     */
    private final List<ShadowMediaPlayer> mPlayers = new ArrayList<>();
    private File mDir;

    @Before
    public void setUp() {
        // Clears the static smPrefHash so each test starts from stored settings.
        ReflectionHelpers.setStaticField(SettingsActivity.class, "smPrefHash", null);
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> mPlayers.add(shadow));
        mDir = Environment.getExternalStorageDirectory();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs everything that falls due,
     * including player preparation and completion.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static DataSource media(String uri, int duration) {
        DataSource source = DataSource.toDataSource(uri);
        // MediaInfo(duration, 100) makes the source play for duration ms and take 100 ms to
        // prepare, which is why tests idle 100 ms before checking the player has started.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 100));
        return source;
    }

    private String video(String name, int duration) {
        File f = new File(mDir, name);
        if (duration > 0) {
            media(f.getPath(), duration);
            media(Uri.fromFile(f).toString(), duration);
        }
        return f.getPath();
    }

    /**
     * Each path becomes a VideoFile that gets the sibling .srt only if that file exists; the list
     * is set on VideoPlayer's static list and the intent starts at position 0 with the given
     * subtitle path, which may be null.
     */
    private ActivityController<VideoPlayer> play(String srt, String... paths) {
        ArrayList<VideoFile> list = new ArrayList<>();
        for (String p : paths) {
            File sub = new File(p.replace(".mp4", ".srt"));
            list.add(new VideoFile(new File(p).getName(), p, mDir.getPath(), sub.exists() ? sub.getPath() : null));
        }
        VideoPlayer.setFolderMediaList(list);
        Intent i = new Intent().setData(Uri.fromFile(new File(paths[0])))
                .putExtra("cur_item_position", 0).putExtra(VideoPlayer.SUB_TITLE, srt);
        return Robolectric.buildActivity(VideoPlayer.class, i).setup();
    }

    /**
     * Opens the player with just a raw link as data, with no folder list or subtitle extra.
     */
    private static VideoPlayer open(String link) {
        return Robolectric.buildActivity(VideoPlayer.class, new Intent().setData(Uri.parse(link))).setup().get();
    }

    private static String info(VideoPlayer p) {
        return ((TextView) p.findViewById(R.id.player_overlay_info)).getText().toString();
    }

    private static DisplayMetrics screen(VideoPlayer p) {
        DisplayMetrics m = new DisplayMetrics();
        p.getWindowManager().getDefaultDisplay().getMetrics(m);
        return m;
    }

    private static void drag(VideoPlayer p, float x0, float y0, float x1, float y1) {
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * The right side, three quarters across, drives volume and the left side, a quarter across,
     * brightness; the drag moves up by half of the shorter screen side, from 3/4 to 1/4 of it.
     */
    private static void dragUp(VideoPlayer p, boolean right) {
        DisplayMetrics m = screen(p);
        float x = m.widthPixels * (right ? 0.75f : 0.25f);
        int h = Math.min(m.widthPixels, m.heightPixels);
        drag(p, x, h * 0.75f, x, h * 0.25f);
    }

    @Test
    public void playsTheListInTurnAndAsksForAnAdUnlessGenuine() {
        String a = video("a.mp4", 1000);
        String b = video("b.mp4", 1000);
        VideoPlayer p = play(null, a, b).get();
        View progress = p.findViewById(R.id.progessindicator);
        assertEquals(View.VISIBLE, progress.getVisibility());
        idle(100);
        assertEquals(View.GONE, progress.getVisibility());
        // Before the app is marked genuine, the ad flag is set once the first video is prepared.
        assertTrue(p.mIsAdLoaded);
        // After a's 1000 ms a new player is created for b; 100 ms more prepares it, and when b's
        // 1000 ms end too the list is done and the activity finishes.
        idle(1000);
        ShadowMediaPlayer next = mPlayers.get(mPlayers.size() - 1);
        assertEquals(DataSource.toDataSource(b), next.getDataSource());
        idle(100);
        assertTrue(next.isReallyPlaying());
        assertFalse(p.isFinishing());
        idle(1000);
        assertTrue(p.isFinishing());

        // With the genuine flag stored, a new player hides progress after preparing but never sets
        // the ad flag.
        SettingsActivity.setGenuineApp(p, true);
        VideoPlayer genuine = play(null, a).get();
        idle(100);
        assertEquals(View.GONE, genuine.findViewById(R.id.progessindicator).getVisibility());
        assertFalse(genuine.mIsAdLoaded);
    }

    @Test
    public void unplayableSourceAndNoNetworkShowDialogsThatClose() {
        // bad.mp4 has no registered media, so preparing fails and a 'Cannot play video' dialog
        // appears; its positive button finishes the activity.
        VideoPlayer p = play(null, video("bad.mp4", 0)).get();
        idle(0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cannot play video", shadowOf(d).getTitle());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(p.isFinishing());

        // With no active network the same bad source gets the 'NO Network' dialog instead.
        shadowOf(p.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        play(null, video("bad.mp4", 0));
        idle(0);
        assertEquals("NO Network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void dragsSetVolumeBrightnessAndSeek() {
        VideoPlayer p = play(null, video("a.mp4", 100000)).get();
        // About five seconds of playback pass before the drags, so the seek below starts near
        // 0:05.
        idle(5100);
        AudioManager am = p.getSystemService(AudioManager.class);
        int max = am.getStreamMaxVolume(STREAM_MUSIC);
        am.setStreamVolume(STREAM_MUSIC, 0, 0);
        // Starting from volume 0, a right-side drag over half the shorter side sets volume to
        // max/2, and the overlay shows that value after a non-breaking space.
        dragUp(p, true);
        assertEquals(max / 2, am.getStreamVolume(STREAM_MUSIC));
        assertEquals("\u00a0" + max / 2, info(p));

        // Brightness starts from the system setting of 102; the left-side drag changes only the
        // window brightness and the overlay, not the volume set above.
        Settings.System.putInt(p.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        dragUp(p, false);
        assertEquals(0.435f, p.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("\u00a07", info(p));
        assertEquals(max / 2, am.getStreamVolume(STREAM_MUSIC));

        DisplayMetrics m = screen(p);
        float x = m.widthPixels / 10f;
        long time = ((VideoView) p.findViewById(R.id.surface_view)).getCurrentPosition();
        // A horizontal drag of 4 cm, 4/2.54 inches times xdpi, from near the left edge must seek
        // about 40500 ms forward; from about 5 s that shows as '0:45 [+0:40]'. The seek is checked
        // on the first player to within 1 ms.
        drag(p, x, 100, x + 4 / 2.54f * m.xdpi, 100);
        assertEquals("0:45 [+0:40]", info(p));
        assertEquals(time + 40500, mPlayers.get(0).getPendingSeek(), 1);
    }

    @Test
    public void lockBlocksGesturesUntilUnlockedAndScreenSizeCycles() {
        VideoPlayer p = play(null, video("a.mp4", 100000)).get();
        idle(100);
        AudioManager am = p.getSystemService(AudioManager.class);
        am.setStreamVolume(STREAM_MUSIC, 0, 0);
        // Locking shows 'LOCKED'; the unlock button's animation is cleared first, so a new
        // animation after the drag shows the drag animated that button instead of changing the
        // volume.
        p.findViewById(R.id.mediacontroller_lock).performClick();
        assertEquals("LOCKED", info(p));
        View unlock = p.findViewById(R.id.unlock_btn);
        unlock.clearAnimation();
        dragUp(p, true);
        assertNotNull(unlock.getAnimation());
        assertEquals(0, am.getStreamVolume(STREAM_MUSIC));
        assertEquals("LOCKED", info(p));
        unlock.performClick();
        assertEquals("UNLOCKED", info(p));
        // Once unlocked, the same drag raises the volume again.
        dragUp(p, true);
        assertTrue(am.getStreamVolume(STREAM_MUSIC) > 0);

        ImageButton size = p.findViewById(R.id.mediacontroller_screen_size);
        String[] texts = {"STRETCH", "CROP", "100%", "FIT SCREEN"};
        int[] icons = {R.drawable.mediacontroller_screen_size, R.drawable.mediacontroller_sreen_size_crop,
                R.drawable.mediacontroller_sreen_size_100, R.drawable.mediacontroller_screen_fit};
        // Each click on the size button moves to the next mode, with overlay text and icon
        // changing together through stretch, crop, 100% and fit.
        for (int i = 0; i < 4; i++) {
            size.performClick();
            assertEquals(texts[i], info(p));
            assertEquals(icons[i], shadowOf(size.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void showsTheSrtCueAtItsTimeOnlyWithTheSettingOn() throws Exception {
        String a = video("a.mp4", 3000);
        File srt = new File(mDir, "a.srt");
        // a.srt holds one cue from 1 to 2 s and b.srt a cue at the same times; c.mp4 has no
        // subtitle file. Each video lasts 3000 ms and prepares in 100 ms.
        Files.write(srt.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHello there\n\n".getBytes());
        Files.write(new File(mDir, "b.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\nNext one\n".getBytes());
        VideoPlayer p = play(srt.getPath(), a, video("c.mp4", 3000), video("b.mp4", 3000)).get();
        TextView sub = p.findViewById(R.id.subtitle_view);
        // At 1600 ms a has played about 1.5 s, inside its cue; by 2600 ms the cue has ended.
        idle(1600);
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertEquals("Hello there", sub.getText().toString());
        idle(1000);
        assertEquals("", sub.getText().toString());
        // At 4600 ms c is playing with no subtitle; by 7600 ms b has played past 1 s and shows the
        // cue from its own b.srt, so each list item uses its own subtitle path.
        idle(2000);
        assertEquals("", sub.getText().toString());
        idle(3000);
        assertEquals("Next one", sub.getText().toString());

        // Clicking the subtitle checkbox turns subtitles off, so a new player keeps the view gone
        // and empty at the same moment.
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.findViewById(R.id.subtitle_checkbox).performClick();
        sub = play(srt.getPath(), a).get().findViewById(R.id.subtitle_view);
        idle(1600);
        assertEquals(View.GONE, sub.getVisibility());
        assertEquals("", sub.getText().toString());
    }

    @Test
    public void resumeKeepsThePositionAndStreamLinksReachThePlayer() throws Exception {
        ActivityController<VideoPlayer> c = play(null, video("a.mp4", 10000));
        // After 3100 ms the 10000 ms video has played at least 3000 ms; pausing and resuming the
        // activity must leave the position the same as before the pause.
        idle(3100);
        VideoView v = c.get().findViewById(R.id.surface_view);
        long time = v.getCurrentPosition();
        assertTrue(time >= 3000);
        c.pause().resume();
        idle(100);
        assertEquals(time, v.getCurrentPosition());

        DataSource mmsh = media("mmsh://example.com/live", 1000);
        open("MMSH http://example.com/live");
        assertEquals(mmsh, mPlayers.get(mPlayers.size() - 1).getDataSource());

        DataSource http = media("http://example.com/v.mp4", 1000);
        // A t= link plays the decoded URL and hands the other pairs, here Referer, to the video
        // view as headers.
        VideoPlayer p = open("t=" + URLEncoder.encode("http://example.com/v.mp4", "UTF-8")
                + "&Referer=" + URLEncoder.encode("http://example.com/", "UTF-8"));
        assertEquals(http, mPlayers.get(mPlayers.size() - 1).getDataSource());
        assertEquals(Collections.singletonMap("Referer", "http://example.com/"),
                ReflectionHelpers.getField(p.findViewById(R.id.surface_view), "mHeaders"));

        // a stray percent sign in a header doesn't stop the video
        open("t=http://example.com/v.mp4&Title=100%");
        // The link still becomes the source even though the Title pair fails to decode.
        assertEquals(http, mPlayers.get(mPlayers.size() - 1).getDataSource());
    }
}
