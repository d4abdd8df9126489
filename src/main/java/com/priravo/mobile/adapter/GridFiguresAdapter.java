/*
 * Grid adapter over plain image URL strings: each cell inflates grid_figure_item once, keeps its
 * ImageView in a ViewHolder tag, and on each bind asks the inherited loader to show the URL at
 * that position with the inherited options. GridEnvironmentAdapter reuses it by first converting
 * its entries into this URL list.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.priravo.mobile.R;
import com.priravo.mobile.base.B2BaseAdapter;

import java.util.List;

/**
 * 图片九宫格：每格显示一个图片地址，点击由调用方处理（大图浏览）
 */
public class GridFiguresAdapter extends B2BaseAdapter<String, GridView> {

	public GridFiguresAdapter(Context context, List<String> urls) {
		super(context, urls);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_figure_item, null);
			holder.iv_figure = (ImageView) convertView.findViewById(R.id.iv_figure);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		loader.displayImage(mListData.get(position), holder.iv_figure, options);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_figure;
	}
}
