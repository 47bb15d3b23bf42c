/*
 * Asks the user to rate the app on the store, driven by counters kept in the private "pref" shared
 * preferences. Only when the instance is a MediaListActivity does onCreate bump the launch count
 * and does a back press check whether the prompt is due. mIsRunning follows create, resume and
 * pause so a dialog is only built while the activity is in the foreground. Choosing Rate US opens
 * the store listing and sets the rated flag, which stops all further counting and prompts;
 * choosing Later closes the activity.
 */
package com.bramenex.videoplayerhd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class RatingAskActivity extends ActionBarActivity {
	
	private static final String LAUNCHED = "launched";
	private static final String RATED = "rated";
	private static final String PREF = "pref";
	private static final String RATE_5_STAR = "Rate 5 Star";
	private static final String LATER = "Later";
	private static final String RATE_US = "Rate US";
	private static final String RATING_TXT = "Please consider rating our Service and Encourage Us.";
	private AlertDialog mAlert;
	private boolean mIsRunning;
	private AlertDialog mPremiumDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(this instanceof MediaListActivity){
			// Set here as well because onResume has not run yet when the launch count is updated.
			mIsRunning = true;
			initizeRating();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsRunning = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mIsRunning = false;
	}
	

	private void initizeRating() {
		final SharedPreferences pref= getSharedPreferences(PREF, MODE_PRIVATE);
		final boolean rated = pref.getBoolean(RATED, false); 
		
		if(!rated){
			// The default is 1, so the first counted launch stores 2.
			final int launchCount = pref.getInt(LAUNCHED, 1);
			final int newCount = launchCount + 1; 
			// Writes only while the next value is below this bound, so the stored count stops
			// growing there.
			if(newCount < 2146483647){
				pref.edit().putInt(LAUNCHED, newCount).commit();
			}
		}
		
	}
	
	public void onBackPressed() {
		if(this instanceof MediaListActivity){
			// The back press is swallowed when the prompt is shown, so the dialog's buttons decide
			// what happens next.
			if(!isRatedApp()){
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}
	private boolean isRatedApp() {
		boolean result = false;
		try {
			final SharedPreferences pref = getSharedPreferences(PREF, MODE_PRIVATE);
			final boolean rated = pref.getBoolean(RATED, false); 
			final int launchCount = pref.getInt(LAUNCHED, 1);
			final int ratingAsked = pref.getInt("askedCount", 1);
			
			// With the default counts, the fourth MediaListActivity creation stores 5, so the next
			// back press is the first one that can prompt; asks stop once askedCount reaches 10.
			if(!rated && launchCount >= 5 && ratingAsked < 10){
				result = askFromRateApp();
				if(result){
					final int askedCount = ratingAsked + 1;
					pref.edit().putInt("askedCount", askedCount).commit();
					// Each ask pushes the next prompt further out
					final int newCount = launchCount - (launchCount * ratingAsked);
					pref.edit().putInt(LAUNCHED, newCount).commit();
					return true;
				}
			}
		} catch (final Exception e) {}
		return  false;
	}

	private boolean askFromPremiumApp() {
		boolean result = true;
		final boolean isAppGenuine = SettingsActivity.isAppGenuine(this);
		
		if(!isAppGenuine){
			if(!mIsRunning){
				result = false;
			}else if(mPremiumDialog == null || !mPremiumDialog.isShowing()){
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Download Premium Version")
				.setMessage("Please encourage us with further development. Get an AD free version of this application")
				.setCancelable(true)
				.setPositiveButton("Download", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, final int id)
					{
						dialog.dismiss();
						showPremiumApp();
						premiumDownlaod();
					}
				})
				.setNegativeButton(LATER, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, final int id)
					{
						dialog.dismiss();
						RatingAskActivity.this.finish();
					}
				});
				builder.setCancelable(true);

				mPremiumDialog = builder.create();
				mPremiumDialog.show();
			}
		}
		return result;
	}
	
	protected void premiumDownlaod() {
		final SharedPreferences pref = getSharedPreferences(PREF, MODE_PRIVATE);
		pref.edit().putBoolean("premium", true).commit();
	}

	protected void showPremiumApp() {
		try {
			final Uri uri = Uri.parse("market://details?id=com.bramenex.videoplayerhd");
			final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
		} catch (final Exception e) {
		}
	}

	private boolean askFromRateApp() {
		boolean result = true;
		// A false result makes isRatedApp leave both counters alone and let the back press close
		// the activity.
		if(!mIsRunning){
			return false;
		}
		// If the dialog is already showing, no second one is built, but true is still returned, so
		// the caller counts another ask.
		if(mAlert == null || !mAlert.isShowing()){
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(RATE_5_STAR)
			.setMessage(RATING_TXT)
			.setCancelable(true)
			.setPositiveButton(RATE_US, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, final int id)
				{
					dialog.dismiss();
					rateApp();
					appRated();
				}
			})
			.setNegativeButton(LATER, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, final int id)
				{
					dialog.dismiss();
					RatingAskActivity.this.finish();
				}
			});
			builder.setCancelable(true);

			mAlert = builder.create();
			mAlert.show();
		}
		return result;
	}

	protected void rateApp() {
		// Uses the running package's own name, so the listing matches whichever build is
		// installed.
		final Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try{
			// A failure to start the store activity is ignored, and appRated still marks the app
			// as rated.
			startActivity(goToMarket);
		}catch (final Exception e) {}
	}

	protected void appRated() {
		final SharedPreferences pref = getSharedPreferences(PREF, MODE_PRIVATE);
		pref.edit().putBoolean(RATED, true).commit();
	}
}
