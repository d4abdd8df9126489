// Stand-in for the wkvideoplayer library's player view (not served by any registry): decodes nothing; records the URL it is asked to play and its state, with full-screen and close buttons that call the app's callback.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.model.Video;

import java.util.ArrayList;

public class SuperVideoPlayer extends RelativeLayout {

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();
	}

	private VideoPlayCallbackImpl mVideoPlayCallback;
	private String mVideoUrl;
	private boolean mPlaying;
	private MediaController.PageType mPageType = MediaController.PageType.SHRINK;
	private final TextView mUrlView;

	public SuperVideoPlayer(Context context) {
		this(context, null);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		mUrlView = new TextView(context);
		mUrlView.setTextColor(Color.WHITE);
		LayoutParams urlParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		urlParams.addRule(CENTER_IN_PARENT);
		addView(mUrlView, urlParams);

		LinearLayout controller = new LinearLayout(context);
		TextView expand = new TextView(context);
		expand.setText("全屏");
		TextView close = new TextView(context);
		close.setText("关闭");
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (TextView button : new TextView[]{expand, close}) {
			button.setTextColor(Color.WHITE);
			button.setPadding(pad, pad, pad, pad);
			controller.addView(button);
		}
		expand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoPlayCallback != null) {
					mVideoPlayCallback.onSwitchPageType();
				}
			}
		});
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoPlayCallback != null) {
					mVideoPlayCallback.onCloseVideo();
				}
			}
		});
		LayoutParams controllerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		controllerParams.addRule(ALIGN_PARENT_BOTTOM);
		controllerParams.addRule(ALIGN_PARENT_RIGHT);
		addView(controller, controllerParams);
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
		mVideoPlayCallback = videoPlayCallback;
	}

	/** The stand-in's buttons never hide, so there is nothing to set. */
	public void setAutoHideController(boolean autoHideController) {
	}

	/** Plays address sourceIndex of video selectIndex from seekTime (ms): here only recorded. */
	public void loadMultipleVideo(ArrayList<Video> videoList, int selectIndex, int sourceIndex, int seekTime) {
		mVideoUrl = videoList.get(selectIndex).getVideoUrl().get(sourceIndex).getFormatUrl();
		mPlaying = true;
		mUrlView.setText(mVideoUrl);
	}

	public void close() {
		mPlaying = false;
		mUrlView.setText(null);
	}

	public void setPageType(MediaController.PageType pageType) {
		mPageType = pageType;
	}

	/** The URL last asked to play (kept after close). */
	public String getVideoUrl() {
		return mVideoUrl;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public MediaController.PageType getPageType() {
		return mPageType;
	}
}
