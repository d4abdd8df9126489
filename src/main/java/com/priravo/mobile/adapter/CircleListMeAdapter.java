/*
 * Shows community posts (Comuser items) as rows of a pull-to-refresh list and handles liking them.
 * getView builds or reuses a row through ViewHolder and fills in the avatar, an image grid,
 * profile text and shortened content. It picks the like icon by searching for the post id in a
 * comma-joined string kept in the zan_state preferences. Tapping the like label calls addZan,
 * which needs a userid in the user_login preferences and sends a like request. On a success or
 * already-voted reply it appends the post id to that same string, so later binds show the liked
 * icon. Tapping a grid image opens ImagePagerActivity on that image's URL list.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.ImagePagerActivity;
import com.priravo.mobile.LoginActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.base.B2BaseAdapter;
import com.priravo.mobile.entity.Comuser;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.CircleImageView;
import com.priravo.mobile.widget.SubGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CircleListMeAdapter  extends B2BaseAdapter<Comuser, PullToRefreshListView> {

	public OnNotifyListener noListener;
	/**
	 * Content of maxLenth characters or more is cut. A 70-character text shows its first 65
	 * characters plus "...". A 64-character text is shown whole.
	 */
	private int maxLenth = 65;
	private List<Comuser> articalList=new ArrayList<Comuser>();
	/**
	 * Field initializers run after the superclass constructor, so this reads mContext as the base
	 * constructor leaves it. addZan treats an empty "userid" here as logged out.
	 */
	private SharedPreferences  sp_login = mContext.getSharedPreferences("user_login", Context.MODE_PRIVATE);     //检测是否登录
	/**
	 * Key "communityid" holds the liked post ids joined by commas. Key "userid" holds the user who
	 * last liked.
	 */
	private SharedPreferences  zan_state;

	public CircleListMeAdapter(Context context, List<Comuser> items) {
		super(context, items);
		zan_state= mContext.getSharedPreferences("zan_state", Context.MODE_PRIVATE);

	}

	public CircleListMeAdapter(Context context, List<Comuser> items,
			PullToRefreshListView listView) {
		super(context, items, listView);
		zan_state= mContext.getSharedPreferences("zan_state", Context.MODE_PRIVATE);

	}

	/**
	 * Keeps the given list by reference rather than copying it, then redraws every visible row.
	 */
	public void setLists(List<Comuser> _list) {
		this.mListData = _list;
		this.notifyDataSetChanged();
	}

	/**
	 * Cached in the row's tag so a reused row skips the findViewById lookups.
	 */
	static class ViewHolder {
		CircleImageView usericon;

		TextView userName;
		TextView dynamicTime;
		TextView provinceName;
		TextView gradeNum;
		TextView yourFeels;
		TextView quesAnswer;
		TextView pinglun;
		TextView zan;
		LinearLayout ll_circle_list_item;
		SubGridView gv_figurePhotos;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.circlelist_item, null);
			holder.usericon = (CircleImageView) convertView.findViewById(R.id.usericon);
			holder.gv_figurePhotos = (SubGridView) convertView.findViewById(R.id.gv_figurePhotos);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.dynamicTime = (TextView) convertView.findViewById(R.id.dynamicTime);
			holder.provinceName = (TextView) convertView.findViewById(R.id.provinceName);
			holder.gradeNum = (TextView) convertView.findViewById(R.id.gradeNum);
			holder.yourFeels = (TextView) convertView.findViewById(R.id.yourFeels);
			holder.quesAnswer = (TextView) convertView.findViewById(R.id.quesAnswer);
			holder.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
			holder.zan = (TextView) convertView.findViewById(R.id.zan);
			holder.ll_circle_list_item = (LinearLayout) convertView.findViewById(R.id.ll_circle_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebind on every call so a recycled row likes its current item
		holder.zan.setOnClickListener(new MyOnClickListenner(position,holder.zan));

		holder.usericon.setTag(position);

		// Membership test: a comma is appended to the stored string, then ",id," is searched for.
		// With stored "-1,12,7" and id 7, "-1,12,7," contains ",7,", so the liked icon is shown.
		// With id 1, ",1," is not found, so 12 does not match. An empty store gives ",", which
		// matches nothing.
		if ((zan_state.getString("communityid", "")+",").contains(","+mListData.get(position).getCommunityid()+",")) {
			Drawable drawable =mContext.getResources().getDrawable(R.drawable.zan2);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to 40×40
			// pixels first.
			drawable.setBounds(0, 0, 40, 40);
			holder.zan.setCompoundDrawables(drawable, null, null, null);
		}else {
			Drawable drawable =mContext.getResources().getDrawable(R.drawable.zan);
			drawable.setBounds(0, 0, 40, 40);
			holder.zan.setCompoundDrawables(drawable, null, null, null);
		}



		// Uses the loader and options inherited from the base adapter.
		loader.displayImage(mListData.get(position).getComuserheadimg(),holder.usericon,options);


		final String[] urls ;
		final List<String> imageUrls = new ArrayList<String>();
		if( mListData.get(position).getComimg()!=null&& !mListData.get(position).getComimg().isEmpty()) {

			// Image URLs are '|'-separated after a leading separator character
			urls = mListData.get(position).getComimg().substring(1,mListData.get(position).getComimg().length()).split("\\|");
			// For comimg "|a.jpg|b.jpg", dropping the first character and splitting on a literal
			// pipe gives two URLs. The pipe is escaped because split takes a regex.
			holder.gv_figurePhotos.setVisibility(View.VISIBLE);

			// split drops trailing empty strings. So comimg "|||" becomes "||", which splits to
			// zero entries, and the grid is hidden.
			if (urls != null && urls.length != 0) {

				for (int i = 0; i < urls.length; i++) {
					imageUrls.add(urls[i]);
				}
				// The click listener gets the same list the grid shows, so a grid index is also
				// the index passed to the pager.
				GridFiguresAdapter figuresAdapter = new GridFiguresAdapter(mContext, imageUrls);
				holder.gv_figurePhotos.setAdapter(figuresAdapter);
				holder.gv_figurePhotos.setOnItemClickListener(new MyOnItemClickListenner(imageUrls));
			} else {

				holder.gv_figurePhotos.setVisibility(View.GONE);
			}

		}else{
			holder.gv_figurePhotos.setVisibility(View.GONE);
		}

		holder.userName.setText(mListData.get(position).getComusername());
		holder.dynamicTime.setText(mListData.get(position).getComaddtime());
		holder.provinceName.setText(mListData.get(position).getComuserprovince());
		holder.gradeNum.setText(mListData.get(position).getComusernianfen());

		if(mListData.get(position).getComcontents().length()<maxLenth){
			holder.yourFeels.setText(mListData.get(position).getComcontents());
		}else{
			String tmpTxt =  mListData.get(position).getComcontents().substring(0,maxLenth);
			holder.yourFeels.setText(tmpTxt+"..." );
		}

		holder.pinglun.setText(mListData.get(position).getComrenum());

		Drawable drawable =mContext.getResources().getDrawable(R.drawable.pinglun);
		drawable.setBounds(0, 0, 40, 40);
		holder.pinglun.setCompoundDrawables(drawable, null, null, null);

		// addZan later parses this text as a decimal integer to add one to it.
		holder.zan.setText(mListData.get(position).getComtopnum());

		return convertView;
	}

	/**
	 * Runs when the like label is tapped. The request result updates the TextView captured when
	 * the row was bound, plus the zan_state store.
	 */
	protected void addZan(final int position,final TextView view ) {
		// With no stored userid, no request is sent. The user is sent to LoginActivity instead.
		if (sp_login.getString("userid", "").length()==0) {
			Toast.makeText(mContext, "用户身份已失效,请重新登录", Toast.LENGTH_SHORT).show();
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("id", mListData.get(position).getCommunityid());
		params.put("uid", sp_login.getString("userid", ""));
		HttpHelper.getdetail1("http://app.example/api/column_community.php?k=YOUR_API_KEY&a=st",params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// A failed request is only logged. The count, the icon and the stored ids stay
				// unchanged.
				Log.i("tag---->", "msg--test is fail ->" + statusCode);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");

					// Only an exact "success" reply counts as a new like.
					if(result.toString().equals("success")){
						// The shown count goes up by one, e.g. "5" becomes "6". Non-numeric text
						// throws here, and the catch below swallows it, so the id is then not
						// saved.
						view.setText(""+(Integer.parseInt(view.getText().toString())+1));

						Drawable drawable =mContext.getResources().getDrawable(R.drawable.zan2);
						drawable.setBounds(0, 0, 40, 40);
						view.setCompoundDrawables(drawable, null, null, null);
						SharedPreferences.Editor editor =zan_state.edit();
						editor.putString("userid", sp_login.getString("userid", ""));
						// Appends the id after a comma. With nothing stored, the "-1" default
						// gives "-1,7", and a second like gives "-1,7,12". Every id therefore has
						// a comma before it, which the check in getView relies on.
						editor.putString("communityid", zan_state.getString("communityid", "-1")+","+mListData.get(position).getCommunityid());
						editor.commit();
						Toast.makeText(mContext, "点赞成功 ", Toast.LENGTH_SHORT).show();
					}else if(result.toString().equals("获取数据失败")||result.toString().equals("投票失败")){
						Toast.makeText(mContext, "点赞失败 ", Toast.LENGTH_SHORT).show();
					}else if(result.toString().equals("您已经投过票了哦!") ) {

						// Already voted on the server: the id is saved only if it is missing, so
						// it is not stored twice. The "," default gives ",,7", which still matches
						// ",7,".
						if (!(zan_state.getString("communityid", "")+",").contains(","+mListData.get(position).getCommunityid()+",")) {
							SharedPreferences.Editor editor = zan_state.edit();
							editor.putString("userid", sp_login.getString("userid", ""));
							editor.putString("communityid", zan_state.getString("communityid", ",") + "," + mListData.get(position).getCommunityid());
							editor.commit();
						}

						Drawable drawable = mContext.getResources().getDrawable(R.drawable.zan2);
						drawable.setBounds(0, 0, 40, 40);
						view.setCompoundDrawables(drawable, null, null, null);
						// Stops further taps on this label. When getView binds the row again,
						// setOnClickListener makes it clickable again.
						view.setClickable(false);
						Toast.makeText(mContext, "您已经投过票了哦", Toast.LENGTH_SHORT).show();


					}


				} catch (Exception e) {
					// Decoding or parsing errors are only printed, and the UI stays as it was.
					e.printStackTrace();

				}
			}
		});
	}

	/**
	 * Copies the URLs into an ArrayList to put them in the intent extra. The start index is the
	 * tapped grid position.
	 */
	private void imageBrower(int position, List<String> tmp){
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		ArrayList<String> urls=new ArrayList<String>();
		for(int i=0;i<tmp.size();i++){
			urls.add(tmp.get(i));
		}
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);

		mContext.startActivity(intent);
	}
	class MyOnItemClickListenner implements AdapterView.OnItemClickListener {

		private List<String> urlset;

		public MyOnItemClickListenner( List<String> urls) {
			this.urlset = urls;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// An empty or null URL list shows a toast instead of opening the pager.
			if (urlset!=null&&urlset.size()!=0) {
				imageBrower(position,urlset);
			}else {
				Toast.makeText(mContext, "图片为空", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Holds the position and label from bind time. getView replaces it on each bind, so a reused
	 * row acts on its current item.
	 */
	class MyOnClickListenner implements View.OnClickListener {
		private  int position;
		private TextView view;

		public MyOnClickListenner(int position,TextView view) {
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View arg0) {

			addZan(position,view);


		}
	}

	public void setOnNotifyListener(OnNotifyListener noListener) {
		this.noListener = noListener;
	}

	/**
	 * Callbacks a host registers through setOnNotifyListener. notifypullMess passes a list of
	 * posts.
	 */
	public interface OnNotifyListener {
		void hidden();

		void notifypull();

		void notifypullMess(List<Comuser> list);
	}

}
