// Stand-in for ijkplayer's video view (not served by any registry): decodes nothing; records the URI it is asked to play and whether it plays.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {

	private Uri mUri;
	private boolean mStarted;
	private boolean mPlaying;

	public IjkVideoView(Context context) {
		this(context, null);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	/** The stand-in shows no controls. */
	public void setMediaController(AndroidMediaController controller) {
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
	}

	public void start() {
		mStarted = true;
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	/** Plays again after pause() if start() was called. */
	public void resume() {
		mPlaying = mStarted;
	}

	/** Stops and lets go of the player: resume() does not play again. */
	public void stopPlayback() {
		mStarted = false;
		mPlaying = false;
	}

	public Uri getVideoURI() {
		return mUri;
	}

	public boolean isPlaying() {
		return mPlaying;
	}
}
