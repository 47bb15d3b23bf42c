/*
 * Plain data for one listed app: id, name, icon url and bitmap, download link and count.
 */
package com.selnenia.adsdk;

import android.graphics.Bitmap;

public class App {
    public String app_id;
    public String name;
    public String icon_url;
    public Bitmap icon;
    public String download_url;
    public int download_cnt;
}
