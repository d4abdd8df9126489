/*
 * Hosts five tab pages under a bottom radio group and shows one of them at a time. onCreate adds
 * all five fragments to one container once, and ControlFmState then resets every tab icon, shows
 * the chosen fragment, highlights its button and hides the others; the check listener calls it on
 * every tab change. The fragments and radios arrays must keep the same order, because index i
 * pairs a page with its button. Back presses go through a two-step exit built on a static flag and
 * a delayed handler message.
 */
package com.priravo.mobile;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priravo.mobile.fragment.ArtFragmentContainer;
import com.priravo.mobile.fragment.PersonFragment;
import com.priravo.mobile.fragment.SchoolAndDynamicFragment;
import com.priravo.mobile.fragment.SquareFragment;
import com.priravo.mobile.fragment.VideoAndSquareFragment;
import com.priravo.mobile.utils.PublicWay;
import com.priravo.mobile.utils.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivity extends FragmentActivity {
	private RadioGroup rGroup;
	/**
	 * Holds the buttons in the same order as fragments, since ControlFmState matches the two
	 * arrays by index.
	 */
	private RadioButton first, second, third, fourth, fifth, radios[];
	private Fragment firstFragment, secondFragment, thirdFragment,
			fourthFragment, fifthFragment, fragments[];
	private FragmentManager fManager;
	private UpdateManager mUpdateManager;
	private long exitTime = 0;
	/**
	 * Static, so it is shared by every instance of this activity; it is true for about one second
	 * after a first back press.
	 */
	private static boolean isExit = false;
	/**
	 * Any message clears isExit; exit() posts one 1000 ms after the first press, which closes the
	 * window for the second press.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		};
	};
	/**
	 * Kept as a field so the cancel listener inside loginout can dismiss the same dialog.
	 */
	private AlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The five pages are added anew below, so pages a recreated activity would restore are not kept.
		super.onCreate(null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// On API levels above Gingerbread, replaces the main thread's policy with one that permits
		// every operation, including the file writes done by initIcon on this thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// LoginoutList is reached through the class name, so it is a static list held in
		// PublicWay.
		PublicWay.LoginoutList.add(MainActivity.this);
		mUpdateManager = new UpdateManager(this);
		mUpdateManager.getApkUrl();
		mUpdateManager.checkUpdateInfo();
		initIcon();
		rGroup = (RadioGroup) findViewById(R.id.main_menu);
		first = (RadioButton) findViewById(R.id.first);
		second = (RadioButton) findViewById(R.id.second);
		third = (RadioButton) findViewById(R.id.third);
		fourth = (RadioButton) findViewById(R.id.fourth);
		fifth = (RadioButton) findViewById(R.id.fifth);
		radios = new RadioButton[] { first, second, third, fourth, fifth };
		fManager = getSupportFragmentManager();
		firstFragment = new SquareFragment();
		secondFragment = new ArtFragmentContainer();
		thirdFragment = new SchoolAndDynamicFragment();
		fourthFragment = new VideoAndSquareFragment();
		fifthFragment = new PersonFragment();
		fragments = new Fragment[] { firstFragment, secondFragment,
				thirdFragment, fourthFragment, fifthFragment };
		// Each fragment is added in its own transaction with a tag taken from string resources,
		// and all five stay attached. Switching tabs therefore only toggles visibility, and each
		// page keeps its view state. The show and hide transactions that ControlFmState commits
		// are queued after these adds, so they are applied in that order.
		fManager.beginTransaction().add(R.id.fra_content, firstFragment,getResources().getString(R.string.zhaojigou_e)).commit();
		fManager.beginTransaction().add(R.id.fra_content, secondFragment,getResources().getString(R.string.yikaoquan_e)).commit();
		fManager.beginTransaction().add(R.id.fra_content, thirdFragment,getResources().getString(R.string.zhaoyuanxiao_e)).commit();
		fManager.beginTransaction().add(R.id.fra_content, fourthFragment,getResources().getString(R.string.guangchang_e)).commit();
		fManager.beginTransaction().add(R.id.fra_content, fifthFragment, getResources().getString(R.string.wode_e)).commit();

		// 默认显示第一个页面
		ControlFmState(firstFragment, R.drawable.jigou2);

		rGroup.setOnCheckedChangeListener(new MyOnCheckedChanged());
	}

	/**
	 * Maps each checked button id to its fragment and highlighted icon; any other id reaches
	 * default and changes nothing.
	 */
	class MyOnCheckedChanged implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.first:
				ControlFmState(firstFragment, R.drawable.jigou2);
				break;
			case R.id.second:
				ControlFmState(secondFragment, R.drawable.yikaoquan2);
				break;
			case R.id.third:
				// 找院校界面
				ControlFmState(thirdFragment, R.drawable.yuanxiao2);
				break;
			case R.id.fourth:
				// 广场界面
				ControlFmState(fourthFragment, R.drawable.guangchang2);
				break;
			case R.id.fifth:
				// 我的界面
				ControlFmState(fifthFragment, R.drawable.me2);
				break;
			default:
				break;
			}

		}

	}

	// 初始化icon图标，如果app下面不存在的话，则自动从当前应用拷贝一份到app目录下
	private void initIcon() {
		// Writes only when external storage is mounted; otherwise it shows a toast instead. The
		// target is the app folder under the external storage root with icon.png inside it. An
		// existing file is left untouched, so the copy happens once. A failure at any step is
		// caught and only printed.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File path = new File(Environment.getExternalStorageDirectory().toString()
								+ "/app");
				if (!path.exists()) {
					path.mkdir();
				}
				File imagefile = new File(path, "icon.png");
				if (!imagefile.exists()) {
					try {
						imagefile.createNewFile();
						FileOutputStream out = new FileOutputStream(imagefile);
						Bitmap bm = BitmapFactory.decodeResource(
										getResources(), R.drawable.icon);
						// PNG is lossless, so the quality argument of 100 does not change the
						// output.
						bm.compress(Bitmap.CompressFormat.PNG, 100, out);
						Toast.makeText(MainActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(MainActivity.this, "此时SDcard不存在或者不能进行读写操作", Toast.LENGTH_SHORT).show();
		}
		
	}

	// 重置所有底部图标，显示选中的页面并高亮其图标，隐藏其余页面
	private void ControlFmState(Fragment fragment, int resourceid) {
		// Every button is first reset to its plain icon, and then the loop applies the highlighted
		// one. setCompoundDrawables draws nothing for a drawable without bounds, which is why each
		// icon gets 0,0,60,60 first.
		int length = fragments.length;

		Drawable drawable = getResources().getDrawable(R.drawable.jigou);
		drawable.setBounds(0, 0, 60, 60);
		first.setCompoundDrawablePadding(3);
		first.setCompoundDrawables(null, drawable, null, null);

		drawable = getResources().getDrawable(R.drawable.yikaoquan);
		drawable.setBounds(0, 0, 60, 60);
		second.setCompoundDrawablePadding(3);
		second.setCompoundDrawables(null, drawable, null, null);

		drawable = getResources().getDrawable(R.drawable.yuanxiao);
		drawable.setBounds(0, 0, 60, 60);
		third.setCompoundDrawables(null, drawable, null, null);
		third.setCompoundDrawablePadding(3);

		drawable = getResources().getDrawable(R.drawable.guangchang);
		drawable.setBounds(0, 0, 60, 60);
		fourth.setCompoundDrawablePadding(3);
		fourth.setCompoundDrawables(null, drawable, null, null);
		
		drawable = getResources().getDrawable(R.drawable.me);
		drawable.setBounds(0, 0, 60, 60);
		fifth.setCompoundDrawablePadding(3);
		fifth.setCompoundDrawables(null, drawable, null, null);

		// Fragments are matched by reference. For example, passing secondFragment shows index 1,
		// gives radios[1] the resourceid icon, and hides indices 0, 2, 3 and 4. A fragment that is
		// not in the array leaves every page hidden and no icon highlighted.
		for (int i = 0; i < length; i++) {
			if (fragment == fragments[i]) {
				fManager.beginTransaction().show(fragments[i]).commit();
				drawable = getResources().getDrawable(resourceid);
				drawable.setBounds(0, 0, 60, 60);
				radios[i].setCompoundDrawablePadding(3);
				radios[i].setCompoundDrawables(null, drawable, null, null);

			} else {
				fManager.beginTransaction().hide(fragments[i]).commit();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet;
		// For the back key, super is not called, so the default back handling is skipped and
		// exit() decides what happens.
		if((keyCode == KeyEvent.KEYCODE_BACK))
		{
			exit();
			bRet = false;
		}
		else
		{
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	/**
	 * Presses at 0 ms and 600 ms finish the activity and end the process with System.exit(0).
	 * Presses at 0 ms and 1500 ms only show the toast again, because the delayed message has
	 * already reset isExit.
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			finish();
			System.exit(0);
		}
	}
	
	
        //退出登录确认对话框
	@SuppressWarnings("unused")
	private void loginout(){
		dialog = new AlertDialog.Builder(MainActivity.this, R.style.dialog_theme).create();
		dialog.show();
		// Clearing these two flags after show lets the dialog window take focus and the soft
		// keyboard, which setSoftInputMode then asks to be visible.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Touching outside does not close the dialog; the cancel button dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		Window w = dialog.getWindow();
		// The layout is set on the window after show(), so the views looked up below come from
		// loginout_dialog.
		w.setContentView(R.layout.loginout_dialog);
		w.setWindowAnimations(R.style.dialogAnim);
		WindowManager.LayoutParams lp = w.getAttributes();
		// Stretches the dialog to the full screen width; the height stays as the window had it.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		TextView tv_confirm = (TextView) w.findViewById(R.id.tv_confirm);
		TextView tv_cancel = (TextView) w.findViewById(R.id.tv_cancel);

		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
