/*
 * Option list backed by a String array: the count, the items and each row's text all read mOptions
 * directly, and ChangeData swaps in a new array. getView remembers the last parent it filled, so
 * ChangeData can request a layout on that list even while it is detached.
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
 * 筛选弹窗的选项列表，第 n 行显示 mOptions[n]
 */
public class ListsOptionsAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mOptions;
	/**
	 * Last parent seen by getView; null until the first row is drawn, and then ChangeData skips
	 * the layout request.
	 */
	private ViewGroup mList;

	public ListsOptionsAdapter(Context context, String[] options) {
		mContext = context;
		mOptions = options;
	}

	// 换一组选项并刷新
	public void ChangeData(String[] options) {
		mOptions = options;
		notifyDataSetChanged();
		// 弹窗关着时列表不在窗口上，听不到上面的通知：让它下次显示时重新排版
		if (mList != null) mList.requestLayout();
	}

	@Override
	public int getCount() {
		// mOptions must be non-null; an empty array gives an empty list.
		return mOptions.length;
	}

	@Override
	public Object getItem(int position) {
		// The position doubles as the id, so ids stay stable only until the next ChangeData.
		return mOptions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		mList = parent;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lists_options_item, null);
			holder.tv_option = (TextView) convertView.findViewById(R.id.tv_option);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_option.setText(mOptions[position]);
		return convertView;
	}

	class ViewHolder {
		TextView tv_option;
	}
}
