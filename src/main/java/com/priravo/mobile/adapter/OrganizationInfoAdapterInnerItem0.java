/*
 * Shows one text block as a single list row: short text appears in full, and longer text is cut to
 * a fixed length with a coloured "【详情】" suffix. Tapping the cut text opens DetailInfoActivity with
 * the title and the full text.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravo.mobile.DetailInfoActivity;
import com.priravo.mobile.R;

public class OrganizationInfoAdapterInnerItem0 extends BaseAdapter {

	/**
	 * Serves both as the threshold for cutting and as the number of characters kept.
	 */
	private int maxLenth = 65;
	private Context mContext;
	private String mInfos, topTitle;

	public OrganizationInfoAdapterInnerItem0(Context context, String sInfos, String title) {
		mContext = context;
		mInfos = sInfos;
		topTitle = title;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.about_organization_inner_item0, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			// Adds 25 pixels of extra spacing between lines, with the line height multiplier left
			// at 1.
			holder.tv_title.setLineSpacing(25, 1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Text of exactly 65 characters takes the cut path, so it is shown in full but followed by
		// "...".
		if (mInfos.length() < maxLenth) {
			holder.tv_title.setText(mInfos);
		} else {
			changeState(holder.tv_title, mInfos);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;

	}

	// 缩略之后的操作
	private void changeState(TextView view, final String txt) {
		// Counts UTF-16 chars; a 100-char text keeps chars 0 to 64.
		String tmpTxt = txt.substring(0, maxLenth);
		// The kept text is also parsed as HTML, together with the coloured suffix.
		view.setText(Html.fromHtml(tmpTxt + "...<font color='#01aaef' >【详情】</font>"));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到详情页显示全文
				Intent intent = new Intent(mContext, DetailInfoActivity.class);
				intent.putExtra("title", topTitle);
				intent.putExtra("content", txt);
				mContext.startActivity(intent);
			}
		});
	}
}
