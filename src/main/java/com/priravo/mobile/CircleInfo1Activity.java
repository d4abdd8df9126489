/*
 * Shows one community post with its comments, and lets the logged-in user like the post or add a
 * comment. onCreate builds a header view for the post, wires the listeners and, if the network is
 * up, calls initSingleCircleData. That call fetches the post by the intent's "id" extra, fills the
 * header, then calls initSingleCircleListView to load comments into a CommentAdapter with the
 * header attached. Liked post ids are kept as a comma-joined string in the "zan_state" preferences
 * so the like icon still shows after a restart. Every request goes through HttpHelper.getdetail1,
 * and its callbacks update the views directly.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.adapter.CommentAdapter;
import com.priravo.mobile.adapter.GridFiguresAdapter;
import com.priravo.mobile.entity.CommentInfo;
import com.priravo.mobile.entity.SingleCircle;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.CircleImageView;
import com.priravo.mobile.widget.SubGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity is the click listener for the back arrow, the send button and the like counter; the
 * other listeners are anonymous classes or the inner item listener.
 */
public class CircleInfo1Activity extends Activity implements View.OnClickListener{
	private ImageView iv_back;
	private ListView lv_comment_info;
	private CircleImageView usericon;
	private TextView userName,provinceName,gradeNum,dynamicTime,yourFeels,quesAnswer,zan,pinglun;
	private SubGridView gv_figurePhotos;
	private TextView comment_submit;
	private EditText comment_content;
	private RelativeLayout touch;
	private CommentAdapter adapter;
	// "communityid" holds a comma-separated list of ids the user has already liked
	private SharedPreferences zan_state;
	private ImageLoader loader = null;
	/**
	 * Built in onCreate. Images are cached on disk only, the loading and failure images are the
	 * same drawable, and RGB_565 uses two bytes per pixel instead of ARGB_8888's four.
	 */
	private DisplayImageOptions options = null;
	private Handler_Network network;
	/**
	 * Inflated once in onCreate with no parent. It is reused as the comment list's header each
	 * time comments load, so the post's name, time, counters and photos live here rather than in
	 * the activity layout.
	 */
	private View header = null;
	/**
	 * Holds the parsed reply of initSingleCircleData. It stays null until that request succeeds,
	 * and only element 0, the post itself, is ever read.
	 */
	private List<SingleCircle> listsCircles;
	/**
	 * Its "userid" entry decides whether liking and commenting are allowed; an empty value sends
	 * the user to LoginActivity.
	 */
	private SharedPreferences sp_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circleinfo);
		zan_state=this.getSharedPreferences("zan_state", MODE_PRIVATE); 
		network=new Handler_Network();
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		sp_login = this.getSharedPreferences("user_login", MODE_PRIVATE);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		header = View.inflate(CircleInfo1Activity.this, R.layout.activity_circleinfo_header,
				null);
		usericon=(CircleImageView) header.findViewById(R.id.usericon);
		userName=(TextView) header.findViewById(R.id.userName);
		provinceName=(TextView) header.findViewById(R.id.provinceName);
		gradeNum=(TextView) header.findViewById(R.id.gradeNum);
		dynamicTime=(TextView) header.findViewById(R.id.dynamicTime);
		yourFeels=(TextView) header.findViewById(R.id.yourFeels);
		quesAnswer=(TextView) header.findViewById(R.id.quesAnswer);
		zan=(TextView) header.findViewById(R.id.zan);
		pinglun=(TextView) header.findViewById(R.id.pinglun);
		touch=(RelativeLayout) header.findViewById(R.id.touch);
		comment_submit=(TextView) findViewById(R.id.comment_submit);
		lv_comment_info=(ListView) findViewById(R.id.lv_comment_info);
		comment_content=(EditText) findViewById(R.id.comment_content);
		comment_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The field is read rather than s, but both hold the same text. Only the
				// background differs between the two branches; the text colour is white either
				// way.
				if(!TextUtils.isEmpty(comment_content.getText().toString())){
					comment_submit.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_shoucang));
					comment_submit.setTextColor(getResources().getColor(R.color.white));
				}else{
					comment_submit.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_gray_send));
					comment_submit.setTextColor(getResources().getColor(R.color.white));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		gv_figurePhotos=(SubGridView) header.findViewById(R.id.gv_figurePhotos);
		Drawable drawable1= getResources().getDrawable(R.drawable.pinglun);
		// setCompoundDrawables draws each drawable at the bounds it already has, so every icon
		// here and below gets a fixed 40x40 box; without setBounds the bounds would be empty.
		drawable1.setBounds(0, 0, 40, 40);
		pinglun.setCompoundDrawables(drawable1, null, null, null);
		// Adding a trailing comma and searching for ",id," matches whole ids only. Example: stored
		// "-1,12,40" becomes "-1,12,40,", which contains ",12," but not ",4,". The first stored id
		// still has a leading comma because the writers prefix a default value.
		if((zan_state.getString("communityid", "")+",").contains(","+getIntent().getStringExtra("id")+",")){
			Drawable drawable= getResources().getDrawable(R.drawable.zan2);
			drawable.setBounds(0, 0, 40, 40);
			zan.setCompoundDrawables(drawable, null, null, null);
		}else{
			Drawable drawable= getResources().getDrawable(R.drawable.zan);
			drawable.setBounds(0, 0, 40, 40);
			zan.setCompoundDrawables(drawable, null, null, null);
		}
	
		// Tapping the header or the list moves focus to the header's layout, which takes it off
		// the comment box. Returning false lets the same touch still reach scrolling and clicks.
		touch.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touch.setFocusable(true);
				touch.setFocusableInTouchMode(true);
				touch.requestFocus();
				return false;
			}
		});
		lv_comment_info.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touch.setFocusable(true);
				touch.setFocusableInTouchMode(true);
				touch.requestFocus();
				return false;
			}
		});
		// When offline, the post is never requested, so listsCircles stays null and addComment
		// sends nothing until the activity is opened again.
		if(network.isNetworkAvailable(CircleInfo1Activity.this)){
			initSingleCircleData();
		}else{
			Toast.makeText(CircleInfo1Activity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		}
		comment_submit.setOnClickListener(this);
		zan.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Both network actions check connectivity first and only show a toast when offline.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.comment_submit:
			if(network.isNetworkAvailable(CircleInfo1Activity.this)){
				addComment();
			}else{
				Toast.makeText(CircleInfo1Activity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
			}
		
			break;
		case R.id.zan:
			if(network.isNetworkAvailable(CircleInfo1Activity.this)){
				addZan();
			}else{
				Toast.makeText(CircleInfo1Activity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the post id and user id to the vote endpoint and acts on the plain-text reply. Replies
	 * other than the four compared strings are ignored, and request failures are only logged.
	 */
	private void addZan() {
		// An empty userid means no login, so the user is sent to LoginActivity and nothing is
		// sent.
		if (sp_login.getString("userid", "").length()==0) {
			Toast.makeText(CircleInfo1Activity.this, "用户身份已失效,请重新登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(CircleInfo1Activity.this, LoginActivity.class));
			return;
		}
		RequestParams params=new RequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		params.put("uid", sp_login.getString("userid", ""));
		HttpHelper.getdetail1("http://app.example/api/column_community.php?k=YOUR_API_KEY&a=st", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Log.i("tag---->", "msg--test is fail ->" + arg0);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				
				try {
					String result = new String(arg2, "utf-8");			
					if (result.toString().equals("success")) {
						// The counter is bumped locally instead of being fetched again, which
						// assumes its text is a plain integer as set from getComtopnum in
						// initUserInfo. Example: "7" becomes "8".
						zan.setText(Integer.parseInt(zan.getText().toString())+1+"");
						Drawable drawable= getResources().getDrawable(R.drawable.zan2);
						drawable.setBounds(0, 0, 40, 40);
						zan.setCompoundDrawables(drawable, null, null, null);
						SharedPreferences.Editor edit=zan_state.edit();
						edit.putString("userid", sp_login.getString("userid", ""));
						// The default "-1" gives the first id a leading comma. Example: with
						// nothing stored yet, liking id 12 stores "-1,12", which the ",id," check
						// in onCreate then recognises.
						edit.putString("communityid", zan_state.getString("communityid", "-1")+","+getIntent().getStringExtra("id"));
						edit.commit();
						Toast.makeText(CircleInfo1Activity.this, "点赞成功 ", Toast.LENGTH_SHORT).show();
					}else if(result.toString().equals("获取数据失败")||result.toString().equals("投票失败")){
						Toast.makeText(CircleInfo1Activity.this, "点赞失败 ", Toast.LENGTH_SHORT).show();
					}else if(result.toString().equals("您已经投过票了哦!")){
						// This reply means the server already has this user's vote. The id is
						// added locally only if it is missing, the icon switches to the liked one
						// and the counter stops taking clicks.
						if(!(zan_state.getString("communityid", "")+",").contains(","+getIntent().getStringExtra("id")+",")){
							SharedPreferences.Editor edit=zan_state.edit();
							edit.putString("userid", sp_login.getString("userid", ""));
							edit.putString("communityid", zan_state.getString("communityid", ",")+","+getIntent().getStringExtra("id"));
							edit.commit();
						}
						Drawable drawable= getResources().getDrawable(R.drawable.zan2);
						drawable.setBounds(0, 0, 40, 40);
						zan.setCompoundDrawables(drawable, null, null, null);
						zan.setClickable(false);
						Toast.makeText(CircleInfo1Activity.this, "您已经投过票了哦", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		});
	}
	/**
	 * Posts the box text as a comment on this post, passing the post author's id as cuid. Nothing
	 * is sent when the box is empty or the post has not loaded.
	 */
	private void addComment() {
		if (sp_login.getString("userid", "").length()==0) {
			Toast.makeText(CircleInfo1Activity.this, "用户身份已失效,请重新登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(CircleInfo1Activity.this, LoginActivity.class));
			return;
		}
		if(!TextUtils.isEmpty(comment_content.getText().toString())&&listsCircles!=null){
			RequestParams params=new RequestParams();
			params.put("cid", getIntent().getStringExtra("id"));
			params.put("cuid", listsCircles.get(0).getComuserid());
			params.put("userid", sp_login.getString("userid", ""));
			params.put("contents", comment_content.getText().toString());
			HttpHelper.getdetail1("http://app.example/api/column_community_comment.php?k=YOUR_API_KEY&a=st", params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					Log.i("tag---->", "msg--test is fail ->" + arg0);
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String result = new String(arg2, "utf-8");			
						if (result.toString().equals("success")) {
							// After success the box is cleared and the post and its comments are
							// requested again. The three requests are asynchronous, so their
							// replies can arrive in any order, and each one rewrites the header or
							// the adapter it updates.
							comment_content.setText("");
							comment_content.clearFocus();
							initSingleCircleData();
							getCommentInfo();
							initSingleCircleListView(listsCircles.get(0).getComuserid());
						} else if (result.toString().equals("获取数据失败")) {
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}		
			});
		}
	}

	/**
	 * Loads the comment list for the intent's post id and hands comuserid, the post author's id,
	 * to CommentAdapter.
	 */
	private void initSingleCircleListView(final String comuserid) {
		RequestParams params=new RequestParams();
		params.put("cid", getIntent().getStringExtra("id"));
		HttpHelper.getdetail1("http://app.example/api/column_community_comment.php?k=YOUR_API_KEY&a=ga", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Log.i("tag---->", "msg--test is fail ->" + arg0);
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String result = new String(arg2, "utf-8");		
					// A reply of "0" means there are no comments, so the header is shown alone
					// with no adapter.
					if(result.toString().equals("0")){
						lv_comment_info.addHeaderView(header);
						lv_comment_info.setAdapter(null);
					}else if(result.toString().equals("获取数据失败")){

					}else{
						Gson gson = new Gson();
						List<CommentInfo> listsComment = gson.fromJson(result, new TypeToken<List<CommentInfo>>() {}.getType());
						initLists(listsComment);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			private void initLists(List<CommentInfo> lists) {
				adapter=new CommentAdapter(CircleInfo1Activity.this,lists,comuserid);
				// Removing the header before adding it keeps a single copy when comments are
				// reloaded, since both initSingleCircleData and addComment lead here. The header
				// is added before setAdapter.
				lv_comment_info.removeHeaderView(header);
				lv_comment_info.addHeaderView(header);
				lv_comment_info.setAdapter(adapter);
				// The adapter calls back through this listener: notifypull redraws the current
				// data, notifypullMess swaps in a new list, and hidden does nothing.
				adapter.setOnNotifyListener(new CommentAdapter.OnNotifyListener() {
					@Override
					public void notifypull() {
						adapter.notifyDataSetChanged();
					}
					@Override
					public void hidden() {
					}
					@Override
					public void notifypullMess(List<CommentInfo> list) {
						adapter.setLists(list);
						adapter.notifyDataSetChanged();
					}
				});
			}		
		});
	}
	
	
	/**
	 * Refreshes comment data in the existing adapter without touching the header. It depends on
	 * adapter having been created by an earlier initLists; the "0" and failure replies leave the
	 * old list as it is.
	 */
	private void getCommentInfo() {
		RequestParams params=new RequestParams();
		params.put("cid", getIntent().getStringExtra("id"));
		HttpHelper.getdetail1("http://app.example/api/column_community_comment.php?k=YOUR_API_KEY&a=ga", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Log.i("tag---->", "msg--test is fail ->" + arg0);
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String result = new String(arg2, "utf-8");	
					Log.i("tag---->", "msg--com ----comment>" + result.toString());
					if(result.toString().equals("0")){
	
					}else if(result.toString().equals("获取数据失败")){
						
					}else{
						Gson gson = new Gson();
						List<CommentInfo> getComment= gson.fromJson(result, new TypeToken<List<CommentInfo>>() {}.getType());
						adapter.setLists(getComment);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}					
			}
		});
	}

	/**
	 * Fetches the post by the intent's "id" extra. A body containing "communityid" is parsed as a
	 * JSON array of SingleCircle. Element 0 fills the header through initUserInfo when comimg is
	 * non-null and initUserInfo1 when it is null, and comments are then loaded for the post
	 * author.
	 */
	private void initSingleCircleData() {
		RequestParams params=new RequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		HttpHelper.getdetail1("http://app.example/api/column_community.php?k=YOUR_API_KEY&a=gabid", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Log.i("tag---->", "msg--test is fail ->" + arg0);
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String result = new String(arg2, "utf-8");			
					if (result.toString().contains("communityid")) {
						Gson gson=new Gson();
						listsCircles = gson.fromJson(result, new TypeToken<List<SingleCircle>>() {}.getType());
						if(listsCircles.get(0).getComimg()!=null){
							initUserInfo(listsCircles.get(0));
						}else{
							initUserInfo1(listsCircles.get(0));
						}
						initSingleCircleListView(listsCircles.get(0).getComuserid());
					} else {
						Toast.makeText(CircleInfo1Activity.this, "", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private void initUserInfo(SingleCircle singleCircle) {
				userName.setText(singleCircle.getUsername());
				long time = System.currentTimeMillis();
				// comaddtime is treated as Unix seconds, so the current time in milliseconds is
				// divided by 1000 before subtracting.
				Long time1 = time / 1000 - Long.valueOf(singleCircle.getComaddtime());
				String timestring;
				// Example: an age of 7500 s gives 7500/60 = 125 and 7500/3600 = 2, both non-zero,
				// and 7500/86400 = 0, so the text is 2 followed by the hours string. An age of
				// zero or less, meaning a timestamp at or after now, shows the same text as an age
				// under a minute.
				if (time1 > 0) {
					if (time1 / 60 == 0) {
						timestring = getString(R.string.dynamic_content_rightnow);
					} else if (time1 / 3600 == 0) {
						timestring = (time1 / 60) % 60
								+ getString(R.string.xxxxxx_time_afterminutes);
					} else if (time1 / 86400 == 0) {
						timestring = (time1 / 3600) % 24
								+ getString(R.string.xxxxxx_time_afterhours);
					} else {
						timestring = time1 / 86400
								+ getString(R.string.xxxxxx_time_afterDay);
					}
				} else {
					timestring = getString(R.string.dynamic_content_rightnow);
				}
				dynamicTime.setText(timestring);
				provinceName.setText(singleCircle.getUserprovince());
				gradeNum.setText(singleCircle.getUsernianfen());
				yourFeels.setText(singleCircle.getComcontents());
				loader.displayImage(singleCircle.getUserheadimg(), usericon, options);
				zan.setText(singleCircle.getComtopnum());
				pinglun.setText(singleCircle.getComrenum());
				// A null or empty comimg hides the photo grid.
				if(!TextUtils.isEmpty(singleCircle.getComimg())){
					// image urls come as "|url1|url2...", so drop the leading separator
					String[] urls= singleCircle.getComimg().substring(1, singleCircle.getComimg().length()).split("\\|");
					// split takes a regex, so the bar is escaped; a bare | would split between
					// every character. Example: "|a.jpg|b.jpg" becomes "a.jpg|b.jpg" and then
					// ["a.jpg", "b.jpg"].
					gv_figurePhotos.setVisibility(View.VISIBLE);
					if(urls==null||urls.length==0){
						gv_figurePhotos.setVisibility(View.GONE);
					}else{
						List<String> imageUrls = new ArrayList<String>();
						for (int i = 0; i < urls.length; i++) {
							imageUrls.add(urls[i]);
						}
						GridFiguresAdapter figuresAdapter=new GridFiguresAdapter(CircleInfo1Activity.this,imageUrls);
						gv_figurePhotos.setAdapter(figuresAdapter);
						// A tap on a grid cell opens the full-screen pager at that index over the
						// same url list.
						gv_figurePhotos.setOnItemClickListener(new MyOnItemClickListenner(imageUrls));
					}
				}else{
					gv_figurePhotos.setVisibility(View.GONE);
				}
			}

			// Fills the same header fields as initUserInfo but never touches the photo grid. It is
			// used when comimg is null, so the grid keeps the visibility the layout gives it.
			private void initUserInfo1(SingleCircle singleCircle) {
				userName.setText(singleCircle.getUsername());
				long time = System.currentTimeMillis();
				Long time1 = time / 1000 - Long.valueOf(singleCircle.getComaddtime());
				String timestring;
				if (time1 > 0) {
					if (time1 / 60 == 0) {
						timestring = getString(R.string.dynamic_content_rightnow);
					} else if (time1 / 3600 == 0) {
						timestring = (time1 / 60) % 60
								+ getString(R.string.xxxxxx_time_afterminutes);
					} else if (time1 / 86400 == 0) {
						timestring = (time1 / 3600) % 24
								+ getString(R.string.xxxxxx_time_afterhours);
					} else {
						timestring = time1 / 86400
								+ getString(R.string.xxxxxx_time_afterDay);
					}
				} else {
					timestring = getString(R.string.dynamic_content_rightnow);
				}
				dynamicTime.setText(timestring);
				provinceName.setText(singleCircle.getUserprovince());
				gradeNum.setText(singleCircle.getUsernianfen());
				yourFeels.setText(singleCircle.getComcontents());
				loader.displayImage(singleCircle.getUserheadimg(), usericon, options);
				zan.setText(singleCircle.getComtopnum());
				pinglun.setText(singleCircle.getComrenum());
			}
		});
	}
	/**
	 * Keeps the whole url list shown in the grid, so that a tap can pass every url to the pager
	 * and not just the tapped one.
	 */
	class MyOnItemClickListenner implements AdapterView.OnItemClickListener {
		private List<String> urlset;

		public MyOnItemClickListenner(List<String> urls) {
			this.urlset = urls;

		}

		// 重写OnItemClickListener中的onItemClick方法，
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (urlset == null||urlset.size()==0) {
				Toast.makeText(CircleInfo1Activity.this, "图片为空", Toast.LENGTH_LONG).show();
			}else{
				imageBrower(position, urlset);
			}	
		}
	}
	/**
	 * Copies the urls into an ArrayList because Intent extras accept an ArrayList but not a
	 * general List. "image_index" chooses which page the pager opens on.
	 */
	private void imageBrower(int position, List<String> tmp) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		ArrayList<String> urls=new ArrayList<String>();
		for(int i=0;i<tmp.size();i++){
			urls.add(tmp.get(i));
		}
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
