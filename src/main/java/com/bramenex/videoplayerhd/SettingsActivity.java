/*
 * Shows a settings screen with three checkboxes whose states persist in the "pref"
 * SharedPreferences file and are mirrored in a static in-memory map. The static getters fill that
 * map from preferences on first use, so other code can read settings without opening this screen.
 * The checkbox handlers write each change to both the map and the file. A separate flag, set from
 * outside through setGenuineApp, hides the premium button holder when true, and tapping the
 * premium button opens a store page through an ACTION_VIEW intent.
 */
package com.bramenex.videoplayerhd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bramenex.videoplayerhd.free.R;

import java.util.HashMap;

public class SettingsActivity extends ActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	private static final String ON_NO_MEDIA_CHECKED = "onNoMediaChecked";
	private static final String ON_THUMBUTTON_CHECKED = "onThumbuttonChecked";
	private static final String GENUINE_APP_KEY = "GenuineAppKey";
	/**
	 * Process-wide cache of the four settings, null until initilize runs; once filled it is never
	 * reloaded, so writes to "pref" made outside this class are not seen while the process lives.
	 */
	private static HashMap<String, Object> smPrefHash;
	public static final boolean IS_PREMIUM = false;
	private static final String IS_SHOW_SUBTITLE = "show_subtitle";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		final ActionBar actionBar = getSupportActionBar();
		
		actionBar.setTitle("Settings");
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		final CheckBox thumbnailCheckbox = (CheckBox)findViewById(R.id.thumbnail_checkbox);
		// setChecked runs before the listener is attached, so restoring the saved state here does
		// not write it back to preferences.
		thumbnailCheckbox.setChecked(isShowThumb(this));
		thumbnailCheckbox.setOnCheckedChangeListener(this);
		
		final CheckBox noMediaCheckbox = (CheckBox)findViewById(R.id.nomedia_checkbox);
		noMediaCheckbox.setChecked(isNoMediaInclude(this));
		noMediaCheckbox.setOnCheckedChangeListener(this);
		// Only the holder is hidden when the flag is true; the click listener below is still
		// attached either way.
		if(SettingsActivity.isAppGenuine(this)){
			findViewById(R.id.premiunbuttonholder).setVisibility(View.GONE);
		}
		findViewById(R.id.premiumbutton).setOnClickListener(this);
		
		final CheckBox showSubTitle = (CheckBox)findViewById(R.id.subtitle_checkbox);
		showSubTitle.setChecked(isSubTitleShow(this));
		showSubTitle.setOnCheckedChangeListener(this);
		
	}
	
	/**
	 * Returns the cached subtitle flag, falling back to true when the cache holds no Boolean for
	 * the key or any exception is thrown while loading.
	 */
	public static boolean isSubTitleShow(Context inContext) {
		try {
			if(SettingsActivity.smPrefHash == null){
				initilize(inContext);
			}
			final Object object = SettingsActivity.smPrefHash.get(IS_SHOW_SUBTITLE);
			
			if(object != null && object instanceof Boolean){
				return (Boolean) object;
			}
		} catch (final Exception e) {
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes this screen; any other item goes to the superclass, and its result
		// is returned.
		boolean result = true;
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Dispatches on the checkbox id; a view with any other id is ignored.
		switch(buttonView.getId()){
		case R.id.thumbnail_checkbox:
			onThumbuttonChecked(this, isChecked);
			break;
		case R.id.nomedia_checkbox:
			onNoMediaChecked(this, isChecked);
			break;
		case R.id.subtitle_checkbox:
			onSubtitleChecked(this, isChecked);
			break;
		}
	}

	/**
	 * Calls initilize first so the map exists even if no getter has run, then updates the map and
	 * commits to the file synchronously, keeping both copies equal.
	 */
	private static void onSubtitleChecked(SettingsActivity inContext, boolean isChecked) {
		initilize(inContext);
		SettingsActivity.smPrefHash.put(IS_SHOW_SUBTITLE, isChecked);
		final SharedPreferences pref = inContext.getSharedPreferences("pref", 0);
		pref.edit().putBoolean(IS_SHOW_SUBTITLE, isChecked).commit();
		
	}

	private static void onNoMediaChecked(Context inContext, boolean isChecked) {
		initilize(inContext);
		SettingsActivity.smPrefHash.put(ON_NO_MEDIA_CHECKED, isChecked);
		final SharedPreferences pref = inContext.getSharedPreferences("pref", 0);
		pref.edit().putBoolean(ON_NO_MEDIA_CHECKED, isChecked).commit();
	}

	private static void onThumbuttonChecked(Context inContext, boolean isChecked) {
		initilize(inContext);
		SettingsActivity.smPrefHash.put(ON_THUMBUTTON_CHECKED, isChecked);
		final SharedPreferences pref = inContext.getSharedPreferences("pref", 0);
		pref.edit().putBoolean(ON_THUMBUTTON_CHECKED, isChecked).commit();
	}

	public static boolean isShowThumb(Context inContext) {
		try {
			if(SettingsActivity.smPrefHash == null){
				initilize(inContext);
			}
			final Object object = SettingsActivity.smPrefHash.get(ON_THUMBUTTON_CHECKED);
			
			if(object != null && object instanceof Boolean){
				return (Boolean) object;
			}
		} catch (final Exception e) {
		}
		// Default true matches the default initilize reads from preferences, so an unset thumbnail
		// flag means thumbnails are shown.
		return true;
	}
	
	public static boolean isNoMediaInclude(Context inContext) {
		try {
			if(SettingsActivity.smPrefHash == null){
				initilize(inContext);
			}
			final Object object = SettingsActivity.smPrefHash.get(ON_NO_MEDIA_CHECKED);
			
			if(object != null && object instanceof Boolean){
				return (Boolean) object;
			}
		} catch (final Exception e) {
		}
		// Default false matches the preference default for this key.
		return false;
	}
	
	/**
	 * Runs its body only while the map is null, so repeated calls are cheap no-ops; an absent key
	 * takes its default: thumbnails true, nomedia false, genuine false, subtitle true.
	 */
	private static void initilize(Context inContext) {
		if(SettingsActivity.smPrefHash == null){
			SettingsActivity.smPrefHash = new HashMap<String, Object>();
			
			final SharedPreferences pref = inContext.getSharedPreferences("pref", 0);
			
			final boolean thumbCked = pref.getBoolean(ON_THUMBUTTON_CHECKED, true);
			final boolean showNoMedia = pref.getBoolean(ON_NO_MEDIA_CHECKED, false);
			final boolean genuineApp = pref.getBoolean(GENUINE_APP_KEY, false);
			final boolean showSubtitle = pref.getBoolean(IS_SHOW_SUBTITLE, true);
			
			SettingsActivity.smPrefHash.put(ON_NO_MEDIA_CHECKED, showNoMedia);
			SettingsActivity.smPrefHash.put(ON_THUMBUTTON_CHECKED, thumbCked);
			SettingsActivity.smPrefHash.put(GENUINE_APP_KEY, genuineApp);
			SettingsActivity.smPrefHash.put(IS_SHOW_SUBTITLE, showSubtitle);
		}
	}
	
	/**
	 * Commits the flag, then updates the cache; if anything throws, the cache is forced to false,
	 * so isAppGenuine reports false for this process even if the file was already written.
	 */
	public static void setGenuineApp(Context inContext, boolean inIsGenuine) {
		try {
			final SharedPreferences pref = inContext.getSharedPreferences("pref", 0);
			pref.edit().putBoolean(GENUINE_APP_KEY, inIsGenuine).commit();
			initilize(inContext);
			SettingsActivity.smPrefHash.put(GENUINE_APP_KEY, inIsGenuine);
		} catch (final Exception e) {
			initilize(inContext);
			SettingsActivity.smPrefHash.put(GENUINE_APP_KEY, false);
		}
		
	}
	
	public static boolean isAppGenuine(Context inContext) {
		try {
			// Calls initilize unconditionally, unlike the other getters; this is equivalent
			// because initilize returns at once when the map exists.
			initilize(inContext);
			final Object object = SettingsActivity.smPrefHash.get(GENUINE_APP_KEY);
			
			if(object != null && object instanceof Boolean){
				return (Boolean) object;
			}
		} catch (final Exception e) {
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		showPremiumApp();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 with RESULT_OK, non-null data and a true "purchase" extra passes
		// the data back to the caller and closes this screen; every other result leaves it open.
		if(requestCode == 10 && resultCode == RESULT_OK && data != null){
			final boolean value = data.getBooleanExtra("purchase", false);
			if(value){
				setResult(RESULT_OK, data);
				finish();
			}
		}
		
	}
	
	/**
	 * Any exception, such as no app able to handle the intent, is swallowed, so the tap then does
	 * nothing.
	 */
	protected void showPremiumApp() {
		try {
			final Uri uri = Uri.parse("market://details?id=com.bramenex.videoplayerhd");
			final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
		} catch (final Exception e) {
		}
	}

}
