/*
 * Shows a list of dynamic-info entries, each row giving the entry's modtime in square brackets and
 * its name. Rows read from a list held by reference. setLists swaps in a new list and tells the
 * attached view to redraw.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.entity.DynamicInfos;

import java.util.List;

public class SchoolDynamicAdapter extends BaseAdapter {
	private Context mContext;
	private List<DynamicInfos> mListData;
	public OnNotifyListener noListener;

	public SchoolDynamicAdapter(Context context, List<DynamicInfos> Lists) {
		mContext = context;
		this.mListData = Lists;
	}

	public void setLists(List<DynamicInfos> _list) {
		mListData = _list;

		// notifyDataSetChanged makes the list view call getCount and getView again, so the new
		// list shows at once. Changing the reference alone would leave the old rows on screen.
		notifyDataSetChanged();

	}

	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.school_dynamic_item, null);

			holder.tv_dynamic_addtime = (TextView) convertView
					.findViewById(R.id.tv_dynamic_addtime);
			holder.tv_dynamic_title = (TextView) convertView
					.findViewById(R.id.tv_dynamic_title);

			convertView.setTag(holder);

		} else {
			// A recycled row carries its holder in the tag, so the text views are not looked up
			// again.
			holder = (ViewHolder) convertView.getTag();
		}
		// 最后对数据进行数据的设置

		holder.tv_dynamic_addtime.setText("[" + mListData.get(position).modtime + "]");
		holder.tv_dynamic_title.setText(mListData.get(position).name);

		return convertView;

	}

	class ViewHolder {
		TextView tv_dynamic_addtime;
		TextView tv_dynamic_title;
	}

	/**
	 * Only stores the listener in the public noListener field. The interface below declares the
	 * three callbacks a listener must implement.
	 */
	public void setOnNotifyListener(OnNotifyListener noListener) {
		this.noListener = noListener;
	}

	public interface OnNotifyListener {
		void notifypull();

		void hidden();

		void notifypullMess(List<DynamicInfos> mess);
	}

}
