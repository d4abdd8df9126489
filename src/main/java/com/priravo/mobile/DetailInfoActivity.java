/*
 * Displays a title and a plain-text body handed over by the caller, with no network access. Both
 * come from the "title" and "content" intent extras, and the back image closes the screen.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 详情页面
 *
 */
public class DetailInfoActivity extends Activity {

    private ImageView iv_back;
    private TextView title_detail_name;
    private TextView tv_detailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        title_detail_name = (TextView) findViewById(R.id.title_detail_name);
        tv_detailInfo = (TextView) findViewById(R.id.tv_detailInfo);
        // 使内容区域可以滚动
        tv_detailInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        // 设置行间距
        tv_detailInfo.setLineSpacing(25, 1);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_detail_name.setText(getIntent().getStringExtra("title"));
        // The content is set as plain text, so any markup in the extra appears literally, unlike
        // the HTML rendering on the course screen.
        tv_detailInfo.setText(getIntent().getStringExtra("content"));
    }
}
