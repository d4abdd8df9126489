/*
 * Shows an article in a WebView: the toolbar title comes from the "title" intent extra and the
 * page from the "url" extra. Without a network, only a toast appears and the WebView stays blank.
 * The back image closes the activity.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priravo.mobile.utils.Handler_Network;

/**
 * @functions 文章详情
 */
public class WenZhangInfoActivity extends Activity {
	private WebView wv_wenzhanginfo;
	private TextView title_school_name;
	private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzhang_info);
		network=new Handler_Network();
		wv_wenzhanginfo=(WebView)findViewById(R.id.wv_wenzhanginfo);
		title_school_name=(TextView)findViewById(R.id.title_school_name);
		iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭该页面
				WenZhangInfoActivity.this.finish();
			}
		});
		title_school_name.setText(getIntent().getStringExtra("title"));
		// The network is checked once, at creation; nothing here reloads the page when the
		// connection returns.
		if(!network.isNetworkAvailable(WenZhangInfoActivity.this)){
			Toast.makeText(WenZhangInfoActivity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		}else{
			wv_wenzhanginfo.loadUrl(getIntent().getStringExtra("url"));
			// Loading each clicked link into the same view and returning true keeps navigation
			// inside this WebView rather than handing it to another app.
			wv_wenzhanginfo.setWebViewClient(new WebViewClient() {  
		        @Override  
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		        	//页面加载	
					view.loadUrl(url);
		            return true;  
		            }  
		        });
		} 
	}
	private Handler_Network network;
}
