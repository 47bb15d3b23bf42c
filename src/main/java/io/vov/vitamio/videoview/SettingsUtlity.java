package io.vov.vitamio.videoview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class SettingsUtlity {

	/**
	 * drop the leading MMSH marker and the blanks around the link
	 */
	public static String clearUrl(String inUrl) {
		return inUrl.trim().replaceFirst("^MMSH", "").trim();
	}

	/**
	 * give the link the mmsh:// scheme
	 */
	public static String isProperVideoUrl(String inUrl) {
		return "mmsh://" + inUrl.replaceFirst("(?i)^(https?|mmsh?)://", "");
	}

	/**
	 * a plain link, or t=VIDEO_URL&Header=value&... with URL-encoded keys and values
	 */
	public static URLObj getUrlObj(String inUrl) {
		String url = inUrl.trim();
		HashMap<String, String> headers = new HashMap<String, String>();
		if (url.startsWith("t=")) {
			try {
				// a pair without '=' is skipped, and a later t pair replaces an earlier one
				for (String pair : url.split("&")) {
					int eq = pair.indexOf('=');
					if (eq < 0) {
						continue;
					}
					String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
					String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
					if (key.equals("t")) {
						url = value;
					} else {
						headers.put(key, value);
					}
				}
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			}
		}
		return new URLObj(url, headers);
	}

	public static boolean isOnline(Context inContext) {
		ConnectivityManager manager = (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// no active network gives null, which counts as offline
		return info != null && info.isConnected();
	}
}
