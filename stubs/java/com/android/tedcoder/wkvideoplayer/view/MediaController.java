// Stand-in for the wkvideoplayer library's media controller (not served by any registry): only its page type is used.
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {
	public enum PageType { EXPAND, SHRINK }
}
