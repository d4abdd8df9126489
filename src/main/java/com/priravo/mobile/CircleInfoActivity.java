/*
 * Shows one community post as a header (author, time, text, photo grid, like and comment counts)
 * above a list of its comments, and lets the user like the post or add a comment. The post id
 * comes from the intent extra "id"; the extras "time", "url" and "comuserid" are also read.
 * onCreate binds the views and sets the like icon from a comma-joined list of liked ids kept in
 * the "zan_state" preferences. If the network is up, it starts two async requests. The detail
 * request fills the header and stores listsCircles; the comment request attaches the header and
 * the adapter. Posting a comment needs listsCircles to be loaded, and a successful post reloads
 * both the detail and the comments.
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
 * A single onClick handles the back, submit and like views, choosing by view id.
 */
public class CircleInfoActivity extends Activity implements View.OnClickListener{
	
	private ImageView iv_back;
	private TextView comment_submit;
	/**
	 * Rebuilt in initLists each time the comment list arrives as JSON, and null until that first
	 * happens.
	 */
	private CommentAdapter adapter;
	private ListView lv_comment_info;
	private EditText comment_content;
	//动态信息
	private CircleImageView usericon;
	private TextView userName;
	private TextView dynamicTime;
	private TextView provinceName;
	private TextView gradeNum;
	private TextView yourFeels;
	private TextView quesAnswer;
	//点赞评论
	private TextView zan;
	private TextView pinglun;
	private SubGridView gv_figurePhotos;
	
	//ImageLoader
	private ImageLoader loader = null;
	private DisplayImageOptions options = null;
	
