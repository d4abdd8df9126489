// Stand-in for the old WeChat SDK's API factory (not served by any registry): answers as a phone without WeChat, keeping the last request sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	/** The last request handed to sendReq (page URL in ((WXWebpageObject) lastReq.message.mediaObject).webpageUrl). */
	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return false;
			}
		};
	}
}
