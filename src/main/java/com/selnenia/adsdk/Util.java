/*
 * Static helpers for ads: opening a url, naming files by hash, shortening download counts and
 * checking whether a package is installed.
 */
package com.selnenia.adsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Util {

    public static void startDownload(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an activity, and starting an activity from such a
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String generateFileNameForUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // Gives the hex MD5 of the url's UTF-8 bytes, zero-padded to 32 characters. Signum 1
            // keeps the number positive, and the padding restores leading zeros.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String getDownloadCount(int count) {
        // Truncates rather than rounds: 1999 gives 1K and 2500000 gives 2M.
        if (count >= 1000000) {
            return count / 1000000 + "M";
        }
        if (count >= 1000) {
            return count / 1000 + "K";
        }
        return Integer.toString(count);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
