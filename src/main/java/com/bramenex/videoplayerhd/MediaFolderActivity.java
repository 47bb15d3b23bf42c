/*
 * Lists the videos of one MediaFolder passed in the "mediaitems" extra, titles the action bar with
 * the folder name, and hands each tapped row to MediaUtility.onItemClick.
 */
package com.bramenex.videoplayerhd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bramenex.videoplayerhd.adapter.MediaAdapter;
import com.bramenex.videoplayerhd.entity.MediaFolder;
import com.bramenex.videoplayerhd.free.R;
import com.bramenex.videoplayerhd.mediautils.MediaUtility;

public class MediaFolderActivity extends ActionBarActivity implements AdapterView.OnItemClickListener{

	private MediaAdapter mAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_mediafolder_files);
        
        // folder whose videos are listed, passed in by the caller
        Intent lastIntent = getIntent();
        // Callers must supply the "mediaitems" extra, because the folder is used below without a
        // null check.
        MediaFolder mediaFolder = (MediaFolder) lastIntent.getSerializableExtra("mediaitems");

    	ActionBar actionBar = getSupportActionBar();
    	
    	String mediaFolderName = mediaFolder.getVideoFolderName();
    	// A null or empty folder name falls back to the title "Videos".
    	actionBar.setTitle(TextUtils.isEmpty(mediaFolderName) ? "Videos" : mediaFolderName);
    	actionBar.setDisplayShowTitleEnabled(true);
    	actionBar.setDisplayHomeAsUpEnabled(true);
		
		ListView mediaList = (ListView) findViewById(R.id.media_list);
		
		View progessIndicator = findViewById(R.id.progess_indicator);

		// The list is filled at once from the folder already in memory, so the progress indicator
		// is hidden immediately.
		progessIndicator.setVisibility(View.GONE);
		
		mAdapter = new MediaAdapter(this, 0);
		mAdapter.setAllFiles(mediaFolder.getVideoList());
		mediaList.setAdapter(mAdapter);
		mediaList.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row handling, including which video to open, is delegated to MediaUtility.
		MediaUtility.onItemClick(parent, view, position, id);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    switch (item.getItemId()) {
	        // The action bar's up arrow simply finishes, returning to whichever activity started
	        // this one.
	        case android.R.id.home:
	            finish();
	            return true;

	        default:
	            return super.onOptionsItemSelected(item);
	    }

	}
}
