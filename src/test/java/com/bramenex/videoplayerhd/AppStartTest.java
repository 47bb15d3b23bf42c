/*
 * Robolectric tests of the app's first screen: the three pager tabs and their fragments, the
 * Settings menu entry, how the three settings checkboxes persist, how the premium button follows
 * the paid flag, and when pressing back asks for a store rating. Each test builds real activities
 * through Robolectric and reads results from views, started intents and shadow dialogs.
 */
package com.bramenex.videoplayerhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bramenex.videoplayerhd.fragments.FolderFragment;
import com.bramenex.videoplayerhd.fragments.MediaFolderFragment;
import com.bramenex.videoplayerhd.fragments.StreamFragment;
import com.bramenex.videoplayerhd.free.R;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Nulls SettingsActivity's static smPrefHash by reflection before each test, so nothing held
     * there by an earlier test carries over; the settings test calls it again so the reopened
     * screen has to show what was stored.
     */
    @Before
    public void resetSettingsCache() throws Exception {
        Field cache = SettingsActivity.class.getDeclaredField("smPrefHash");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    private static MediaListActivity launch() {
        return Robolectric.buildActivity(MediaListActivity.class).setup().get();
    }

    @Test
    public void launchShowsThreePagesAndSettingsEntry() {
        MediaListActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Index 1 is the strip's middle text view, which shows the title of the page now selected.
        TextView currentTitle = (TextView) ((ViewGroup) activity.findViewById(R.id.pager_title_strip)).getChildAt(1);
        String[] titles = {"Videos", "Folders", "Streams"};
        for (int i = 0; i < titles.length; i++) {
            pager.setCurrentItem(i, false);
            // Running the queued main-looper work lets the strip update its title before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], currentTitle.getText().toString());
        }
        // The order in which the manager returns fragments isn't relied on, so the classes are
        // checked as a set.
        Set<Class<?>> pages = new HashSet<Class<?>>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            pages.add(fragment.getClass());
        }
        assertTrue(pages.contains(FolderFragment.class) && pages.contains(MediaFolderFragment.class)
                && pages.contains(StreamFragment.class));

        // Fills a fresh MenuBuilder through the activity's own onCreateOptionsMenu and fires its
        // first item, which must start SettingsActivity.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Settings", menu.getItem(0).getTitle());
        menu.performItemAction(menu.getItem(0), 0);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsAreKeptAndPremiumBoxFollowsThePaidState() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Defaults are thumbnails on, .nomedia folders left out and subtitles on; each click below
        // flips one of them.
        assertTrue(SettingsActivity.isShowThumb(settings));
        assertFalse(SettingsActivity.isNoMediaInclude(settings));
        assertTrue(SettingsActivity.isSubTitleShow(settings));
        settings.findViewById(R.id.thumbnail_checkbox).performClick();
        settings.findViewById(R.id.nomedia_checkbox).performClick();
        settings.findViewById(R.id.subtitle_checkbox).performClick();
        assertFalse(SettingsActivity.isShowThumb(settings));
        assertTrue(SettingsActivity.isNoMediaInclude(settings));
        assertFalse(SettingsActivity.isSubTitleShow(settings));

        // After the static field is cleared, a newly built screen still shows the flipped values
        // in both its checkboxes and the static getters, so they were stored beyond that field.
        resetSettingsCache();
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.thumbnail_checkbox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.nomedia_checkbox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.subtitle_checkbox)).isChecked());
        assertFalse(SettingsActivity.isShowThumb(again));
        assertTrue(SettingsActivity.isNoMediaInclude(again));
        assertFalse(SettingsActivity.isSubTitleShow(again));

        // While the app is not marked paid, the premium holder shows and its button opens the
        // store page of the package id without the .free suffix.
        assertEquals(View.VISIBLE, again.findViewById(R.id.premiunbuttonholder).getVisibility());
        again.findViewById(R.id.premiumbutton).performClick();
        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bramenex.videoplayerhd", store.getDataString());

        // Once setGenuineApp stores true, a newly built settings screen hides the holder.
        SettingsActivity.setGenuineApp(again, true);
        SettingsActivity paid = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.premiunbuttonholder).getVisibility());
    }

    @Test
    public void backAsksForRatingAfterEnoughLaunches() {
        for (int i = 0; i < 3; i++) {
            MediaListActivity early = launch();
            early.onBackPressed();
            assertTrue(early.isFinishing());
        }
        MediaListActivity fourth = launch();
        fourth.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate 5 Star", shadowOf(ask).getTitle().toString());
        assertFalse(fourth.isFinishing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fourth.isFinishing());

        // the next ask comes five launches later
        for (int i = 0; i < 4; i++) {
            launch();
        }
        // Counting the four launches above, this is the ninth launch, the next one that asks.
        MediaListActivity later = launch();
        // Clearing the shadow's dialog record first makes getLatestAlertDialog return only a
        // dialog shown by this back press.
        ShadowAlertDialog.reset();
        later.onBackPressed();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        // Agreeing opens the store page of this free build's own package id.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(later).getNextStartedActivity();
        assertEquals("market://details?id=com.bramenex.videoplayerhd.free", store.getDataString());

        // After the user has agreed to rate, back shows no dialog at all and finishes straight
        // away.
        MediaListActivity rated = launch();
        ShadowAlertDialog.reset();
        rated.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(rated.isFinishing());
    }
}
