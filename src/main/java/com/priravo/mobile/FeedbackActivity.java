/*
 * Collects free-text feedback and posts it to the server together with the user's stored phone
 * number. onClick sends the back image to finish and the submit button to a non-empty check.
 * submitQz then checks connectivity, builds the request and sends it. The response handler toasts
 * the outcome and closes the screen only when the reply text contains "success".
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;

import org.apache.http.Header;

public class FeedbackActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private EditText edt_suggestions;
    private Button btn_submit;

    private Handler_Network network;
    private SharedPreferences initinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        network = new Handler_Network();
        // Opens the "user_login" preferences in private mode; only its "phone" key is read, inside
        // submitQz.
        initinfo = getSharedPreferences("user_login", MODE_PRIVATE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        edt_suggestions = (EditText) findViewById(R.id.edt_suggestions);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // The text is compared with "" without trimming, so input made only of spaces
                // passes this check and is sent.
                if (edt_suggestions.getText().toString() == null
                        || edt_suggestions.getText().toString().equals("")) {
                    Toast.makeText(FeedbackActivity.this, "反馈内容不能为空",
                            Toast.LENGTH_SHORT).show();
                } else {
                    submitQz();
                }
                break;
        }
    }

    private void submitQz() {
        if (!Handler_Network.isNetworkAvailable(this)) {
            Toast.makeText(FeedbackActivity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            // When no phone has been stored, a fixed default string is sent instead, so the
            // request always carries a p value.
            params.put("p", initinfo.getString("phone", "手机"));
            params.put("c", edt_suggestions.getText().toString());
            // The version field goes out as the text "13.006", built by concatenating the double
            // literal onto an empty string.
            params.put("v", "" + 13.006);
            // Both callbacks below update views directly; the async handler is created here on the
            // main thread and delivers its callbacks there.
            HttpHelper
                    .getdetail1(
                            "http://api.example/api/api.php?k=YOUR_API_KEY&a=addfb",
                            params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode,
                                                      Header[] headers, byte[] responseBody, Throwable error) {
                                    // A failed request is only logged, so the user gets no toast
                                    // and the typed feedback stays on screen.
                                    Log.i("tag---", "msg--message-userurl->come in detail1 fail");
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers,
                                                      byte[] responseBody) {
                                    try {
                                        String result = new String(responseBody, "utf-8");
                                        // Success is a substring test, so any reply containing
                                        // "success" counts; the password screen instead requires
                                        // an exact match.
                                        if (result.toString().contains("success")) {
                                            Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                                            // The screen closes only on success, so after a
                                            // failure the typed text remains for another attempt.
                                            finish();
                                        } else {
                                            Toast.makeText(FeedbackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
                                        }
                                        Log.i("tag---", "msg--message----collection-->" + result.toString());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.i("tag---",
                                                "msg--message-userurl->come in detail catch");
                                    }

                                }
                            });
        }
    }

}
