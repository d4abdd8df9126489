/*
 * Binds a list of Comuser posts to list rows, showing the avatar, name, time, province, grade,
 * shortened text, comment and like counts, and a grid of attached images. Rows are reused through
 * a ViewHolder kept as the view's tag. Liked posts are remembered in the "zan_state" preferences
 * as one comma-joined string of community ids. getView reads that string to choose the like icon,
 * and addZan adds to it after the server accepts a like. Tapping a row's like view calls addZan
 * through MyOnClickListenner, and tapping a grid image opens ImagePagerActivity at that image.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.CircleInfoActivity;
import com.priravo.mobile.ImagePagerActivity;
import com.priravo.mobile.LoginActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.entity.Comuser;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.CircleImageView;
import com.priravo.mobile.widget.SubGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CircleListAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<Comuser> mListData;	
	private SharedPreferences sp_login;
	private ImageLoader loader = null;
	private DisplayImageOptions options = null;
	/**
	 * Shared by every getView call and reassigned at the start of each call, so it only holds the
	 * row currently being bound.
	 */
	private ViewHolder holder = null;
	private SharedPreferences zan_state;
	//列表中内容显示的最大长度
	private int maxLenth = 65;
	public CircleListAdapter(Context context,List<Comuser> lists){
		//初始化ImageLoader
		loader = ImageLoader.getInstance();
		// Shows the icon drawable while loading and on failure, caches on disk but not in memory,
		// and decodes as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(R.drawable.icon)
                .showImageOnFail(R.drawable.icon)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
		mContext = context;
		mListData = lists;
		// addZan reads "userid" from here, and an empty value is treated as not logged in.
		sp_login = mContext.getSharedPreferences("user_login",Context.MODE_PRIVATE);
		//存储点赞状态的临时sp
		zan_state = mContext.getSharedPreferences("zan_state",Context.MODE_PRIVATE);
	};
	/**
	 * 暴露给外部展示数据
	 * @param _list
	 */
	public void setLists(List<Comuser> _list){
		// The list is stored as given, and every getter reads it directly, so it must not be null.
		mListData = _list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mListData.size();
	}
	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list is replaced.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			holder = new ViewHolder();
			// 获取布局对象 
			convertView = LayoutInflater.from(mContext).inflate(R.layout.circlelist_item, null);
			holder.usericon = (CircleImageView) convertView.findViewById(R.id.usericon);
			holder.gv_figurePhotos = (SubGridView) convertView.findViewById(R.id.gv_figurePhotos);
			
				if(mListData.get(position).getComimg()==null || mListData.get(position).getComimg().isEmpty()){
					
					holder.gv_figurePhotos.setVisibility(View.GONE);
				}
			
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.dynamicTime =(TextView) convertView.findViewById(R.id.dynamicTime);
			holder.provinceName = (TextView) convertView.findViewById(R.id.provinceName);
			holder.gradeNum = (TextView) convertView.findViewById(R.id.gradeNum);
			holder.yourFeels = (TextView) convertView.findViewById(R.id.yourFeels);
			holder.quesAnswer = (TextView) convertView.findViewById(R.id.quesAnswer);
			holder.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
			holder.zan = (TextView) convertView.findViewById(R.id.zan);
			holder.ll_circle_list_item = (LinearLayout) convertView.findViewById(R.id.ll_circle_list_item);
			
			// The comment icon does not depend on the post, so it is sized to 40x40 once per
			// inflated row and not on each rebind.
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.pinglun);
			drawable.setBounds(0, 0, 40, 40);
			holder.pinglun.setCompoundDrawables(drawable, null, null, null);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Adding a trailing comma and searching for ",id," matches whole ids only. For example,
		// the stored ",,12,15" becomes ",,12,15,", which contains ",12," but not ",1,". An empty
		// stored value gives ",", so nothing matches.
		if((zan_state.getString("communityid", "")+",").contains(","+mListData.get(position).getCommunityid()+",")){
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.zan2);
			drawable.setBounds(0, 0, 40, 40);
			holder.zan.setCompoundDrawables(drawable, null, null, null);
		}else{
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.zan);
			drawable.setBounds(0, 0, 40, 40);
			holder.zan.setCompoundDrawables(drawable, null, null, null);
		}
		// Set on every bind, so a reused row likes the post it now shows; setting the listener
		// also makes the view clickable again after an "already voted" reply.
		holder.zan.setOnClickListener(new MyOnClickListenner(position, holder.zan));
		holder.usericon.setTag(position);
		//设置数据

		loader.displayImage(mListData.get(position).getComuserheadimg(), holder.usericon, options);
		if(mListData.get(position).getComimg()!=null && !mListData.get(position).getComimg().isEmpty()){
			// The first character of the image string is dropped before splitting on "|". For
			// example, "|a.jpg|b.jpg" gives ["a.jpg","b.jpg"], while "||" gives an empty array,
			// which the else branch hides.
			String [] urls = mListData.get(position).getComimg().substring(1, mListData.get(position).getComimg().length()).split("\\|");
			holder.gv_figurePhotos.setVisibility(View.VISIBLE);
			if(urls!=null && urls.length!=0){
				
				List<String> imageUrls = new ArrayList<String>();
				//给gridview设置url地址集合，进行批量加载 
				for (int i = 0; i < urls.length; i++) {
					
					imageUrls.add(urls[i]);
				}
				// A new grid adapter and click listener are built on each bind, so a reused row
				// shows only the current post's images.
				GridFiguresAdapter figuresAdapter = new GridFiguresAdapter(mContext, imageUrls);
				holder.gv_figurePhotos.setAdapter(figuresAdapter);
				//图片的点击事件
				holder.gv_figurePhotos.setOnItemClickListener(new MyOnItemClickListenner(imageUrls));
			}else{
				
				holder.gv_figurePhotos.setVisibility(View.GONE);
			}
			
		}else{
			holder.gv_figurePhotos.setVisibility(View.GONE);
		}
		holder.userName.setText(mListData.get(position).getComusername());
		holder.dynamicTime.setText(mListData.get(position).getComaddtime());
		holder.provinceName.setText(mListData.get(position).getComuserprovince());
		holder.gradeNum.setText(mListData.get(position).getComusernianfen());
		//内容超出最大长度时截断显示
		if(mListData.get(position).getComcontents().length()<maxLenth){
			
			holder.yourFeels.setText(mListData.get(position).getComcontents());
		}else{
			String tmpTxt = mListData.get(position).getComcontents().substring(0, maxLenth);
			holder.yourFeels.setText(tmpTxt+"...");
		}
		holder.pinglun.setText(mListData.get(position).getComrenum());
		holder.zan.setText(mListData.get(position).getComtopnum());
		return convertView;
	}
	/**
	 * Callback contract that the owner registers through setOnNotifyListener and that is kept in
	 * noListener.
	 */
	public interface OnNotifyListener{
		public void notifypull();
		public void notifypullMess(List<Comuser> al);
		public void hidden();
	}
	
	//声明接口对象
	public OnNotifyListener noListener;
	
	class ViewHolder{
		CircleImageView usericon;
		TextView dynamicTime,userName,provinceName,gradeNum,yourFeels,quesAnswer,pinglun,zan;
		SubGridView gv_figurePhotos;
		LinearLayout ll_circle_list_item;
	}
	/**
	 * 发送请求,点赞功能
	 */
	protected void addZan(final int position,final TextView view) {
		// Without a stored user id the user is sent to log in, and no like is sent.
		if (sp_login.getString("userid", "").length()==0) {
			Toast.makeText(mContext, "用户身份已失效,请重新登录", Toast.LENGTH_SHORT).show();
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
			return;
		}
		//提交用户信息
		RequestParams params = new RequestParams();
		// Sends the post's community id and the stored user id as the request parameters.
		params.put("id", mListData.get(position).getCommunityid());
		params.put("uid",sp_login.getString("userid", ""));
		// The request is asynchronous, so the row may have been rebound to another post by the
		// time a callback runs. view and position are the values captured when the click happened.
		HttpHelper.getdetail1("http://app-host.example/api/column_community.php?k=YOUR_API_KEY&a=st", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// A failed request is only logged, and the count, icon and stored likes
						// stay unchanged.
						Log.i("tag---->", "msg--test is fail ->" + statusCode);
					}

					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] arg2) {
						try {
							// The body is decoded as UTF-8 and compared exactly against fixed
							// reply strings. Any other reply changes nothing.
							String result = new String(arg2, "utf-8");
							if (result.toString().equals("success")) {
								// The count is incremented from the text already shown, not from
								// the server. Non-numeric text throws, the catch below handles it,
								// and the icon and stored ids are then not updated.
								view.setText(Integer.parseInt(view.getText().toString()) + 1 + "");
								Drawable drawable = mContext.getResources().getDrawable(R.drawable.zan2);
								drawable.setBounds(0, 0, 40, 40);
								view.setCompoundDrawables(drawable, null, null, null);
								
								SharedPreferences.Editor editor = zan_state.edit();
								editor.putString("userid", sp_login.getString("userid",""));
								// Appends ",id" to the stored string, which defaults to ",". So a
								// first like of 12 stores ",,12" and a later like of 15 stores
								// ",,12,15". The leading comma lets the membership test in getView
								// match the first id.
								editor.putString("communityid", zan_state.getString("communityid", ",")+","+mListData.get(position).getCommunityid());
								editor.commit();
								
								Toast.makeText(mContext, "点赞成功 ", Toast.LENGTH_SHORT).show();
								
							}else if(result.toString().equals("获取数据失败") || result.toString().equals("投票失败")){
								
								Toast.makeText(mContext, "点赞失败 ", Toast.LENGTH_SHORT).show();
							}else if(result.toString().equals("您已经投过票了哦!")){
								//数据重新处理
								if(!(zan_state.getString("communityid", "")+",").contains(","+mListData.get(position).getCommunityid()+",")){
									
									SharedPreferences.Editor editor = zan_state.edit();
									editor.putString("userid", sp_login.getString("userid",""));
									editor.putString("communityid", zan_state.getString("communityid", ",")+","+mListData.get(position).getCommunityid());
									editor.commit();
								}
								Drawable drawable = mContext.getResources().getDrawable(R.drawable.zan2);
								drawable.setBounds(0, 0, 40, 40);
								view.setCompoundDrawables(drawable, null, null, null);
								// This blocks further taps until the row is rebound. Rebinding
								// sets a new listener, which makes the view clickable again.
								view.setClickable(false);
								Toast.makeText(mContext, "您已经投过票了哦", Toast.LENGTH_SHORT).show();
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	//点击图片跳转到指定的图片大图
	private void imageBrower(int position, List<String> tmp) {
		// The URLs are copied into an ArrayList because Intent.putExtra takes it as a
		// Serializable, which a plain List is not guaranteed to be.
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		for(int i = 0;i<tmp.size();i++){
			urls.add(tmp.get(i));
		}
		intent.putExtra("image_urls", urls);
		// The index of the tapped grid cell, so the pager opens at that image.
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}
	/**
	 * 分别设置事件
	 */
	class testItemsClick implements View.OnClickListener{
		private int mPosition;
		private ViewHolder holder;
		public testItemsClick(int position,ViewHolder holder){
			mPosition = position;
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {
			
			// Only taps on the userName view do anything, and every other view id falls through to
			// a no-op.
			switch (v.getId()) {
			case R.id.userName:
				
				// Opens the post detail screen with the community id, the raw image string or "",
				// and the add time.
				Intent tiaozhuang1 = new Intent(mContext,CircleInfoActivity.class);
				tiaozhuang1.putExtra("id", mListData.get(mPosition).getCommunityid());
				if(mListData.get(mPosition).getComimg()!=null && mListData.get(mPosition).getComimg() !=""){
					
					tiaozhuang1.putExtra("url", mListData.get(mPosition).getComimg());
				}else{
					tiaozhuang1.putExtra("url", "");
				}
				tiaozhuang1.putExtra("time", mListData.get(mPosition).getComaddtime());
				mContext.startActivity(tiaozhuang1);
				
				break;
			default :
				
				break;
				
			}
			
		}
		
	}
	/**
	 * item点击事件
	 */
	class listItemOnClickListenner implements View.OnClickListener{
		private int position;
		private LinearLayout ll;
		public listItemOnClickListenner(int p,LinearLayout llLayout){
			position = p;
			ll = llLayout;
		}
		@Override
		public void onClick(View v) {
			
			// Passes the same extras as testItemsClick: the id, the raw image string or "", and
			// the add time.
			Intent intent = new Intent(mContext, CircleInfoActivity.class);
			//分数据传递个链接
			intent.putExtra("id", mListData.get(position).getCommunityid());
			if(mListData.get(position).getComimg()!=null && mListData.get(position).getComimg()!=""){
				intent.putExtra("url", mListData.get(position).getComimg());
			}else{
				intent.putExtra("url", "");
			}
			intent.putExtra("time", mListData.get(position).getComaddtime());
			mContext.startActivity(intent);
			
		}
		
	}
	/**
	 * 点赞事件处理
	 */
	class MyOnClickListenner implements View.OnClickListener{
		/**
		 * The position captured when the row was bound, so it belongs to the post shown at that
		 * moment.
		 */
		private int position;
		private TextView view;
		public MyOnClickListenner(int p,TextView v){
			position = p;
			view = v;
		}
		@Override
		public void onClick(View v) {
			
			addZan(position, view);
			
		}
		
	}
	/**
	 * 图片的点击事件
	 */
	class MyOnItemClickListenner implements AdapterView.OnItemClickListener{
		private List<String> urlset;
		public MyOnItemClickListenner(List<String> urls){
			urlset = urls;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// An empty URL list shows a toast and does not open the pager.
			if(urlset==null || urlset.size()==0){
				
				Toast.makeText(mContext, "图片为空", Toast.LENGTH_LONG).show();
			}else{
				imageBrower(position, urlset);
			}
			}
	}
	/**
	 * 对外暴露接口
	 */
	public void setOnNotifyListener(OnNotifyListener noListener){
		
		// Replaces any listener set before. Passing null clears it.
		this.noListener = noListener;
	}

}
