// Stand-in for the old WeChat SDK's media message (not served by any registry).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;

	public WXMediaMessage(IMediaObject object) {
		mediaObject = object;
	}

	/** Nothing is sent anywhere, so the thumbnail is not kept. */
	public void setThumbImage(Bitmap thumb) {
	}
}
