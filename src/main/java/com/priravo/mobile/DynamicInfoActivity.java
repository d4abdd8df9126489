/*
 * Opens the web page whose address arrives in the "url" extra inside an embedded WebView. onCreate
 * checks connectivity first. When offline it only shows a toast and loads nothing. Otherwise it
 * loads the page and installs a client that keeps followed links in the same view.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.priravo.mobile.utils.Handler_Network;

/**
 * 动态详情Activity
 */
public class DynamicInfoActivity extends Activity {

    private WebView wv_dynamic_info;
    private ImageView iv_back;

    private Handler_Network network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_info);
        network = new Handler_Network();
        wv_dynamic_info = (WebView) findViewById(R.id.wv_dynamic_info);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Connectivity is checked once at creation; a connection lost later is not detected here.
        if (!Handler_Network.isNetworkAvailable(this)) {
            Toast.makeText(DynamicInfoActivity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
        } else {
            // The client is attached right after loadUrl and governs navigation from then on,
            // including links the user taps in the loaded page.
            wv_dynamic_info.loadUrl(getIntent().getStringExtra("url"));
            // 点击网页中的链接时在当前 WebView 中打开,而不是调用系统浏览器
            wv_dynamic_info.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                        String url) {
                    // Returning true tells the WebView this method already handled the navigation,
                    // so it does not start a load of its own.
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }
}
