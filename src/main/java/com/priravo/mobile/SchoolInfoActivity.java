/*
 * Shows one school's details. On creation it checks connectivity, shows a loading dialog, and
 * posts two values to the school API: the school id from the launching intent and the phone number
 * saved under user_login. It then parses the JSON reply with Gson and fills a list header and an
 * adapter from it. A tap on the collection label posts the same id and phone to a second API
 * action. When that reply contains "success", it flips the local flag and switches the label
 * between its two looks. The dialog is shown and dismissed only through mHandler messages 1 and 0,
 * and flag must match the label so each toggle starts from the right state.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.adapter.SchoolInfoInnerAdapterAll;
import com.priravo.mobile.entity.SchoolInfos;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.CircleImageView1;
import com.priravo.mobile.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SchoolInfoActivity extends Activity implements View.OnClickListener{

	private Handler_Network network;
	private CircleImageView1 civ_school_icon;
	private TextView title_school_name;
	private TextView tv_school_name;
	private TextView tv_school_region;
	private TextView tv_school_category;
	private TextView tv_school_class;
	private TextView tv_school_benke;
	private TextView tv_fans_num;
	private ListView lv_all_title;
	private List<SchoolInfos> lists; 
	private ImageView iv_back;
	private TextView tv_collection_state;
	private SharedPreferences initinfo;
	private ImageLoader loader = null;
	private DisplayImageOptions options = null;
	/**
	 * True while the school is shown as collected; set from scstatus on load and inverted after
	 * each successful toggle reply.
	 */
	private boolean flag=false;
	private ShapeLoadingDialog shapeLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_info);
		network = new Handler_Network();
		shapeLoadingDialog=new ShapeLoadingDialog(this);
		shapeLoadingDialog.setLoadingText("加载中...");
		lists = new ArrayList<SchoolInfos>(); 
		loader = ImageLoader.getInstance();
		// Images show the icon drawable while loading and on failure, are cached on disk only, and
		// are decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) with integer
		// subsampling to keep bitmaps small.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon).showImageOnFail(R.drawable.icon).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Supplies the phone number sent with both requests; a missing entry falls back to the
		// default given in each getString call.
		initinfo = getSharedPreferences("user_login", MODE_PRIVATE);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		title_school_name = (TextView) findViewById(R.id.title_school_name);
		lv_all_title = (ListView) findViewById(R.id.lv_all_title);
		
		// The detail fields live in this separately inflated view, so they are looked up on header
		// rather than on the activity.
		View header = View.inflate(this, R.layout.school_item_header, null);
		tv_school_name = (TextView) header.findViewById(R.id.tv_school_name);
		tv_school_region = (TextView) header.findViewById(R.id.tv_school_region);
		tv_school_category = (TextView) header.findViewById(R.id.tv_school_category);
		tv_school_class = (TextView) header.findViewById(R.id.tv_school_class);
		tv_school_benke = (TextView) header.findViewById(R.id.tv_school_benke);
		tv_fans_num = (TextView) header.findViewById(R.id.tv_fans_num);
		tv_collection_state = (TextView) header.findViewById(R.id.tv_collection_state);
		civ_school_icon=(CircleImageView1) header.findViewById(R.id.civ_school_icon);
		
		// The header is added here, before initSchoolInfo later calls setAdapter, because older
		// ListView versions reject headers added after an adapter is set.
		lv_all_title.addHeaderView(header);
		tv_collection_state.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		initData();
	}
	
	protected void initSchoolInfo(SchoolInfos sInfos) {
		title_school_name.setText(sInfos.schoolinfo.name);
		// The image path is dir and xh appended directly to the base, with no separator inserted
		// between them.
		final String url="http://images.example/s/"+sInfos.schoolinfo.dir+sInfos.schoolinfo.xh;
		loader.displayImage(url, civ_school_icon,options);
		tv_school_name.setText(sInfos.schoolinfo.name);
		tv_school_region.setText(sInfos.schoolinfo.szd);
		tv_school_category.setText(sInfos.schoolinfo.lx);
		tv_school_class.setText(sInfos.schoolinfo.xz);
		tv_school_benke.setText(sInfos.schoolinfo.ls);
		tv_fans_num.setText(sInfos.schoolinfo.score);
		// Only the exact string "yes" counts as collected; null or any other value gives the
		// not-collected look.
		if("yes".equals(sInfos.scstatus)){
			flag=true;
			tv_collection_state.setText("已收藏");
			tv_collection_state.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_shoucang));
			tv_collection_state.setTextColor(getResources().getColor(R.color.white));
		}else{
			flag=false;
			tv_collection_state.setText("未收藏");
			tv_collection_state.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_shoucang2));
			tv_collection_state.setTextColor(getResources().getColor(R.color.gray));
		}
		// The adapter receives the whole parsed object and supplies the rows shown below the
		// header.
		SchoolInfoInnerAdapterAll adapter = new SchoolInfoInnerAdapterAll(
				SchoolInfoActivity.this,sInfos);
		lv_all_title.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_collection_state:
			addCollectionState();
			break;
		default:
			break;
		}
	}
	
	private void addCollectionState() {
		if (!Handler_Network.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			// The same intent extra is sent under the key schoolid here, while initData sends it
			// as sid.
			params.put("schoolid", getIntent().getStringExtra("id"));
			params.put("userphone", initinfo.getString("phone", ""));
			HttpHelper
					.getdetail1(
							"http://api.example/api/column_school.php?k=YOUR_API_KEY&a=sc",
							params, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int arg0, Header[] arg1,
										byte[] arg2) {
									try {
										String result = new String(arg2, "utf-8");
										// Any body containing "success" toggles the label, and
										// other bodies leave flag and label unchanged. The new
										// state comes from the local flag, not from the reply.
										if (result.toString().contains("success")) {
											if(flag==true){
												flag=false;
												tv_collection_state.setText("未收藏");
												tv_collection_state.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_shoucang2));
												tv_collection_state.setTextColor(getResources().getColor(R.color.gray));
											}else{
												flag=true;
												tv_collection_state.setText("已收藏");
												tv_collection_state.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_shoucang));
												tv_collection_state.setTextColor(getResources().getColor(R.color.white));
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										Log.i("tag---",
												"msg--message-userurl->come in detail catch");
									}
								}

								@Override
								public void onFailure(int arg0, Header[] arg1,
										byte[] arg2, Throwable arg3) {
									Log.i("tag---",
											"msg--message-userurl->come in detail1 fail");
								}
							});
		}

	}
	
	/**
	 * Built on the main thread during field initialization, so messages run there: what 1 shows
	 * the loading dialog, what 0 dismisses it, and other values do nothing.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				shapeLoadingDialog.dismiss();
				break;
			case 1:
				shapeLoadingDialog.show();
				break;
			}
		}
	};
	
	private void initData() {
		if (!Handler_Network.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is shown before the request goes out; when the network is down, neither
			// the dialog nor the request happens.
			mHandler.sendEmptyMessage(1);
			RequestParams params = new RequestParams();
			params.put("sid", getIntent().getStringExtra("id"));
			params.put("userphone", initinfo.getString("phone", ""));
			HttpHelper
					.getdetail1(
							"http://api.example/api/column_school.php?k=YOUR_API_KEY&a=gs",
							params, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int arg0, Header[] arg1,
										byte[] arg2) {
									try {
										String result = new String(arg2, "utf-8");
										// A body containing "id" is taken as a school record; the
										// dismiss is queued for 1000 ms later while parsing and
										// filling the views run immediately.
										if (result.toString().contains("id")) {
											mHandler.sendEmptyMessageDelayed(0, 1000);
											Gson gson = new Gson();
											SchoolInfos s = gson.fromJson(result,SchoolInfos.class);
											initSchoolInfo(s);
										} else {
											mHandler.sendEmptyMessage(0);
										}
									} catch (Exception e) {
										e.printStackTrace();
										Log.i("tag---",
												"msg--message-userurl->come in detail catch");
									}
								}

								@Override
								public void onFailure(int arg0, Header[] arg1,
										byte[] arg2, Throwable arg3) {
									// A failed request closes the dialog at once, with no delay.
									mHandler.sendEmptyMessage(0);
									Log.i("tag---",
											"msg--message-userurl->come in detail1 fail");
								}
							});
		}
	}
}
