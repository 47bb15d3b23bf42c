/*
 * Robolectric tests that drive the ad SDK's screens through real activities and shadows: the
 * entry-point view with its new-app badge, the app list that hides installed apps and loads a
 * cached icon from disk, and the picture-ad popup. Every test checks outcomes through started
 * intents, view visibility and text, and the finishing flag. The tests share the object from
 * AdSdk.getInstance, so its list and new-app count are cleared before each test.
 */
package com.selnenia.adsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.*;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private final AdSdk mSdk = AdSdk.getInstance();

    /**
     * Clears the two SDK fields the tests write, so that one test's app list or badge count cannot
     * carry into the next.
     */
    @Before
    public void reset() {
        mSdk.mAppList = null;
        mSdk.mNewAppCount = 0;
    }

    private static App app(String id, int count) {
        App a = new App();
        a.app_id = a.name = id;
        a.icon_url = "http://icons/" + id + ".png?s=1";
        a.download_url = "http://get/" + id;
        a.download_cnt = count;
        return a;
    }

    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void entryPoint() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppEntryPointView entry = new AppEntryPointView(host);
        host.setContentView(entry);
        // Child 1 is taken to be the badge, so this depends on the order in which
        // AppEntryPointView adds its children.
        TextView badge = (TextView) entry.getChildAt(1);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        entry.setNewCount(3);
        // The SDK count is set as well, because after the click the test expects the intent extra
        // to be 3 and this count to be cleared to 0.
        mSdk.mNewAppCount = 3;
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        entry.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("new_count", 0));
        assertEquals("Video Player HD", intent.getStringExtra("app_name"));
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(0, mSdk.mNewAppCount);
    }

    @Test
    public void appListShowsUninstalledApps() throws Exception {
        mSdk.mAppList = new ArrayList<App>();
        // With an empty list, the activity is expected to finish during setup.
        assertTrue(Robolectric.buildActivity(AppListActivity.class).setup().get().isFinishing());

        // Package "b" is registered as installed, so of a, b and c only a and c should get rows.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "b";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        App a = app("a", 12345);
        mSdk.mAppList = Arrays.asList(a, app("b", 1), app("c", 5));
        // Only a's icon is written to the cache path derived from its icon URL. The 7-pixel width
        // asserted later shows that the row's icon came from this file.
        File png = new File(mSdk.getFilePath("ad_sdk/app_list/" + Util.generateFileNameForUrl(a.icon_url)));
        png.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);

        // With new_count 1, the test expects the marker (id 5) to be visible on the first row and
        // invisible on the second.
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class,
                new Intent().putExtra("new_count", 1)).setup().get();
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(
                android.R.id.content)).getChildAt(0)).getChildAt(2);
        // Polls for up to 500 rounds, about 5 s of real sleep. The sleep gives time to any work
        // off the main thread, and idleFor advances the main looper by 20 ms so posted callbacks
        // run. The loop stops once two rows exist.
        for (int i = 0; i < 500 && list.getChildCount() != 2; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        View next = list.getChildAt(1);
        assertEquals("a", ((TextView) row.findViewById(2)).getText().toString());
        // 12345 downloads are expected as "12K", while 5 is shown unchanged.
        assertEquals("12K people is playing", ((TextView) row.findViewById(3)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(5).getVisibility());
        Drawable icon = ((ImageView) row.findViewById(1)).getDrawable();
        assertEquals(7, ((BitmapDrawable) icon).getBitmap().getWidth());
        assertEquals("c", ((TextView) next.findViewById(2)).getText().toString());
        assertEquals("5 people is playing", ((TextView) next.findViewById(3)).getText().toString());
        assertEquals(View.INVISIBLE, next.findViewById(5).getVisibility());

        // Both a row click and the row's own button (id 4) should open that app's download URL,
        // while the activity stays open.
        list.performItemClick(next, 1, 1);
        assertView(shadowOf(activity).getNextStartedActivity(), "http://get/c");
        row.findViewById(4).performClick();
        assertView(shadowOf(activity).getNextStartedActivity(), "http://get/a");
        assertFalse(activity.isFinishing());

        // A 390 px left-to-right drag along y = 100, lasting 20 ms, is expected to finish the
        // activity.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, 100, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureAdPopup() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PictureAd ad = new PictureAd();
        ad.click_url = "http://ad/click";
        ad.picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        PictureAdPopupWndow popup = new PictureAdPopupWndow(host, ad);
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Runs the queued main-thread work so that the popup is showing before it is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(popup.isShowing());
        ImageView picture = (ImageView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // assertSame requires the popup to show the ad's own Bitmap object, not a copy.
        assertSame(ad.picture, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        // A tap on the picture should both dismiss the popup and open click_url.
        picture.performClick();
        assertFalse(popup.isShowing());
        assertView(shadowOf(host).getNextStartedActivity(), "http://ad/click");
    }
}
