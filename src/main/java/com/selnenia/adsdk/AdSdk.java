/*
 * Holds ad state in one shared instance that is created on first request, and offers two helpers:
 * building a path under external storage and opening AppListActivity.
 */
package com.selnenia.adsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class AdSdk {
    private static AdSdk sInstance;

    public List<App> mAppList;
    public int mNewAppCount;

    public static synchronized AdSdk getInstance() {
        if (sInstance == null) {
            sInstance = new AdSdk();
        }
        return sInstance;
    }

    public String getFilePath(String name) {
        // Only joins the name to the storage root; nothing is created or checked.
        return new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
    }

    /**
     * Passes the new-app count and this app's visible label to the list screen as extras.
     */
    public static void gotoAppList(Context context, int newCount) {
        Intent intent = new Intent(context, AppListActivity.class);
        intent.putExtra("new_count", newCount);
        intent.putExtra("app_name",
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        context.startActivity(intent);
    }
}
