/*
 * Resets a forgotten password in three server steps driven by two buttons. The code button
 * validates an 11-character phone, starts a 60-second countdown thread that disables the button,
 * and asks the server for a verification code. The submit button validates all fields, then
 * checkCode asks the server to verify the code. An exact "success" reply sets flag and posts
 * message 1 to mHandler, which checks the password and calls modifyPwd. That call finishes the
 * screen on another "success" reply.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;

import org.apache.http.Header;

/**
 * 忘记密码Activity
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {

    private Button btn_register, btn_acquire_code;
    private EditText edt_phone, edt_acquire_code, input_password;
    private RelativeLayout rr_touch;
    private LinearLayout ll_touch;
    private ImageView iv_back;

    /**
     * Written only by the code-check callback, true after the server accepts the code and false
     * after it rejects it; mHandler reads it before changing the password.
     */
    private boolean flag = false;
    /**
     * Holds the latest countdown thread; each valid press of the code button creates and starts a
     * new one.
     */
    Thread thread = null;
    /**
     * Guards the countdown loop; the thread sets it false when the loop ends and back to true
     * right after, along with resetting i.
     */
    private boolean tag = true;
    /**
     * Seconds left in the countdown, written by the background thread and read by the UI runnables
     * it posts.
     */
    private int i = 60;
    public boolean isChange = false;

    private Handler_Network network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        network = new Handler_Network();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_acquire_code = (Button) findViewById(R.id.btn_acquire_code);
        rr_touch = (RelativeLayout) findViewById(R.id.rr_touch);
        ll_touch = (LinearLayout) findViewById(R.id.ll_touch);
        btn_register = (Button) findViewById(R.id.btn_register);

        edt_acquire_code = (EditText) findViewById(R.id.edt_acquire_code);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        input_password = (EditText) findViewById(R.id.input_password);

        iv_back.setOnClickListener(this);
        btn_acquire_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        // Touching the blank background moves focus off the text fields onto this layout;
        // returning false lets the touch continue to other handlers.
        rr_touch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当焦点不在 EditView 上面时获取
                rr_touch.setFocusable(true);
                rr_touch.setFocusableInTouchMode(true);
                rr_touch.requestFocus();
                return false;
            }
        });
        ll_touch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当焦点不在 EditView 上面时获取
                ll_touch.setFocusable(true);
                ll_touch.setFocusableInTouchMode(true);
                ll_touch.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_acquire_code:
                if (!Handler_Network.isNetworkAvailable(this)) {
                    Toast.makeText(ForgetPwdActivity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
                } else {
                    String tmpPhone = edt_phone.getText().toString();
                    // Only the length is checked, so any 11-character input, digits or not, is
                    // accepted.
                    if (tmpPhone.length() == 11) {
                        // The button gets its plain label and is made clickable before the
                        // countdown starts; the thread then greys it out and disables it on every
                        // tick.
                        btn_acquire_code.setText("获取验证码");
                        btn_acquire_code.setClickable(true);
                        isChange = true;
                        changeBtnGetCode();
                        // Focus moves to the code field so the user can type the code while the
                        // request is in flight.
                        edt_acquire_code.requestFocus();
                        getCode(tmpPhone);
                    } else {
                        Toast.makeText(ForgetPwdActivity.this, getResources().getString(R.string.register_rule), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btn_register:
                // Fields are trimmed before the empty test, so blank input counts as empty here,
                // while the length check below uses the untrimmed phone text.
                if (edt_phone.getText().toString() == null
                        || edt_acquire_code.getText().toString() == null
                        || input_password.getText().toString() == null
                        || edt_phone.getText().toString().trim().equals("")
                        || edt_acquire_code.getText().toString().trim().equals("")
                        || input_password.getText().toString().trim().equals("")) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入正确信息",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (edt_phone.getText().toString().length() == 11) {
                        if (!Handler_Network.isNetworkAvailable(this)) {
                            Toast.makeText(ForgetPwdActivity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
                        } else {
                            // The verification result arrives later in the checkCode callback,
                            // which drives the rest of the flow through mHandler.
                            checkCode(edt_phone.getText()
                                    .toString(), edt_acquire_code.getText()
                                    .toString());
                        }

                    } else {
                        Toast.makeText(ForgetPwdActivity.this, "请输入正确的手机格式",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread. checkCode posts message 1 only after an accepted code, and the
     * password field is read at that moment, so edits made while the check was pending are used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (flag) {
                    // A trimmed length of 0 catches both empty and all-blank passwords; the
                    // untrimmed text is what gets sent.
                    if (input_password.getText().toString().trim().length() == 0 || input_password.getText().toString() == null
                            || input_password.getText().toString().trim() == "") {
                        Toast.makeText(ForgetPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        String tmpPwd = input_password.getText().toString();
                        modifyPwd(edt_phone.getText().toString(), tmpPwd);
                    }
                } else {
                    Toast.makeText(ForgetPwdActivity.this, "验证码填写不正确", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Sends the phone as p and the new password as userpass. Only the exact reply "success" closes
     * the screen; any other reply keeps it open with a failure toast.
     */
    private void modifyPwd(String tmpPhone, String tmpPwd) {
        RequestParams params = new RequestParams();
        params.put("p", tmpPhone);
        params.put("userpass", tmpPwd);
        HttpHelper
                .getdetail1(
                        "http://api.example/api/api.php?k=YOUR_API_KEY&a=setu",
                        params, new AsyncHttpResponseHandler() {
                            String result = null;

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] arg1, byte[] arg2, Throwable arg3) {
                                Log.i("tag---->", "msg--fail-check->"
                                        + statusCode);
                            }

                            @Override
                            public void onSuccess(int arg0, Header[] arg1,
                                                  byte[] arg2) {
                                try {
                                    result = new String(arg2, "utf-8");
                                    if (result.toString().equals("success")) {
                                        finish();
                                        Toast.makeText(ForgetPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ForgetPwdActivity.this, "密码修改失败-"
                                                + result.toString() + tmpPhone + "-" + tmpPwd, Toast.LENGTH_SHORT).show();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Sends the phone as p and the code as c for server-side verification. The request is
     * asynchronous, so the returned value is flag as it stood before this reply arrives. The
     * outcome is acted on inside onSuccess.
     */
    private boolean checkCode(String tmpPhone, String code) {
        RequestParams params = new RequestParams();
        params.put("p", tmpPhone);
        params.put("c", code);
        HttpHelper
                .getdetail1(
                        "http://api.example/api/api.php?k=YOUR_API_KEY&a=ck",
                        params, new AsyncHttpResponseHandler() {
                            String result = null;

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] arg1, byte[] arg2, Throwable arg3) {
                                Log.i("tag---->", "msg--fail-check->"
                                        + statusCode);
                            }

                            @Override
                            public void onSuccess(int arg0, Header[] arg1,
                                                  byte[] arg2) {
                                try {
                                    result = new String(arg2, "utf-8");
                                    Log.i("tag---->",
                                            "msg--success--check-->"
                                                    + result.toString());
                                    // Only an exact "success" counts; any other text, even with
                                    // surrounding whitespace, sets flag false and shows an error
                                    // toast.
                                    if (result.toString().equals("success")) {
                                        flag = true;
                                        mHandler.sendEmptyMessage(1);
                                    } else {
                                        Toast.makeText(ForgetPwdActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                                        flag = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
        return flag;
    }

    /**
     * Asks the server to issue a code for phone p. The reply is only logged, so the countdown runs
     * whether or not this request succeeds.
     */
    public void getCode(String p) {
        RequestParams params = new RequestParams();
        params.put("p", p);
        HttpHelper
                .getdetail1(
                        "http://api.example/api/api.php?k=YOUR_API_KEY&a=sk",
                        params, new AsyncHttpResponseHandler() {
                            String result = null;

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] arg1, byte[] arg2, Throwable arg3) {
                                Log.i("tag---->", "msg--fail-->" + statusCode);
                            }

                            @Override
                            public void onSuccess(int arg0, Header[] arg1,
                                                  byte[] arg2) {
                                try {
                                    result = new String(arg2, "utf-8");
                                    Log.i("tag---->",
                                            "msg--success-->"
                                                    + result.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * 点击获取验证码后显示验证码操作
     */
    private void changeBtnGetCode() {
        // The countdown runs off the main thread so its one-second sleeps do not block the UI;
        // every button change is posted back through runOnUiThread.
        thread = new Thread() {
            @Override
            public void run() {
                if (tag) {
                    while (i > 0) {
                        // Decrementing before posting means a start of 60 shows 59 first and 0
                        // last, about one second apart.
                        i--;
                        if (ForgetPwdActivity.this == null) {
                            break;
                        }
                        ForgetPwdActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                btn_acquire_code.setText("获取验证码(" + i + ")");
                                btn_acquire_code.setBackgroundColor(getResources().getColor(R.color.gray));
                                btn_acquire_code.setClickable(false);
                            }
                        });
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread here with an exception, skipping the
                            // counter and button reset below.
                            throw new RuntimeException(e);
                        }
                    }
                    tag = false;
                }
                // Resetting i and tag lets the next press start again from 60.
                i = 60;
                tag = true;
                if (ForgetPwdActivity.this == null) {
                    return;
                }

                ForgetPwdActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Restoring the common colour, the plain label and clickability lets the
                        // user request a new code.
                        btn_acquire_code.setBackgroundColor(getResources().getColor(R.color.common));
                        btn_acquire_code.setText("获取验证码");
                        btn_acquire_code.setClickable(true);
                    }
                });
            }
        };
        thread.start();
    }
}
