/*
 * Builds the organization detail page as seven titled sections, each row holding a SubListView
 * whose nested adapter depends on the row position. The titles array names the sections and also
 * sets their count. getView sets the title and creates a new child adapter. The text sections use
 * InnerItem0 with one field of the first tops entry, and the teacher, course and environment
 * sections use the adapters for those lists.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.entity.OrganizationInfos;
import com.priravo.mobile.widget.SubListView;

/***
 * adapter for the organization info
 */

public class OrganizationInfoInnerAdapterAll extends BaseAdapter {


	private Context mContext;
	private OrganizationInfos mInfos;
	/**
	 * Order matters, because getView pairs each index with its content by position. Reordering
	 * these strings without changing the branches below would put titles over the wrong content.
	 */
	private String[] titles = {"机构简介", "开设专业", "机构成绩", "师资力量", "课程分类", "机构环境", "地理位置"};

	public OrganizationInfoInnerAdapterAll(Context context, OrganizationInfos oInfos) {
		mContext = context;
		mInfos = oInfos;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the section title, not the data behind it.
		return titles[position];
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.about_organization_item, null);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.lv_title_content = (SubListView) convertView.findViewById(R.id.lv_title_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/*
		 * 这里完成了从项目标题和内容的改变
		 */
		if (position == 0) {
			holder.tv_title.setText(titles[0]);
			//简介
			OrganizationInfoAdapterInnerItem0 adapter = new OrganizationInfoAdapterInnerItem0(mContext, mInfos.tops.get(0).jgjj, titles[0]);
			holder.lv_title_content.setAdapter(adapter);
		} else if (position == 1) {
			holder.tv_title.setText(titles[1]);
			OrganizationInfoAdapterInnerItem1 adapter = new OrganizationInfoAdapterInnerItem1(mContext, mInfos.tops.get(0).jgmajor);
			holder.lv_title_content.setAdapter(adapter);

		} else if (position == 2) {
			holder.tv_title.setText(titles[2]);
			OrganizationInfoAdapterInnerItem0 adapter = new OrganizationInfoAdapterInnerItem0(mContext, mInfos.tops.get(0).jgscore, titles[2]);
			holder.lv_title_content.setAdapter(adapter);

		} else if (position == 3) {
			holder.tv_title.setText(titles[3]);
			// Sections 3 to 5 pass whole lists (teachers, cousers, environments) to their own
			// adapters instead of a single field.
			OrganizationInfoAdapterInnerItem2 adapter = new OrganizationInfoAdapterInnerItem2(mContext, mInfos.teachers);
			holder.lv_title_content.setAdapter(adapter);
		} else if (position == 4) {
			holder.tv_title.setText(titles[4]);
			OrganizationInfoAdapterInnerItem3 adapter = new OrganizationInfoAdapterInnerItem3(mContext, mInfos.cousers);
			holder.lv_title_content.setAdapter(adapter);
		} else if (position == 5) {
			holder.tv_title.setText(titles[5]);
			OrganizationInfoAdapterInnerItem4 adapter = new OrganizationInfoAdapterInnerItem4(mContext, mInfos.environments);
			holder.lv_title_content.setAdapter(adapter);
		} else {
			holder.tv_title.setText(titles[6]);
			OrganizationInfoAdapterInnerItem0 adapter = new OrganizationInfoAdapterInnerItem0(mContext, mInfos.tops.get(0).jgaddress, titles[6]);
			holder.lv_title_content.setAdapter(adapter);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		SubListView lv_title_content;
	}


}
