/*
 * Guide screen with three buttons that each start another screen and then close this one. onCreate
 * binds all three buttons to this activity as the one click listener, and onClick picks the target
 * screen by the tapped view's id.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * 引导页：新用户从开屏页进入，可去登录、注册或直接进入主页
 *
 */
public class AdActivity extends Activity implements OnClickListener{

	private Button btn_login;
	private Button btn_register;
	private Button btn_enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_enter = (Button) findViewById(R.id.btn_enter);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_enter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Any id other than the three buttons returns before startActivity, so finish only runs
		// after a target screen has been started.
		switch(v.getId()){
		case R.id.btn_login:
			intent = new Intent(AdActivity.this,LoginActivity.class);
			break;
		case R.id.btn_register:
			intent = new Intent(AdActivity.this,RegisterActivity.class);
			break;
		case R.id.btn_enter:
			intent = new Intent(AdActivity.this,MainActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
		// 登录页、注册页返回时会重新打开引导页
		finish();
	}

}
