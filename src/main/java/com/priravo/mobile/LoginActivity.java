/*
 * Logs a user in by phone and password, then caches the profile and collected organisations in
 * shared preferences. UserLogin posts the credentials and turns the plain-text reply into message
 * 100, 101 or 102 for mHandler, which runs on the main thread. On 100, UserLogin2 shows the
 * loading dialog (message 1) and stores the profile in "user_login", and the "first" flag in
 * "login_first" is cleared. getCollectionOrganization then merges organisation ids into
 * "signup_state" and schedules message 0, which dismisses the dialog and finishes the screen.
 * MainActivity is started without waiting for either request.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.entity.OrganizationBase;
import com.priravo.mobile.entity.User;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LoginActivity extends Activity implements View.OnClickListener{

	private ImageView iv_back;
	private TextView tv_register;
	private TextView tv_forgetPwd;
	private EditText edt_phone, input_password;
	private Button btn_login;
	//记录登录状态变量
	private SharedPreferences login_first, registerSp,signup_state;

	private Handler_Network network;
	private SharedPreferences sp_login;
	private ShapeLoadingDialog shapeLoadingDialog;

	/**
	 * Network callbacks report through this handler so the dialog, toasts and navigation run on
	 * the main thread. Codes: 1 shows the dialog, 0 dismisses it and closes the screen, 100 is a
	 * successful login, and 101 and 102 are rejections.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					shapeLoadingDialog.show();
					break;
				case 0:
					shapeLoadingDialog.dismiss();
					finish();

					break;


				case 100:
					
					// The profile fetch, the preference write and the organisation fetch start in
					// this order, but both fetches are asynchronous, so MainActivity below can
					// start before either finishes.
					UserLogin2(edt_phone.getText().toString());

					SharedPreferences.Editor editor = login_first.edit();
					editor.putBoolean("first", false);
					editor.commit();

					getCollectionOrganization();


					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(intent);

					break;
				case 101:
					Toast.makeText(LoginActivity.this, "数据不完整", Toast.LENGTH_SHORT).show();
					break;
				case 102:
					Toast.makeText(LoginActivity.this, "您输入的手机号或密码错误", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		network = new Handler_Network();
		
		shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("登录中...");
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_forgetPwd = (TextView) findViewById(R.id.tv_forgetPwd);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		input_password=(EditText)findViewById(R.id.input_password);
		btn_login=(Button)findViewById(R.id.btn_login);

		//登陆基本信息
		sp_login = getSharedPreferences("user_login", MODE_PRIVATE);
		//登陆状态
		login_first = getSharedPreferences("login_first", MODE_PRIVATE);
		//获取注册页面数据
		registerSp = getSharedPreferences("registersp", MODE_PRIVATE);
		// 登陆用户收藏机构的查询
		signup_state=getSharedPreferences("signup_state",MODE_PRIVATE);
		// When flag is true, the phone and password in "registersp" prefill the form once, because
		// the file is cleared on every start.
		if (registerSp.getBoolean("flag", false)) {
			edt_phone.setText(registerSp.getString("phone", ""));
			input_password.setText(registerSp.getString("pwd", ""));
			registerSp.edit().clear().commit();
		} else {
			registerSp.edit().clear().commit();
		}

		registerSp.edit().clear().commit();
		
		iv_back.setOnClickListener(this);
		tv_forgetPwd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	/**
	 * Fetches the organisations collected by the phone in the field and folds their ids into the
	 * comma-separated "jgid" string in signup_state.
	 */
	protected void getCollectionOrganization() {
		if (!network.isNetworkAvailable(LoginActivity.this)) {
            Toast.makeText(LoginActivity.this, "您的网络好像出问题啦", Toast.LENGTH_SHORT).show();
        } else {

            RequestParams params = new RequestParams();
            params.put("s_phone", edt_phone.getText().toString());

            HttpHelper.getdetail1("http://api.app-host.example/api/column_jigou.php?k=YOUR_COLUMN_API_KEY&a=gmy",
                    params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								String result = new String(responseBody, "utf-8");

								// A reply containing "id" is parsed as a JSON array of
								// organisations; any other reply only closes the screen.
								if (result.toString().contains("id")) {
									

									// Scheduled before parsing, so the dialog is dismissed and the
									// screen finished 1 s later even if Gson throws below.
									mHandler.sendEmptyMessageDelayed(0, 1000);
									Gson gson = new Gson();
									List<OrganizationBase> lists = new ArrayList<>();
									lists = gson.fromJson(result,
											new TypeToken<List<OrganizationBase>>() {
											}.getType());

									// The stored id list belongs to one phone: when a different
									// phone logs in, the list is emptied and committed before
									// merging.
									if (!signup_state.getString("phone", "").equals(edt_phone.getText().toString())) {
										signup_state.edit().putString("jgid", "").commit();
									}
									SharedPreferences.Editor editor = signup_state
											.edit();
									editor.putBoolean("signup_state", false);
									editor.putString("phone", edt_phone.getText()
											.toString());
									// Each id is appended unless already present, which is checked
									// by wrapping both in commas. Stored "" with ids 5, 7, 5 gives
									// ",5", then ",5,7", and the second 5 finds ",5," and is
									// skipped. The commit inside the loop is needed because each
									// pass reads the value back from signup_state.
									for (int i = 0; i < lists.size(); i++) {

										editor.putString(
												"jgid",
												(signup_state.getString("jgid", "") + ",")
														.contains(","
																+ lists.get(i).getJgid()
																+ ",") ? signup_state
														.getString("jgid", "")
														: signup_state.getString(
																"jgid", "")
																+ ","
																+ lists.get(i).getJgid());
										editor.commit();
									}
								} else {
									mHandler.sendEmptyMessageDelayed(0, 1000);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.i("tag---", "msg--message-userurl->come in detail catch");	
							}
							
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error) {
							Log.i("tag---", "msg--message-userurl->come in detail1 fail");
						}
					});
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Intent intent = new Intent(this, AdActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_register:
			Intent intent_register = new Intent(this, RegisterActivity.class);
			startActivity(intent_register);
			break;

			case R.id.tv_forgetPwd:
				Intent intent_forgetPwd = new Intent(this, ForgetPwdActivity.class);
				startActivity(intent_forgetPwd);
				break;
			
			case R.id.btn_login:
				UserLogin();
				break;


			default:
				break;
		}
	}

	//登陆判断
	private void  UserLogin(){
		if (!network.isNetworkAvailable(this)) {
            Toast.makeText(this, "您的网络好像出问题啦", Toast.LENGTH_SHORT).show();
        } else {
			
			
			RequestParams params = new RequestParams();
			params.put("p", edt_phone.getText().toString());
			params.put("m", input_password.getText().toString());
			
			HttpHelper.getdetail1("http://api.app-host.example/api/api.php?k=YOUR_API_KEY&a=cku",
                    params, new AsyncHttpResponseHandler() {
							// result and msg belong to this handler instance, so each login tap
							// gets its own Message.
							String result = null;
							Message msg = new Message();							
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								result = new String(responseBody, "utf-8");
								
								// Only the exact reply "success" logs in; the exact
								// wrong-credentials text maps to 102, and any other body maps to
								// 101. A transport failure sends no message at all.
								if (result.toString().equals("success")) {
									msg.what = 100;
									mHandler.sendMessage(msg);
								} else if (result.toString().equals("您输入的手机号或密码错误")) {
									msg.what = 102;
									mHandler.sendMessage(msg);
								} else {
									msg.what = 101;
									mHandler.sendMessage(msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error) {
							
						}
					});
        }
	}
	
	//用户信息填入
	private void UserLogin2 ( String phone){
		if (!network.isNetworkAvailable(this)) {
            Toast.makeText(this, "您的网络好像出问题啦", Toast.LENGTH_SHORT).show();
        } else {
        	
        	// Shows the loading dialog; it is dismissed by message 0 from
        	// getCollectionOrganization, not by this request.
        	mHandler.sendEmptyMessage(1);
			RequestParams params = new RequestParams();			
			params.put("p", phone);
			
			HttpHelper.getdetail1("http://api.app-host.example/api/api.php?k=YOUR_API_KEY&a=getu",
                    params, new AsyncHttpResponseHandler() {
							String result = null;
												
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								result = new String(responseBody, "utf-8");

								Gson gson = new Gson();
								List<User> lists = new ArrayList<>();
								lists = gson.fromJson(result, new TypeToken<List<User>>() {
								}.getType());
								
								// Only the first user in the array is saved; an empty array throws
								// inside the try and is only printed, which leaves the preferences
								// unchanged.
								User mUser = lists.get(0);
								SaveUserInfos(mUser);								

							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error) {
							
						}

						//保存用户信息
						private void SaveUserInfos(User mUser) {
							// Writes the keys LiveShowActivity later reads (nickname, major,
							// phone, userid), plus the password typed in the form, in one commit.
							SharedPreferences.Editor editor = sp_login.edit();
							editor.putString("phone", mUser.getUserphone());
							editor.putString("major", mUser.getUsermajor());
							editor.putString("train", mUser.getUserpeixun());
							editor.putString("grade",mUser.getUsernianfen());
							editor.putString("score",mUser.getUserwhfsx());
							editor.putString("province",mUser.getUserprovince());
							editor.putString("token",mUser.getUsertoken());
							editor.putString("nickname", mUser.getUsername());
							editor.putString("userimg", mUser.getUserheadimg());
							editor.putString("pwd", input_password.getText().toString());
							editor.putString("userid",mUser.getUserid());
							editor.commit();
						}
					});
        }
		
	}
	
	
}
