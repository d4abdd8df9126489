/*
 * First registration step: collects a phone number, an SMS verification code and a password, and
 * checks the code with the server. When the check succeeds, it stores all three in the
 * "registersp" preferences and opens Register1Activity. Requesting a code starts a 60-second
 * countdown on a worker thread, which locks the request button and updates its label through
 * runOnUiThread. Verification is asynchronous: checkCode's callback sets the shared flag field and
 * posts message 1, and mHandler then checks the password and performs the save and navigation.
 */
package com.priravo.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.utils.PublicWay;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends Activity implements OnClickListener {

    private ImageView iv_back;
    private EditText edt_phone;
    private EditText edt_acquire_code;
    private EditText input_password;
    private TextView tv_login;
    @SuppressWarnings("unused")
    private Handler_Network network;
    // 是否联网
    private boolean isNetwork;
    private Button btn_register;
    private Button btn_acquire_code;
    /**
     * Result of the last code check, written by checkCode's callback and read by mHandler when
     * message 1 arrives.
     */
    private boolean flag = false;
    Thread thread = null;
    /**
     * Countdown guard and remaining seconds, shared between the UI thread and the countdown
     * thread; the thread resets them to true and 60 when it ends.
     */
    private boolean tag = true;// 计时器标志位
    private int i = 60;
    private RelativeLayout rr_touch;
    private LinearLayout ll_touch;
    private SharedPreferences registerSp;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Registered in SignupList so Register5Activity can finish this screen when registration
        // ends or the user backs out from the last page.
        PublicWay.SignupList.add(this);
        registerSp = getSharedPreferences("registersp", Context.MODE_PRIVATE);
        network = new Handler_Network();
        // Connectivity is sampled only here, and both button checks later reuse this value, so a
        // connection gained or lost after the screen opens goes unnoticed.
        isNetwork = Handler_Network.isNetworkAvailable(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_login = (TextView) findViewById(R.id.tv_login);
        btn_acquire_code = (Button) findViewById(R.id.btn_acquire_code);
        rr_touch = (RelativeLayout) findViewById(R.id.rr_touch);
        ll_touch = (LinearLayout) findViewById(R.id.ll_touch);
        btn_register = (Button) findViewById(R.id.btn_register);
        edt_acquire_code = (EditText) findViewById(R.id.edt_acquire_code);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        input_password = (EditText) findViewById(R.id.input_password);
        
        iv_back.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        btn_acquire_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // editText获取焦点事件
        rr_touch.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Making the container focusable and giving it focus pulls focus away from the
                // text fields when blank space is touched; returning false lets the touch continue
                // to other handlers.
                rr_touch.setFocusable(true);
                rr_touch.setFocusableInTouchMode(true);
                rr_touch.requestFocus();
                return false;
            }
        });
        ll_touch.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_touch.setFocusable(true);
                ll_touch.setFocusableInTouchMode(true);
                ll_touch.requestFocus();
                return false;
            }
        });
    }

    /*
     * 监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Opens the ad screen without finishing this one.
                Intent intent1 = new Intent(this, AdActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_acquire_code:
            	if (!isNetwork) {
                    Toast.makeText(this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
                } else {
                    String tmpPhone = edt_phone.getText().toString();
                    // Only an entry of exactly 11 characters triggers a code request; with 10
                    // digits, for example, the register_rule message appears instead.
                    if (tmpPhone.length() == 11) {
                        btn_acquire_code.setText("获取验证码");
                        btn_acquire_code.setClickable(true);
                        isChange = true;
                        // Locks the button for the countdown before the request is sent.
                        changeBtnGetCode();
                        getCode(tmpPhone);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.register_rule), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_register:
                // 判断是否已经输入电话号和验证码
                if (edt_phone.getText().toString() != null
                && edt_acquire_code.getText().toString() != null
                && input_password.getText().toString() != null) {
                // 判断是否输入11位电话号
                    if (edt_phone.getText().toString().length() == 11) {
                        // With an 11-character number and a connection, the code check runs. Its
                        // boolean result is not used here because the outcome arrives later
                        // through flag and message 1.
                        if (!isNetwork) {
                            Toast.makeText(this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
                        }else {
                            checkCode(
                                        edt_phone.getText().toString(),
                                        edt_acquire_code.getText().toString());
                            }
                        } else {
                            Toast.makeText(this, "请输入正确的手机格式", Toast.LENGTH_SHORT).show();
                        }
            } else {
                    Toast.makeText(this, "请输入正确信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_login:
                // Opens the login screen; this activity stays in the stack.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent); 
                break;
            default:
                break;
        }
    }

    /**
     * 验证 验证码
     * 
     */
    private boolean checkCode(String tmpPhone, String code) {
        // Sends the phone number as "p" and the entered code as "c".
        RequestParams params = new RequestParams();
        params.put("p", tmpPhone);
        params.put("c", code);
        HttpHelper
                .getdetail1(
                        "http://api.example/api/api.php?k=YOUR_API_KEY&a=ck",
                        params, new AsyncHttpResponseHandler() {
                            String result = null;

                            @Override
                            public void onSuccess(
                                    int arg0,
                                    org.apache.http.Header[] arg1,
                                    byte[] arg2) {
                                try {
                                    result = new String(arg2, "utf-8");
                                    Log.i("tag---->",
                                            "msg--success--check-->"
                                                    + result.toString());
                                    // Only the exact body "success" passes. It sets flag before
                                    // posting message 1, so mHandler sees true; any other text
                                    // shows a wrong-code toast and clears flag.
                                    if (result.toString().equals("success")) {
                                        flag = true;
                                        mHandler.sendEmptyMessage(1);
                                    } else {
                                        Toast.makeText(RegisterActivity.this,
                                                "验证码输入有误", Toast.LENGTH_SHORT)
                                                .show();
                                        flag = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int arg0,
                                    org.apache.http.Header[] arg1, byte[] arg2,
                                    Throwable arg3) {
                                // Network or HTTP failure is only logged: no toast appears and
                                // flag keeps its previous value.
                                Log.i("tag---->", "msg--fail-check->"
                                        + arg0);
                            }

                        });
        // The value returned is flag as it stands when the request is sent, not this reply's
        // result; the callback above handles the reply.
        return flag;
    }

    /**
     * 获取验证码
     * 
     */
    public void getCode(String phone) {
        // Asks the server to send a code to the phone. The reply is only logged, so a failed send
        // is not reported to the user.
        RequestParams params = new RequestParams();
        params.put("p", phone);
        HttpHelper
                .getdetail1(
                        "http://api.example/api/api.php?k=YOUR_API_KEY&a=sk",
                        params, new AsyncHttpResponseHandler() {
                            String result = null;

                            @Override
                            public void onSuccess(
                                    int arg0,
                                    org.apache.http.Header[] arg1,
                                    byte[] arg2) {
                                try {
                                    result = new String(arg2, "utf-8");
                                    Log.i("tag---->", "msg--success-->" + result.toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int arg0,
                                    org.apache.http.Header[] arg1, byte[] arg2,
                                    Throwable arg3) {
                                Log.i("tag---->", "msg--fail-->" + arg0);
                            }

                        });
    }

    /**
     * 改变获取验证码颜色和样式
     * 
     */
    private void changeBtnGetCode() {
        // The countdown runs off the UI thread because it sleeps a second per step; every view
        // change is posted back with runOnUiThread.
        thread = new Thread() {
            @Override
            public void run() {
                if (tag) {
                    // Counting down from 60, each pass first decrements i, so the label goes from
                    // 59 down to 0 over about 60 seconds.
                    while (i > 0) {

                        i--;
                        if (RegisterActivity.this != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btn_acquire_code.setText("获取验证码("+ i + ")");
                                    btn_acquire_code.setBackgroundColor(getResources().getColor(R.color.gray));
                                    // The button stays unclickable for the whole countdown, so no
                                    // second countdown thread starts and shares i and tag.
                                    btn_acquire_code.setClickable(false);
                                }
                            });

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }

                        } else {
                            break;
                        }
                    }
                    tag = false;
                }
                // Resets the counter so the next request starts a fresh 60-second countdown, then
                // restores the normal colour, label and clickability.
                i=60;
                tag = true;
                if (RegisterActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_acquire_code.setBackgroundColor(getResources().getColor(R.color.common));
                            btn_acquire_code.setText("获取验证码");
                            btn_acquire_code.setClickable(true);
                        }
                    });
                }

            }
        };
        thread.start();
    }

    public boolean isChange = false;
    /**
     * Handles only message 1, sent after a successful code check. A password counts as present
     * when it is non-empty after trimming; then phone, code and password are committed to
     * "registersp" before Register1Activity starts, so later steps can read them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (flag) {
                    if (input_password.getText().toString().trim().length() != 0 && 
                            input_password.getText().toString() != null
                            && input_password.getText().toString().trim() != "") {
                        String tmpCode = edt_acquire_code.getText().toString();
                        String tmpPwd = input_password.getText().toString();
                        Intent intent = new Intent(RegisterActivity.this,Register1Activity.class);
                        Editor editor = registerSp.edit();
                        editor.putString("phone", edt_phone.getText().toString());
                        editor.putString("code", tmpCode);
                        // The password is stored as entered, untrimmed, though the emptiness test
                        // above trims it; "  ab " is saved with its spaces.
                        editor.putString("pwd", tmpPwd);
                        editor.commit();
                        startActivity(intent);
                    } else {
                        Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "验证码填写不正确",Toast.LENGTH_SHORT).show();
                }
            }
        }

    };
}
