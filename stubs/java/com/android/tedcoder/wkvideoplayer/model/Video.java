// Stand-in for the wkvideoplayer library's video (not served by any registry): a video with its list of addresses.
package com.android.tedcoder.wkvideoplayer.model;

import java.util.ArrayList;

public class Video {
	private ArrayList<VideoUrl> mVideoUrl;

	public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
		mVideoUrl = videoUrl;
	}

	public ArrayList<VideoUrl> getVideoUrl() {
		return mVideoUrl;
	}
}
