/*
 * Sets up the main screen as a three-page swiper and adds a Settings entry to its options menu.
 * The pager adapter builds a new fragment for each position it is asked for. Its page count and
 * page titles both come from PAGE_TITLES, so the titles and the switch in getItem must be changed
 * together when pages are added or reordered.
 */
package com.bramenex.videoplayerhd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.bramenex.videoplayerhd.fragments.FolderFragment;
import com.bramenex.videoplayerhd.fragments.MediaFolderFragment;
import com.bramenex.videoplayerhd.fragments.StreamFragment;
import com.bramenex.videoplayerhd.free.R;

public class MediaListActivity extends RatingAskActivity {

	/**
	 * Index order must match getItem: 0 shows FolderFragment, 1 MediaFolderFragment and 2
	 * StreamFragment.
	 */
	private static final String[] PAGE_TITLES = {"Videos", "Folders", "Streams"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_list);
		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new FolderFragment();
				case 1:
					return new MediaFolderFragment();
				// Any position above 1 lands here; with three titles the only such position is 2.
				default:
					return new StreamFragment();
				}
			}

			@Override
			public int getCount() {
				return PAGE_TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return PAGE_TITLES[position];
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item carries its own intent, so choosing it starts SettingsActivity unless an
		// onOptionsItemSelected handler consumes the selection first.
		menu.add("Settings").setIntent(new Intent(this, SettingsActivity.class));
		return super.onCreateOptionsMenu(menu);
	}
}