	/**
	 * Parsed post detail, null until the detail request succeeds. Only element 0 is read, and
	 * addComment refuses to post while this is null.
	 */
	private List<SingleCircle> listsCircles;
	/**
	 * Inflated once and reused. It becomes the ListView header only when a comment response
	 * arrives, so the post does not appear before then.
	 */
	private View header = null;
	/**
	 * Touching this area or the comment list moves focus here, which takes focus away from the
	 * comment box.
	 */
	private RelativeLayout touch;
	private Handler_Network network;
	/**
	 * Holds "communityid", a comma-joined list of post ids this device has liked, plus the
	 * "userid" that liked them.
	 */
	private SharedPreferences zan_state;
	/**
	 * An empty "userid" here is treated as logged out, and both like and comment then redirect to
	 * login.
	 */
	private SharedPreferences sp_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circleinfo);
		zan_state = getSharedPreferences("zan_state", MODE_PRIVATE);
		network = new Handler_Network();//网络
		// imageloader
				loader = ImageLoader.getInstance();
				// Images are cached on disk but not in memory, and decoded at RGB_565 with
				// in-sample scaling to keep bitmaps small. The app icon shows while loading and on
				// failure.
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.icon)
						.showImageOnFail(R.drawable.icon)
						.cacheInMemory(false).cacheOnDisk(true)
						.considerExifParams(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
		sp_login = getSharedPreferences("user_login", MODE_PRIVATE);
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		
		header = View.inflate(this, R.layout.activity_circleinfo_header, null);
		usericon = (CircleImageView) header.findViewById(R.id.usericon);
		userName = (TextView) header.findViewById(R.id.userName);
		provinceName = (TextView) header.findViewById(R.id.provinceName);
		gradeNum = (TextView) header.findViewById(R.id.gradeNum);
		dynamicTime = (TextView) header.findViewById(R.id.dynamicTime);
		yourFeels = (TextView) header.findViewById(R.id.yourFeels);
		quesAnswer = (TextView) header.findViewById(R.id.quesAnswer);
		
		zan = (TextView) header.findViewById(R.id.zan);
		pinglun = (TextView) header.findViewById(R.id.pinglun);
		touch=(RelativeLayout)header.findViewById(R.id.touch);
		comment_submit = (TextView) this.findViewById(R.id.comment_submit);
		lv_comment_info = (ListView) this.findViewById(R.id.lv_comment_info);
		
		//如果回复输入框有内容，回复按钮背景改变
		comment_content = (EditText) this.findViewById(R.id.comment_content);
		comment_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than the changed span. Only the background differs
				// between the two branches, since the text stays white either way.
				if(!TextUtils.isEmpty(comment_content.getText().toString())) {
					comment_submit.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_shoucang));
					comment_submit.setTextColor(getResources().getColor(R.color.white));
				} else {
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
		
		gv_figurePhotos = (SubGridView) header.findViewById(R.id.gv_figurePhotos);
		Drawable img = getResources().getDrawable(R.drawable.pinglun);
		// 必须设置图片大小，否则不显示
		img.setBounds(0, 0, 40, 40);
		pinglun.setCompoundDrawables(img, null, null, null);
		
		
		//已经点赞过的帖子显示已赞图标
		if ((zan_state.getString("communityid", "")+",").contains(","+getIntent().getStringExtra("id")+",")){
			
			Drawable img1 = getResources().getDrawable(R.drawable.zan2);			
			img1.setBounds(0, 0, 40, 40);
			zan.setCompoundDrawables(img1, null, null, null);
			
		}else{
			Drawable img1 = getResources().getDrawable(R.drawable.zan);
			// 必须设置图片大小，否则不显示
			img1.setBounds(0, 0, 40, 40);
			zan.setCompoundDrawables(img1, null, null, null);
		}

			// Returning false lets the touch go on to normal handling after focus moves.
			touch.setOnTouchListener(new View.OnTouchListener() {
				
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
			// With no network neither request starts, so the header is never attached and
			// listsCircles stays null. In that case submitting a comment shows the failure toast.
			if(!network.isNetworkAvailable(CircleInfoActivity.this))
			{
				Toast.makeText(CircleInfoActivity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
			}
			else
			{
				initSingleCircleData();
				initSingleCircleListView();
			}
			
		
		comment_submit.setOnClickListener(this);
		zan.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	
	@Override	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回到圈子
			this.finish();
			break;
		case R.id.comment_submit://回复
			if(!network.isNetworkAvailable(CircleInfoActivity.this))
			{
				Toast.makeText(CircleInfoActivity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
			}
			else
			{
				addComment();
			}
			
			break;
		case R.id.zan:
			if(!network.isNetworkAvailable(CircleInfoActivity.this))
			{
				Toast.makeText(CircleInfoActivity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
			}
			else
			{
				addZan();
			}
			
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 投票
	 */
	private void addZan(){
		// A missing user id opens the login screen and sends no request.
		if (sp_login.getString("userid", "").length()==0) {
			Toast.makeText(CircleInfoActivity.this, "用户身份已失效,请重新登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(CircleInfoActivity.this, LoginActivity.class));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		params.put("uid", sp_login.getString("userid", ""));
		

		// The server answers in plain text, and each known reply is matched exactly. Any other
		// reply does nothing.
		HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=st", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody,"utf-8");
					if(result.toString().equals("success")){//点赞成功
						
						// The new count is the shown text plus one, e.g. "5" becomes "6".
						// Non-numeric text throws here, and the catch below then skips the icon
						// change and the stored id.
						zan.setText((Integer.parseInt(zan.getText().toString())+ 1)+"");
						Drawable img = getResources().getDrawable(R.drawable.zan2);			
						img.setBounds(0, 0, 40, 40);
						zan.setCompoundDrawables(img, null, null, null);
						
						
						SharedPreferences.Editor editor = zan_state.edit();
						editor.putString("userid", sp_login.getString("userid", ""));
						// Appends this post id. The "-1" default keeps a comma before the first
						// id, so an empty value becomes "-1,12" and a later like makes it
						// "-1,12,7".
						editor.putString("communityid", zan_state.getString("communityid", "-1")+","+getIntent().getStringExtra("id"));
						editor.commit();
						
						Toast.makeText(CircleInfoActivity.this, "点赞成功 ", Toast.LENGTH_SHORT).show();
					}else if(result.toString().equals("获取数据失败")||result.toString().equals("投票失败")){
						Toast.makeText(CircleInfoActivity.this, "点赞失败 ", Toast.LENGTH_SHORT).show();
					}else if(result.toString().equals("您已经投过票了哦!")){
						
						// Records the id only if the whole-id check from onCreate misses it. The
						// "," default yields ",,12", which still matches ",12,".
						if (!(zan_state.getString("communityid", "")+",").contains(","+getIntent().getStringExtra("id")+",")){
							
							SharedPreferences.Editor editor = zan_state.edit();
							editor.putString("userid", sp_login.getString("userid", ""));
							editor.putString("communityid", zan_state.getString("communityid", ",")+","+getIntent().getStringExtra("id"));
							editor.commit();
						}
						
						Drawable img1 = getResources().getDrawable(R.drawable.zan2);			
						img1.setBounds(0, 0, 40, 40);
						zan.setCompoundDrawables(img1, null, null, null);
						// Only the "already voted" reply disables the like view. A fresh
						// successful like leaves it clickable.
						zan.setClickable(false);
						Toast.makeText(CircleInfoActivity.this, "您已经投过票了哦", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("tag---->", "msg" + "--test is fail ->" +statusCode);
			}
			});		
	}
	
	/**
	 * 添加评论
	 */
	private void addComment(){
		// Checks run in order: empty text, then login, then loaded post detail, whose first
		// element supplies the author id.
		if(TextUtils.isEmpty(comment_content.getText().toString()))
		{
			Toast.makeText(CircleInfoActivity.this, "评论不能为空",Toast.LENGTH_SHORT).show();
		}
		else if(sp_login.getString("userid", "").length()==0)
		{
			Toast.makeText(CircleInfoActivity.this, "用户身份已失效,请重新登录",Toast.LENGTH_SHORT).show();
			startActivity(new Intent(CircleInfoActivity.this, LoginActivity.class));
		}
		else if(listsCircles == null)
		{
			Toast.makeText(CircleInfoActivity.this, "评论失败",Toast.LENGTH_SHORT).show();
		}
		else
		{
		RequestParams params = new RequestParams();
		params.put("cid", getIntent().getStringExtra("id"));
		// The post author's id, taken from the detail response rather than from the intent.
		params.put("cuid", listsCircles.get(0).getComuserid());
		params.put("userid", sp_login.getString("userid", ""));
		params.put("contents", comment_content.getText().toString());
		
		HttpHelper.getdetail1("http://api.example/api/column_community_comment.php?k=YOUR_API_KEY&a=st", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody,"utf-8");
					if(result.toString().equals("success"))
					{
						comment_content.setText("");
						comment_content.clearFocus();
						// Three independent async requests refresh the header counts, swap the
						// adapter's list and rebuild the adapter. They may finish in any order.
						initSingleCircleData();
						getCommentInfo();
						initSingleCircleListView();//重新加载数据 自动显示最新的评论
					}
					else if (result.toString().equals("获取数据失败"))
					{
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("tag---->", "msg" + "--test is fail ->" +statusCode);
			}
			});		
		}
	}
	
	/**
	 * 
	 * 初始化评论数据
	 */
	private void initSingleCircleListView()
	{
		
		RequestParams params = new RequestParams();
		params.put("cid", getIntent().getStringExtra("id"));
		
		HttpHelper.getdetail1("http://api.example/api/column_community_comment.php?k=YOUR_API_KEY&a=ga", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody,"utf-8");
				
					Log.i("tag---->", "list--->" +result.toString());
					// "0" means the post has no comments, so only the header is shown, with no
					// adapter.
					if(result.toString().equals("0")){
						lv_comment_info.addHeaderView(header);
						lv_comment_info.setAdapter(null);
					}
					else if(result.toString().equals("获取数据失败")){
						
					}
					else
					{
						Gson gson = new Gson();
						// The TypeToken keeps the generic element type so Gson builds CommentInfo
						// objects rather than maps.
						List<CommentInfo> listsComment = gson.fromJson(result, new TypeToken<List<CommentInfo>>(){}.getType());
					    initLists(listsComment);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			private void initLists(List<CommentInfo> lists){
				// A new adapter is made on every load, passing the "comuserid" intent extra
				// through.
				adapter = new CommentAdapter(CircleInfoActivity.this, lists, getIntent().getStringExtra("comuserid"));
				// Removing before adding keeps a reload from attaching the same header twice.
				lv_comment_info.removeHeaderView(header);
				lv_comment_info.addHeaderView(header);
				lv_comment_info.setAdapter(adapter);
				// Lets the adapter ask the activity to redraw. notifypullMess also replaces the
				// adapter's data first.
				adapter.setOnNotifyListener(new CommentAdapter.OnNotifyListener(){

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
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("tag---->", "msg" + "--test is fail ->" +statusCode);
			}
			});		
	}
	
	/**
	 * 根据评论数据刷新评论的Listview中评论的个数
	 */
	private void getCommentInfo()
	{
		// Sends the same comment-list request as initSingleCircleListView, but only replaces the
		// list inside the existing adapter. A "0" or failure reply leaves that list as it was.
		RequestParams params = new RequestParams();
		params.put("cid", getIntent().getStringExtra("id"));
		
		HttpHelper.getdetail1("http://api.example/api/column_community_comment.php?k=YOUR_API_KEY&a=ga", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody,"utf-8");
				
					Log.i("tag---->", "msg--com ----comment>" + result.toString());
					if(result.toString().equals("0")){
						
					}
					else if(result.toString().equals("获取数据失败"))
					{
							
					}
					else
					{
						Gson gson = new Gson();
						List<CommentInfo> getComment = gson.fromJson(result,new TypeToken<List<CommentInfo>>(){}.getType());
						adapter.setLists(getComment);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("tag---->", "msg" + "--test is fail ->" +statusCode);
			}
			});		
	}
	
	/*
	 * 初始化单条说说的数据 
	 * 
	 */
	private void initSingleCircleData()
	{
		
		RequestParams params = new RequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		
		HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=gabid", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody,"utf-8");
				
					// The reply is parsed only if it contains "communityid". Otherwise
					// listsCircles keeps its earlier value.
					if(result.toString().contains("communityid")){
						Gson gson = new Gson();
						listsCircles = gson.fromJson(result,new TypeToken<List<SingleCircle>>(){}.getType());
						// Only the first post in the array is shown.
						initUserInfo(listsCircles.get(0));
						
					}
					
					else
					{
						Toast.makeText(CircleInfoActivity.this, "", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			private void initUserInfo(SingleCircle singleCircle) {
				userName.setText(singleCircle.getUsername());
				// The time comes from the intent extra, not from the response.
				dynamicTime.setText(getIntent().getStringExtra("time"));
				provinceName.setText(singleCircle.getUserprovince());
				gradeNum.setText(singleCircle.getUsernianfen());
				yourFeels.setText(singleCircle.getComcontents());
				loader.displayImage(singleCircle.getUserheadimg(), usericon, options);
				zan.setText(singleCircle.getComtopnum());

				pinglun.setText(singleCircle.getComrenum());
				if(TextUtils.isEmpty(getIntent().getStringExtra("url")))
				{
					gv_figurePhotos.setVisibility(View.GONE);
				}
				else
				{
				// Drops the first character, then splits on "|", which is escaped because split
				// takes a regex. Example: "|a.jpg|b.jpg" becomes "a.jpg|b.jpg", then ["a.jpg",
				// "b.jpg"].
				final String[] urls = getIntent().getStringExtra("url").substring(1, getIntent().getStringExtra("url").length()).split("\\|");			
				gv_figurePhotos.setVisibility(View.VISIBLE);
				if(urls==null||urls.length==0)
				{
					gv_figurePhotos.setVisibility(View.GONE);
				}
				else
				{
				List<String> imageUrls = new ArrayList<String>();
				// Copies into a List because the grid adapter and the click listener both take
				// one.
				for (int i = 0; i < urls.length; i++) {
					  imageUrls.add(urls[i]);
				}
				GridFiguresAdapter figuresAdapter = new GridFiguresAdapter(CircleInfoActivity.this,imageUrls);
				gv_figurePhotos.setAdapter(figuresAdapter);
				gv_figurePhotos.setOnItemClickListener(new MyOnItemClickListenner(imageUrls));
				}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("tag---->", "msg" + "--test is fail ->" +statusCode);
			}
			});		
	}
	
	/**
	 * Opens the pager at the tapped index. The URLs are copied into an ArrayList so the list can
	 * travel as a Serializable extra.
	 */
	private void imageBrower(int position, List<String> tmp) {
		Intent intent = new Intent(CircleInfoActivity.this, ImagePagerActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		for(int i=0; i<tmp.size(); i++){
			urls.add(tmp.get(i));
		}
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	/**
	 * Keeps the grid's URL list so a tap knows which images to page through.
	 */
	class MyOnItemClickListenner implements AdapterView.OnItemClickListener{
		private List<String> urlset;
		public MyOnItemClickListenner(List<String> urls){
			urlset = urls;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// An empty list shows a toast instead of opening the pager.
			if(urlset==null||urlset.size()==0)
			{
				Toast.makeText(CircleInfoActivity.this, "图片为空", Toast.LENGTH_LONG)
				.show();
			}
			else
			{
			imageBrower(position, urlset);}
		}
		
	}
	
}
