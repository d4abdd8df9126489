// Stand-in for the QQ SDK's entry class (not served by any registry): answers as a phone without QQ, keeping the last share request.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	/** The params of the last shareToQQ call (targetUrl, title, summary, imageLocalUrl or imageUrl, req_type). */
	public static Bundle lastShareParams;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Without QQ nothing can be shared: the request is kept and the listener hears onCancel() at once. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastShareParams = params;
		listener.onCancel();
	}
}
