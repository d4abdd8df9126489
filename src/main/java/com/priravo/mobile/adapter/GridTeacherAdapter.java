/*
 * Grid of teachers: each cell shows a teacherInfo's jsphoto through the inherited loader and
 * options, and its jsname as the caption. Cells are recycled through a ViewHolder kept as the view
 * tag, so only a cell's first use inflates grid_teacher_item and looks up its two views. Every
 * bind overwrites both fields, so a recycled cell never shows the previous teacher.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.base.B2BaseAdapter;
import com.priravo.mobile.entity.OrganizationInfos;

import java.util.List;

/**
 * 师资力量九宫格：每格一位老师的照片和姓名
 */
public class GridTeacherAdapter extends B2BaseAdapter<OrganizationInfos.teacherInfo, GridView> {

	public GridTeacherAdapter(Context context, List<OrganizationInfos.teacherInfo> sInfos) {
		super(context, sInfos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_teacher_item, null);
			holder.iv_figure = (ImageView) convertView.findViewById(R.id.iv_figure);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		loader.displayImage(mListData.get(position).jsphoto, holder.iv_figure, options);
		holder.tv_name.setText(mListData.get(position).jsname);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_figure;
		TextView tv_name;
	}
}
