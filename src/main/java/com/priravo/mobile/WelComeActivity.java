/*
 * Shows a splash screen with an animated background, starts three background HTTP calls, and after
 * a 1.5 second delay opens either AdActivity or MainActivity and closes itself. onCreate posts a
 * delayed message with what=2 to mHandler, and that handler makes the navigation choice from the
 * "first" flag in the login_first preferences. The two version requests store their response
 * bodies in the user_login preferences, which also supply the userid that decides whether device
 * details are uploaded. onDestroy cancels the animations and clears pending handler messages, so a
 * splash destroyed before the delay ends never navigates.
 */
package com.priravo.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;

import java.util.Locale;

import org.apache.http.Header;

/**
 * 
 * @introduction 应用程序开屏界面
 *               根据是否第一次使用应用程序，进入不同的Activity界面.
 *
 */
public class WelComeActivity extends Activity {

	/**
	 * Root layout of the splash screen; its background is set in onCreate and released in
	 * onDestroy through releaseView.
	 */
	private LinearLayout llbc;

	/**
	 * 是否第一次使用
	 * true -表示第一次
	 * false -表示不是第一次
	 */
	private SharedPreferences login_first;
	/**
	 * Preferences file "user_login": holds the userid that gates uploadDeviceInfo, plus the
	 * "lastversion" and "updatemsg" strings written by the version requests.
	 */
	private SharedPreferences sp_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		/**
		 * 该界面在延时以后，根据是否第一次使用
		 * 决定去向
		 */
		network=new Handler_Network();
		//是否第一次登陆应用程序
		login_first= getSharedPreferences("login_first", MODE_PRIVATE);
		sp_login= getSharedPreferences("user_login", MODE_PRIVATE);
		// 获取服务器端版本信息
		getLastVersion();
		// 获取更新信息详情
		getUpdateInfos();
		// Needs sp_login and network, so it must stay after their initialisation above;
		// getLastVersion and getUpdateInfos run without any network check.
		uploadDeviceInfo();
		llbc=(LinearLayout)findViewById(R.id.welcome_bc);
		llbc.setBackgroundResource(R.drawable.yindao2);
	    /*-----------开启动画------------*/
		set=new AnimationSet(true);
		// Keeps the views in their end state after both animations finish, instead of snapping
		// back to the start.
		set.setFillAfter(true);
		animation = AnimationUtils.loadAnimation(this, R.anim.welcome);
		animation1 = AnimationUtils.loadAnimation(this, R.anim.welcome1);
		set.addAnimation(animation);
		set.addAnimation(animation1);
		llbc.startAnimation(set);
		msg=new Message();
		msg.what=2;
		// The 1500 ms delay is the whole splash duration; only what=2 leads to navigation.
		mHandler.sendMessageDelayed(msg, 1500);
	}
	/**
	 * Runs on the main thread; messages with any other what value, such as the empty message 1
	 * sent in uploadDeviceInfo, match no case and are dropped.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 2:
				// A missing key counts as true, so a fresh install always goes to AdActivity.
				if(login_first.getBoolean("first", true)){
					/**
					 * 如果当前用户第一次进入该版本，进入广告页面
					 */
					Intent intent=new Intent(WelComeActivity.this,AdActivity.class);
					startActivity(intent);
				}else{
					//如果当前用户不是第一次查找该版本，则直接进入主页
					login_first.edit().putBoolean("first", false).commit();
					Intent intent=new Intent(WelComeActivity.this,MainActivity.class);
					startActivity(intent);
				}
				//关闭当前activity，防止用户恶操作
				finish();
				// Navigation and finish() happen together, so the splash is never left on the back
				// stack.
				break;
			}
		}
	};
	/**
	 * The animation fields are kept so that onDestroy can cancel them.
	 */
	private Animation animation=null;
	private Animation animation1=null;
	//动画集合
	private AnimationSet set=null;
	//延时加载Message
	private Message msg=null;
	private Handler_Network network;
	/**
	 * @functions	发送设备、用户信息
	 */
	protected void uploadDeviceInfo() {
		//网络是否可用
		if(!network.isNetworkAvailable(WelComeActivity.this)){
			// With no usable network, only a toast is shown and no device information is sent.
			Toast.makeText(WelComeActivity.this, "您的网络好像出问题啦", Toast.LENGTH_SHORT).show();
		}else{
			//如果之前用户账户已登陆，则向服务器发送设备信息
			if(!TextUtils.isEmpty( sp_login.getString("userid", ""))){
				//发一个消息
				mHandler.sendEmptyMessage(1);
				TelephonyManager tm = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				//组包
				RequestParams rps=new RequestParams();
				rps.put("u", sp_login.getString("userid", ""));
				// Network code from GetNetworkType, for example "3" on WiFi or "6" on LTE.
				rps.put("nm", GetNetworkType());
				rps.put("dm", android.os.Build.MODEL);//phone mode
				rps.put("dv", android.os.Build.MANUFACTURER);
				//屏幕
				Display display = getWindowManager().getDefaultDisplay();
				// Screen size as "width*height", for example "1080*1920".
				rps.put("ds", display.getWidth()+"*"+display.getHeight());
				rps.put("on", "Android");
				// ov and ol receive the same value, the default locale's language code such as
				// "zh".
				rps.put("ov",Locale.getDefault().getLanguage());//手机语言包
				rps.put("ol",Locale.getDefault().getLanguage());//应用语言包
				rps.put("cv","13.006");
				// On success the response body is decoded but not used; on failure only the status
				// code is logged.
				HttpHelper.getdetail1("http://app.example/api/tongji.php?a=tj",rps,new AsyncHttpResponseHandler() {					
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							@SuppressWarnings("unused")
							String msg=new String(arg2,"utf-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
						Log.i("tag---->", "msg--test is fail ->"+arg0);
					}
				});
			}
		}
		
	}
	/**
	 * @functions	用户接入广域网（移动网络）的类型
	 */
    private String GetNetworkType() {
		// Stays empty when a connection exists but is neither WiFi nor mobile, because no branch
		// below assigns a value in that case.
		String strNetworkType = "";
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				strNetworkType="3";//WIFI网络
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String _strSubTypeName = networkInfo.getSubtypeName();

				int networkType = networkInfo.getSubtype();
				// Maps the mobile subtype to a generation code. For example, NETWORK_TYPE_LTE
				// gives "6", HSPA gives "5", and GPRS or EDGE gives "4".
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
					strNetworkType = "4";//2G网络
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					strNetworkType = "4";//2G网络
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD: 
				case TelephonyManager.NETWORK_TYPE_EVDO_B: 
				case TelephonyManager.NETWORK_TYPE_HSPAP: 
					strNetworkType = "5";//3G网络
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					strNetworkType = "6";//4G网络
					break;
				default:
					// Unlisted subtypes fall back to the subtype name. "WCDMA" matches
					// case-insensitively and gives "5"; any other name gives "0".
					if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
							|| _strSubTypeName.equalsIgnoreCase("WCDMA")
							|| _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
						strNetworkType = "5";//3G网络
					} else {
						strNetworkType = "0";//未知网络
					}
					break;
				}
			}
		}else{
			// Covers both "no active network" (null) and "present but not connected".
			strNetworkType="1";//无网络
		}
		return strNetworkType;
	}
	@Override
	protected void onDestroy() {
		// Released before the animations are cancelled so that the background drawable's callback
		// no longer points at the view.
		releaseView(llbc);
		if(animation!=null){
			animation.cancel();
			animation=null;
		}
		if(animation1!=null){
			animation1.cancel();
			animation1=null;
		}
		if(set!=null){
			set.cancel();
			set=null;
		}
		msg=null;
		if(mHandler!=null){
			// Passing null removes every pending message and callback, including the delayed
			// what=2, so a splash closed early does not open another screen.
			mHandler.removeCallbacksAndMessages(null);
			mHandler=null;
		}
		System.gc();
		super.onDestroy();
	}
	@SuppressLint("NewApi")
	public void releaseView(View v){
		if(v==null)return;
		// Clearing the drawable callback unhooks the drawable from the view; the background is
		// then cleared both by drawable and by resource id 0.
		Drawable d=v.getBackground();
		if(d!=null){
			d.setCallback(null);
		}
		//设置背景为null
		v.setBackgroundDrawable(null);
		v.setBackgroundResource(0);
	}
	 // 获取服务器端版本信息  
    private void getLastVersion() {  
        	RequestParams rps=new RequestParams();
  			// Asynchronous; on success the raw UTF-8 body is committed under "lastversion" in
  			// user_login. Failures only log the status code and keep any earlier value.
  			HttpHelper.getdetail1("http://app.example/api/version.php?a=gv",rps,new AsyncHttpResponseHandler() {					
  				@Override
  				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
  					try {
  						String msg=new String(arg2,"utf-8");
  						//储存版本信息
  						SharedPreferences.Editor ed=sp_login.edit();
		  				ed.putString("lastversion", msg.toString());
		  				ed.commit();
  					} catch (Exception e) {
  						e.printStackTrace();
  					}
  				}
  				
  				@Override
  				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
  					Log.i("tag---->", "msg--test is fail ->"+arg0);
  				}
  			});
    }  
    
    /** 
     * 获取更新信息详情 
     */  
    private void getUpdateInfos() {  
    	RequestParams rps=new RequestParams();
			// Same pattern as getLastVersion, but the body is stored under "updatemsg".
			HttpHelper.getdetail1("http://app.example/api/version.php?a=gi",rps,new AsyncHttpResponseHandler() {					
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String msg=new String(arg2,"utf-8");
						//储存更新信息
						SharedPreferences.Editor ed=sp_login.edit();
		  				ed.putString("updatemsg", msg.toString());
		  				ed.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					Log.i("tag---->", "msg--test is fail ->"+arg0);
				}
			});
    }
}
