// Stand-in for ijkplayer's video view (not served by any registry): decodes nothing; records the URI it is asked to play.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {

	private Uri mUri;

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

	/** Nothing is decoded, so there is nothing to start, pause or resume. */
	public void start() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public Uri getVideoURI() {
		return mUri;
	}
}
