// Stand-in for ijkplayer's native media player class (not served by any registry): loads no native library.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
	/** The app passes null (the default loader); nothing native is loaded here. */
	public static void loadLibrariesOnce(Object libLoader) {
	}

	public static void native_profileBegin(String libName) {
	}
}
