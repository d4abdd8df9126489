/*
 * Shows an about screen with no title bar, sets its version label to a fixed string, and closes
 * the screen when the back image is tapped.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutUsActivity extends Activity implements OnClickListener {

	private ImageView iv_back;//返回按钮
	private TextView appversion;//APP版本号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before setContentView, because the platform throws if a window feature
		// is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		appversion=(TextView) findViewById(R.id.appVersion);
		appversion.setText("系统当前版本号:13.006");
		
		
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();

			break;

		}
	}

}
