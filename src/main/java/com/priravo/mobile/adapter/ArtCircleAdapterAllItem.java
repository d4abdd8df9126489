package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravo.mobile.R;

/**
 * 艺考圈分类下的子版块列表，点击由外层 ArtCircleAdapterAll 处理
 */
public class ArtCircleAdapterAllItem extends BaseAdapter {

	private Context mContext;
	private String[] names;

	public ArtCircleAdapterAllItem(Context context, String[] _names) {
		mContext = context;
		names = _names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lists_options_item, null);
			holder.tv_option = (TextView) convertView.findViewById(R.id.tv_option);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_option.setText(names[position]);
		return convertView;
	}

	class ViewHolder {
		TextView tv_option;
	}
}
