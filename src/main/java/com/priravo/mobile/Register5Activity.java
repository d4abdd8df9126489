/*
 * Final registration step: saves the chosen province, then sends every value collected in the
 * "registersp" preferences to the registration endpoint and reacts to the server's text reply.
 * finishRegister posts message 1 to show the loading dialog and fires an asynchronous request. Its
 * callback turns the reply into message 100, -1 or 101 on mHandler, which runs on the UI thread.
 * Success and already-registered both finish the activities in PublicWay.SignupList plus this one
 * and open the login screen. Success sets "flag" to true, while already-registered wipes the
 * stored registration data; the back button also closes the whole registration stack and returns
 * to AdActivity.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.utils.PublicWay;
import com.priravo.mobile.widget.MyRadioGroup;
import com.priravo.mobile.widget.ShapeLoadingDialog;

/**
 * 注册 最后一页, 提交注册信息
 *
 */
public class Register5Activity extends Activity implements OnClickListener{
	
	private SharedPreferences registerSp;
	private TextView tv_finish;
	private TextView tv_back;
	private MyRadioGroup rg_choose5;
	private ShapeLoadingDialog shapeLoadingDialog;
	private Handler_Network network;
	private SharedPreferences sp_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_choose5);
		
		registerSp = getSharedPreferences("registersp", Context.MODE_PRIVATE);
		network = new Handler_Network(); 
		shapeLoadingDialog = new ShapeLoadingDialog(this);
		shapeLoadingDialog.setLoadingText("正在处理中...");
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_back = (TextView) findViewById(R.id.tv_back);
		rg_choose5 = (MyRadioGroup) findViewById(R.id.rg_choose5);
		sp_login = getSharedPreferences("user_login", Context.MODE_PRIVATE);
		final Editor editor=registerSp.edit();
		// Stores the preselected province immediately, so the request below does not depend on the
		// user changing the selection.
		editor.putString("province", ((RadioButton)findViewById(rg_choose5.getCheckedRadioButtonId())).getText().toString());
		editor.commit();
		
		tv_finish.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		
		//RadioButton 监听 点击事件 Selector
		rg_choose5.setOnCheckedChangeListener(
				new MyRadioGroup.OnCheckedChangeListener(){
		    public void onCheckedChanged(MyRadioGroup rGroup, int checkedId) {
		    	int radioButtonId = rGroup.getCheckedRadioButtonId();
		    	RadioButton rb = (RadioButton)findViewById(radioButtonId);
		    	editor.putString("province", rb.getText().toString());
		    	editor.commit();
		    }
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_finish:
			//完成选择 注册
			finishRegister();
			break;
		case R.id.tv_back:
			// Finishes each registration screen recorded in SignupList and skips null entries;
			// this activity never adds itself, so it calls finish() separately below.
			for(int i = 0; i < PublicWay.SignupList.size(); i++){
				   if(PublicWay.SignupList.get(i) != null)
						PublicWay.SignupList.get(i).finish();
			   }
			Intent intent = new Intent(Register5Activity.this,AdActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on the UI thread, so network callbacks route UI work through it. Codes: 0 hides and
	 * 1 shows the loading dialog, 100 is a successful registration, -1 means the number is already
	 * registered, and 101 is any other failure.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    shapeLoadingDialog.dismiss();
                    break;
                case 1:
                    shapeLoadingDialog.show();
                    break;
                case 100:
                    for(int i = 0; i < PublicWay.SignupList.size(); i++){
                        if(PublicWay.SignupList.get(i) != null)
                             PublicWay.SignupList.get(i).finish();
                    } 
                    
                    // The dismiss goes through the queue as code 0, so it runs after this message
                    // has been handled.
                    mHandler.sendEmptyMessage(0);
                    Toast.makeText(Register5Activity.this, "注册成功,请登录!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Register5Activity.this, LoginActivity.class);
                    // Sets "flag" in the registration preferences to record a completed sign-up;
                    // the other stored values are kept.
                    registerSp.edit().putBoolean("flag", true).commit();
                    startActivity(intent);
                    finish(); 
                    break;
                case -1:
                    for(int i = 0; i < PublicWay.SignupList.size(); i++){
                        if(PublicWay.SignupList.get(i) != null)
                             PublicWay.SignupList.get(i).finish();
                    } 
                    
                    mHandler.sendEmptyMessage(0);
                    Toast.makeText(Register5Activity.this, "该号码已经注册,请直接登录", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(Register5Activity.this, LoginActivity.class);
                    // Clears every key in "registersp", including phone and password, so none of
                    // the entered details survive.
                    registerSp.edit().clear().commit();
                    startActivity(intent1);
                    finish(); 
                    break;
                case 101:
                    // Failure leaves the user on this page with the collected data intact, so
                    // tapping finish again resends the same values.
                    mHandler.sendEmptyMessage(0);
                    Toast.makeText(Register5Activity.this, "注册失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
	
	/**
	 * 完成注册
	 */
	private void finishRegister() {
		// Connectivity is checked at click time; without a connection no dialog is shown and
		// nothing is sent.
		if(!Handler_Network.isNetworkAvailable(this)){
			Toast.makeText(this, "您的网络好像出问题啦", Toast.LENGTH_SHORT).show();
		} else {
		    mHandler.sendEmptyMessage(1);
		    RequestParams params = new RequestParams();
		    // Each missing key is sent as an empty string. "phone" and "pwd" come from the first
		    // page, "grade" from step three, "score" from step four and "province" from this page.
		    params.put("p", registerSp.getString("phone", "").toString());
		    params.put("m", registerSp.getString("pwd", "").toString());
		    params.put("major", registerSp.getString("major", "").toString());
		    params.put("peixun", registerSp.getString("train", "").toString());
		    params.put("nianfen", registerSp.getString("grade", "").toString());
		    params.put("whfsx", registerSp.getString("score", "").toString());
		    params.put("province", registerSp.getString("province", "").toString());
		    HttpHelper.getdetail1("http://api.example/api/api.php?k=YOUR_API_KEY&a=add", params, new AsyncHttpResponseHandler() {           
		        String result = null;
		        // One Message is built per request, and each reply sends it once, since only one
		        // branch below runs.
		        Message msg=new Message();
		        @Override
		        public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
		            try {
		                result =  new String(responseBody, "utf-8"); 
		                // Matching is exact on the decoded UTF-8 body: "success" maps to 100, the
		                // already-registered text to -1, and anything else, including extra
		                // whitespace, to 101.
		                if(result.toString().equals("success")){
		                	msg.what=100;
		    			     mHandler.sendMessage(msg);
		                }else if(result.toString().equals("该号码已经注册,请直接登录")){
		                    msg.what=-1 ;
		                    mHandler.sendMessage(msg);
		                }else{
		                    msg.what=101 ;
		                    mHandler.sendMessage(msg);
		                }
		                
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		      }
		        /**
		         * 保存用户信息
		         */
		        private void SaveUserInfos(){
		            // Copies the registration fields, without the password, into the "user_login"
		            // preferences.
		            Editor editor = sp_login.edit();
		            editor.putString("phone", registerSp.getString("phone", ""));
                    editor.putString("major", registerSp.getString("major", ""));
                    editor.putString("train", registerSp.getString("train", ""));
                    editor.putString("grade", registerSp.getString("grade", ""));
                    editor.putString("score", registerSp.getString("score", ""));
                    editor.putString("province", registerSp.getString("province", ""));
                    editor.commit();
		        }
		        @Override
		        public void onFailure(int arg0,
		                org.apache.http.Header[] arg1, byte[] arg2, Throwable arg3) {
		            Log.i("tag---->", "msg--fail-check->" + arg0);
		            // Transport or HTTP errors take the same path as an unrecognised reply: the
		            // dialog is hidden and a failure toast appears.
		            mHandler.sendEmptyMessage(101);
		        }
		    
		    });
		}
		
	}
	
	/**
	 * Requests a code for the given number from the same endpoint with a different action
	 * parameter, and only logs the reply; nothing is stored or shown.
	 */
	public void getCode(String phone){
        RequestParams params = new RequestParams();
        params.put("p", phone);
        HttpHelper.getdetail1("http://api.example/api/api.php?k=YOUR_API_KEY&a=sk", params, new AsyncHttpResponseHandler() {           
            
            @Override
            public void onSuccess(int arg0, org.apache.http.Header[] arg1, byte[] arg2) {
                try {
                    String result =  new String(arg2, "utf-8"); 
                    Log.i("tag---->", "msg--success-->" + result.toString());
                  
               } catch (Exception e) {
                    e.printStackTrace();
                }
          }
            
            @Override
            public void onFailure(int arg0,
                    org.apache.http.Header[] arg1, byte[] arg2, Throwable arg3) {
                Log.i("tag---->", "msg--fail-->" + arg0);
            }
        
        });
    }

}
