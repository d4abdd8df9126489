/*
 * Shows one list row whose grid holds all of an organization's environment photos, and opens
 * ImagePagerActivity on the tapped photo. It works like the teacher section, but it inflates
 * about_organization_inner_item21, binds a GridEnvironmentAdapter and takes each photo URL from
 * zpphoto.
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

public class OrganizationInfoAdapterInnerItem4 extends BaseAdapter {

	private Context mContext;
	private List<OrganizationInfos.environmentInfo> mInfos;

	public OrganizationInfoAdapterInnerItem4(Context context, List<OrganizationInfos.environmentInfo> sInfos) {
		mContext = context;
		mInfos = sInfos;
	}

	@Override
	public int getCount() {
		// One row only, because every environment entry sits in the embedded grid.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Only position 0 is requested, so this returns the first entry and throws on an empty
		// list.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.about_organization_inner_item21, null);

			holder.gv_teachers = (SubGridView) convertView.findViewById(R.id.gv_teachers);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//初始化数据
		GridEnvironmentAdapter adapter = new GridEnvironmentAdapter(mContext, mInfos);
		// A new grid adapter is set on every bind, so the grid shows the list held by this
		// adapter.
		holder.gv_teachers.setAdapter(adapter);
		//实现每个的数据点击功能
		holder.gv_teachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				imageBrower(position, mInfos);
			}
		});

		return convertView;

	}

	/**
	 * 大图浏览
	 *
	 * @param position
	 * @param infos
	 */
	protected void imageBrower(int position, List<OrganizationInfos.environmentInfo> infos) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		// 获取列表中的图片数据
		ArrayList<String> urls = new ArrayList<String>();
		// URLs follow list order, so the grid position sent as image_index picks the matching
		// photo: position 1 opens the second zpphoto.
		for (int i = 0; i < mInfos.size(); i++) {
			urls.add(mInfos.get(i).zpphoto);
		}
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);

		mContext.startActivity(intent);
	}


	class ViewHolder {
		SubGridView gv_teachers;
	}

}
