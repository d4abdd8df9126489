/*
 * Binds each Comuser post to an artcircle_item row: avatar, optional photo, name, time, province,
 * year, text, comment count and like count. mListData, mContext, loader and options are inherited
 * from B2BaseAdapter. setLists swaps the whole list and refreshes, and a caller can register an
 * OnNotifyListener through setOnNotifyListener.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priravo.mobile.R;
import com.priravo.mobile.base.B2BaseAdapter;
import com.priravo.mobile.entity.Comuser;
import com.priravo.mobile.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @introduction 艺考圈 适配器
 */

public class ArtCircleAdapter extends B2BaseAdapter<Comuser, PullToRefreshListView>  {
	private List<Comuser> articalList=new ArrayList<Comuser>();
	
	public interface OnNotifyListener{
		void hidden();
		void notifypull();
		void notifypullMess(List<Comuser> lists);
	}
	/**
	 * This variant also passes the pull-to-refresh list to the base adapter; the other constructor
	 * passes only the context and data.
	 */
	public ArtCircleAdapter(Context context,List<Comuser> list,PullToRefreshListView listView){
		super(context, list, listView);
	}
	
	
	public ArtCircleAdapter(Context context, List<Comuser> list) {
		super(context, list);
	}
	
	/**
	 * Replaces the list reference rather than copying it, so later changes the caller makes to
	 * _list appear after the next refresh.
	 */
	public void setLists(List<Comuser> _list){
		this.mListData=_list;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new view is inflated and its holder cached in the tag only when
		// convertView is null, and reused views get their holder back from the tag.
		ViewHolder viewHolder = null;
		final Comuser data=mListData.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.artcircle_item, null);		
			viewHolder.usericon = (CircleImageView)convertView.findViewById(R.id.usericon);
			viewHolder.figurePhoto = (ImageView)convertView.findViewById(R.id.figurePhoto);
			viewHolder.userName = (TextView)convertView.findViewById(R.id.userName);
			viewHolder.dynamicTime = (TextView)convertView.findViewById(R.id.dynamicTime);
			viewHolder.provinceName = (TextView)convertView.findViewById(R.id.provinceName);
			viewHolder.gradeNum = (TextView)convertView.findViewById(R.id.gradeNum);
			viewHolder.yourFeels = (TextView)convertView.findViewById(R.id.yourFeels);
			viewHolder.quesAnswer = (TextView)convertView.findViewById(R.id.quesAnswer);
			viewHolder.pinglun = (TextView)convertView.findViewById(R.id.pinglun);
			viewHolder.zan = (TextView)convertView.findViewById(R.id.zan);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//头像
		viewHolder.usericon.setTag(position);
		loader.displayImage(data.getComuserheadimg(), viewHolder.usericon,options);
		
		//照片
		if(data.getComphoto()!=null){
			// Visibility is set in both branches because a recycled row may still carry the other
			// state. A post with a null photo hides the image and removes its space with GONE.
			viewHolder.figurePhoto.setVisibility(View.VISIBLE);
			loader.displayImage(data.getComphoto(), viewHolder.figurePhoto,options);
		}else{
			viewHolder.figurePhoto.setVisibility(View.GONE);
		}
		
		//用户昵称
		viewHolder.userName.setText(data.getComusername());
		//发表时间
		viewHolder.dynamicTime.setText(data.getComaddtime());
		//省份名称
		viewHolder.provinceName.setText(data.getComuserprovince());
		//年份
		viewHolder.gradeNum.setText(data.getComusernianfen());
		//心情动态详情
		viewHolder.yourFeels.setText(data.getComcontents());
		//评论数
		viewHolder.pinglun.setText(data.getComdownnum());
		//点赞数
		viewHolder.zan.setText(data.getCompower());
		return convertView;
	}
	class ViewHolder  {
		CircleImageView usericon;
		ImageView figurePhoto;
		TextView userName;
		TextView dynamicTime;//时间
		TextView provinceName;
		TextView gradeNum;
		TextView yourFeels;
		TextView quesAnswer;
		TextView pinglun;
		TextView zan;
	}
	/**
	 * Set through setOnNotifyListener; stays null until a caller registers one.
	 */
	public OnNotifyListener noListener;
	public void setOnNotifyListener(OnNotifyListener noListener){
		this.noListener=noListener;
	}
}
