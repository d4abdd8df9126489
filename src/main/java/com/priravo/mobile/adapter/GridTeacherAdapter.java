package com.priravo.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.R;
import com.priravo.mobile.entity.OrganizationInfos;

import java.util.List;

/**
 * 师资力量九宫格：每格一位老师的照片和姓名
 */
public class GridTeacherAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrganizationInfos.teacherInfo> mInfos;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public GridTeacherAdapter(Context context, List<OrganizationInfos.teacherInfo> sInfos) {
		mContext = context;
		mInfos = sInfos;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.icon)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_teacher_item, null);
			holder.iv_figure = (ImageView) convertView.findViewById(R.id.iv_figure);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		loader.displayImage(mInfos.get(position).jsphoto, holder.iv_figure, options);
		holder.tv_name.setText(mInfos.get(position).jsname);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_figure;
		TextView tv_name;
	}
}
