/*
 * Lists twelve fixed circle categories, each as a header with a nested SubListView of its
 * sub-topics. categorys and category_item are parallel arrays indexed by row position. Clicking a
 * sub-topic opens CircleListActivity with that sub-topic's name as the "title" extra.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravo.mobile.CircleListActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.widget.SubListView;

/**
 * @introduction 艺考圈 适配器
 */
public class ArtCircleAdapterAll extends BaseAdapter {
	/**
	 * getCount uses this array's length, so category_item needs at least as many rows for getView
	 * to stay in bounds.
	 */
	private String[] categorys={"艺考说","院校","考试专区","美术","编导","播音","表演","音乐","舞蹈","摄影","书法","模特空乘"};
	private String[][] category_item={{"认识新朋友（爆照）","星座根据地","帮你物色专业","穿衣打扮","各种晒","我的艺考辛酸与成长","许愿墙","轻松一刻"},
			{"拿到合格证啦","校考真题分享","校考经验交流区","院校选择困难症患者聚集地"},
			{"统考联考","文化课冲刺","志愿填报"},
			{"晒画儿","专业交流","院校报考交流"},{"学习干货分享","专业交流","院校报考交流"},
			{"秀自备稿件","专业交流","院校报考交流"},{"我们都是好演员","专业交流","院校报考交流"},
			{"报自己的曲目","晒自己的乐器","专业交流","院校报考交流"},
			{"晒我的舞蹈装备","专业交流","院校报考交流"},{"光影无忌","专业交流","院校报考交流"},
			{"专业交流","院校报考交流"},{"专业交流","院校报考交流"}};
	
	
	private Context mContext;
	public ArtCircleAdapterAll(Context context){
		this.mContext=context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.artcircle_all_item, null);
			viewHolder.categoryName = (TextView)convertView.findViewById(R.id.qz_category);
			viewHolder.listView = (SubListView)convertView.findViewById(R.id.single_category);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.categoryName.setText(categorys[position]);
		// Each bind creates a new item adapter and listener from that row's sub-topics, so a
		// recycled view never keeps the previous category's list.
		ArtCircleAdapterAllItem item=new ArtCircleAdapterAllItem(mContext,category_item[position]);
		viewHolder.listView.setAdapter(item);
		viewHolder.listView.setOnItemClickListener(new MyListenner(category_item[position]));
		return convertView;
	}
	class ViewHolder  {
		TextView categoryName;
		SubListView listView;
	}
	class MyListenner implements AdapterView.OnItemClickListener{
		String[] categoryName;
		public MyListenner(String[] name){
			this.categoryName=name;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			//取出该Category下被点击item的名称
			//跳转到CircleListActivity页面
			Intent intent=new Intent(mContext,CircleListActivity.class);
			// The click position indexes this row's sub-topics. For example, position 1 under
			// "艺考说" sends "星座根据地".
			intent.putExtra("title", categoryName[postion]);
			mContext.startActivity(intent);
		}
		
	}
	@Override
	public int getCount() {
		return categorys.length;
	}
	@Override
	public Object getItem(int position) {
		return categorys[position];
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id because the categories are a fixed array that never
		// changes order.
		return position;
	}
}
