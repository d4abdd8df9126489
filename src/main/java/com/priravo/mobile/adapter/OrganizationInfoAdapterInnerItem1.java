/*
 * Single-row adapter: it always reports one item and shows the whole mInfos string in that row's
 * title, whatever the position. The ViewHolder tag only saves the view lookup when the list
 * recycles the row.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravo.mobile.R;

/**
 * 机构详细中的开设专业项：一行显示机构开设的专业
 */
public class OrganizationInfoAdapterInnerItem1 extends BaseAdapter {

	private Context mContext;
	private String mInfos;

	public OrganizationInfoAdapterInnerItem1(Context context, String sInfos) {
		mContext = context;
		mInfos = sInfos;
	}

	@Override
	public int getCount() {
		// Fixed at one even when mInfos is null or empty, so the row always appears; a null string
		// shows as an empty title.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mInfos;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.about_organization_inner_item1, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(mInfos);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}
}
