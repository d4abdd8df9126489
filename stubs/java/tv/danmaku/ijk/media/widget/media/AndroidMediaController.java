// Stand-in for ijkplayer's media controller (not served by any registry): the stand-in video view shows no controls.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;

public class AndroidMediaController {
	public AndroidMediaController(Context context, boolean useFastForward) {
	}
}
