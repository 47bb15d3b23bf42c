/*
 * Robolectric tests of HtmlVideoPlayer given a web page link: a real HTTP server on the loopback
 * address serves the page, and the tests check that a video found in the page is played from its
 * absolute URL, that a page without video is handed to a browser, and that being offline or given
 * a blank link closes the activity. AsyncTask work runs inline and each check idles the main
 * looper to deliver results.
 */
package com.bramenex.videoplayerhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bramenex.videoplayerhd.free.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HtmlVideoPlayerTest {
    private HttpServer mServer;
    private String mSite;

    @Before
    public void setUp() throws Exception {
        // doInBackground runs at execute(); onPostExecute waits for the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free port, which is read back to build mSite, so no fixed
        // port is needed.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.start();
        mSite = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/site/";
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /**
     * Registers the page at /site/page.html; HttpServer rejects a second context on the same path,
     * so each test serves one page on its own fresh server.
     */
    private void serve(String html) {
        mServer.createContext("/site/page.html", exchange -> {
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, which matches what the body writes, not the
            // string's char count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private HtmlVideoPlayer open(String link) {
        HtmlVideoPlayer activity = Robolectric.buildActivity(HtmlVideoPlayer.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Idling delivers the page-fetch result before the test looks at the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pageVideoIsPlayedFromItsAbsoluteUrl() {
        serve("<html><body><video controls><source src=\"media/clip.mp4\" type=\"video/mp4\"></video></body></html>");
        // The page's relative src media/clip.mp4 must be resolved against the page URL, giving
        // mSite + media/clip.mp4; MediaInfo(2000, 500) makes that source last 2000 ms and take 500
        // ms to prepare.
        DataSource video = DataSource.toDataSource(mSite + "media/clip.mp4");
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(2000, 500));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        HtmlVideoPlayer activity = open(mSite + "page.html");
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(video, player.getDataSource());
        View progress = activity.findViewById(R.id.progessindicator);
        // The progress view stays up until preparation ends at 500 ms; playback then runs its 2000
        // ms and the activity finishes on completion.
        assertEquals(View.VISIBLE, progress.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageWithoutVideoOpensInBrowser() {
        serve("<html><body><p>No video here</p></body></html>");
        // A browser activity registered with an http ACTION_VIEW filter gives the package manager
        // somewhere to resolve the handed-on page link.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);

        HtmlVideoPlayer activity = open(mSite + "page.html");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(browser, started.getComponent());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(mSite + "page.html"), started.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineSaysNoNetworkAndEmptyLinkCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail, so a 'NO Network' dialog
        // appears and the activity waits for its button.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HtmlVideoPlayer activity = open(mSite + "page.html");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("NO Network", shadowOf(dialog).getTitle().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A link of a single blank finishes the activity right after setup.
        assertTrue(open(" ").isFinishing());
    }
}
