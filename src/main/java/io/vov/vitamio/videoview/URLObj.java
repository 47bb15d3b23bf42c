/*
 * Pairs a media url with the request headers to send with it; both are kept as given and returned
 * by the getters.
 */
package io.vov.vitamio.videoview;

import java.util.Map;

public class URLObj {

	private String mUrl;

	private Map<String, String> mHeaders;

	public URLObj(String inUrl, Map<String, String> inHeaders) {
		mUrl = inUrl;
		mHeaders = inHeaders;
	}

	public String getUrl() {
		return mUrl;
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}
}
