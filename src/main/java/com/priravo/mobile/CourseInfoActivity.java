/*
 * Shows a course's title and its HTML description fetched from the server. onCreate wires the back
 * button, puts the "title" intent extra into the header and starts getCourseInfo. getCourseInfo
 * sends the "id" extra as kcid. On success it decodes a JSON list of CourseInfo and renders the
 * first item's kcjj field as HTML in the scrollable text view.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.entity.CourseInfo;
import com.priravo.mobile.utils.HttpHelper;

import java.util.List;

import org.apache.http.Header;

/**
 * KC详情Activity
 */
public class CourseInfoActivity extends Activity {

    private ImageView iv_back;
    private TextView title_school_name;
    private TextView tv_courseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        title_school_name = (TextView) findViewById(R.id.title_school_name);
        tv_courseInfo = (TextView) findViewById(R.id.tv_courseInfo);
        // 使内容区域可以滚动
        tv_courseInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        // 设置行间距
        tv_courseInfo.setLineSpacing(25, 1);
        // Of the two setLineSpacing arguments above, 25 is extra spacing added to each line and 1
        // leaves the line-height multiplier unchanged.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header text comes straight from the caller's "title" extra and is set before the
        // request starts, so it shows even if the fetch fails.
        title_school_name.setText(getIntent().getStringExtra("title"));
        getCourseInfo();
    }

    private void getCourseInfo() {
        RequestParams params = new RequestParams();
        // The course id is read from the "id" extra as a String, so callers must put it under that
        // key with that type.
        params.put("kcid", getIntent().getStringExtra("id"));
        HttpHelper.getdetail1(
                "http://api.example/api/column_jigou.php?k=YOUR_COLUMN_API_KEY&a=gkc",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        // A failed request is only logged; the user sees no message and the body
                        // keeps whatever the layout shows.
                        Log.i("tag---", "msg--message-userurl->come in detail1 fail");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        try {
                            String result = new String(responseBody, "utf-8");
                            Gson gson = new Gson();
                            // The reply must be a JSON array of CourseInfo objects. An empty array
                            // makes get(0) below throw, and the catch logs it and leaves the text
                            // view unchanged.
                            List<CourseInfo> courseInfos = gson.fromJson(result,
                                    new TypeToken<List<CourseInfo>>() {}.getType());
                            // Html.fromHtml turns markup in kcjj into styled text, so tags are
                            // rendered rather than shown literally.
                            tv_courseInfo.setText(Html.fromHtml(courseInfos.get(0).getKcjj()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("tag---", "msg--message-userurl->come in detail catch");
                        }

                    }
                });
    }
}
