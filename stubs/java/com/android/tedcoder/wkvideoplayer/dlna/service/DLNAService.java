// Stand-in for the wkvideoplayer library's DLNA service (not served by any registry): a plain Service that searches for no device.
package com.android.tedcoder.wkvideoplayer.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DLNAService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
