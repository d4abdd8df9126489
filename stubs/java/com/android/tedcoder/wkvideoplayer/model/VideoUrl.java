// Stand-in for the wkvideoplayer library's video address (not served by any registry).
package com.android.tedcoder.wkvideoplayer.model;

public class VideoUrl {
	private String mFormatUrl;

	public void setFormatUrl(String formatUrl) {
		mFormatUrl = formatUrl;
	}

	public String getFormatUrl() {
		return mFormatUrl;
	}
}
