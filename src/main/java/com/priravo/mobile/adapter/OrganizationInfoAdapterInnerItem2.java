/*
 * Shows one list row with a grid of every teacher in the given list, and opens a full-screen image
 * pager when a grid cell is tapped. getView binds the whole list to a new GridTeacherAdapter and
 * sends cell taps to imageBrower. imageBrower collects each teacher's jsphoto in list order and
 * starts ImagePagerActivity at the tapped index.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.priravo.mobile.ImagePagerActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.entity.OrganizationInfos;
import com.priravo.mobile.widget.SubGridView;

import java.util.ArrayList;
import java.util.List;

public class OrganizationInfoAdapterInnerItem2 extends BaseAdapter {

	private Context mContext;
	private List<OrganizationInfos.teacherInfo> mInfos;

	public OrganizationInfoAdapterInnerItem2(Context context, List<OrganizationInfos.teacherInfo> sInfos) {
		mContext = context;
		mInfos = sInfos;
	}

	@Override
	public int getCount() {
		// Always one row, because the teachers are laid out inside that row's grid rather than as
		// separate list rows.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// With a count of one the list only asks for position 0, so this returns the first
		// teacher, and an empty teacher list throws here.
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.about_organization_inner_item2, null);

			holder.gv_teachers = (SubGridView) convertView.findViewById(R.id.gv_teachers);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//初始化数据
		GridTeacherAdapter adapter = new GridTeacherAdapter(mContext, mInfos);
		// A new grid adapter is set on every bind, so the grid shows the list's current contents.
		holder.gv_teachers.setAdapter(adapter);
		//每个数据的点击功能，直接采用大图浏览方式
		holder.gv_teachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				imageBrower(position, mInfos);
			}
		});

		return convertView;
	}

	/**
	 * 大图浏览,通过ImagePagerActivity来显示所有的图片，通过Index来判断
	 *
	 * @param position
	 * @param mInfos
	 */
	protected void imageBrower(int position, List<OrganizationInfos.teacherInfo> mInfos) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		// 获取列表中的图片数据
		ArrayList<String> urls = new ArrayList<String>();
		//这里注意的是urls里面都是以人为对位，mInfos列表里面也是以人为对位，所以能够一一匹配
		for (int i = 0; i < mInfos.size(); i++) {
			urls.add(mInfos.get(i).jsphoto);
		}
		// The pager gets the URL list, and the tapped grid position is its start index: tapping
		// the third cell passes 2 and opens on the third teacher's photo.
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);

		mContext.startActivity(intent);

	}

	class ViewHolder {
		SubGridView gv_teachers;
	}

}
