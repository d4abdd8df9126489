/*
 * Lists schools, each with an avatar loaded from the network, the name, two status badges and a
 * score. The constructor sets up the shared ImageLoader and its display options once. getView
 * builds each image URL from the school's dir and xh, then restyles both badges from the school's
 * Jianzhang2016 and Chengji2016 strings. setLists replaces the backing list and redraws, and
 * setOnNotifyListener only stores a callback in noListener.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.R;
import com.priravo.mobile.entity.SchoolBase;
import com.priravo.mobile.widget.CircleImageView;

import java.util.List;

public class SchoolF1AdapterAll extends BaseAdapter {
	private Context mContext;
	private List<SchoolBase> mListData;
	private ImageLoader loader = null;
	private DisplayImageOptions options = null;
	public OnNotifyListener noListener;

	public SchoolF1AdapterAll(Context context, List<SchoolBase> Lists) {
		// 初始化图片加载器
		loader = ImageLoader.getInstance();

		// Shows the icon placeholder while loading and on failure. Images are cached on disk but
		// not in memory, and EXIF orientation is honoured. IN_SAMPLE_INT with RGB_565 (2 bytes per
		// pixel instead of 4 for ARGB_8888) keeps decoded bitmaps small.
		options = new DisplayImageOptions.Builder().showImageOnLoading(
				R.drawable.icon).showImageOnFail(R.drawable.icon)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mContext = context;
		this.mListData = Lists;
	}

	public void setLists(List<SchoolBase> _list) {
		mListData = _list;

		// Without this call the list would keep drawing rows from the old list.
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
					R.layout.school_item1, null);

			holder.school_icon = (CircleImageView) convertView
					.findViewById(R.id.school_icon);
			holder.school_name = (TextView) convertView
					.findViewById(R.id.school_name);
			holder.school_update = (TextView) convertView
					.findViewById(R.id.school_update);
			holder.school_release_grade = (TextView) convertView
					.findViewById(R.id.school_release_grade);
			holder.school_fans = (TextView) convertView
					.findViewById(R.id.school_fans);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 最后对数据进行数据的设置

		String url = "http://img.example/s/"+mListData.get(position).getDir()+mListData.get(position).getXh();
		// dir and xh are appended straight after the prefix with no separator between them: dir
		// 'a' and xh 'b' give the prefix followed by 'ab'.
		loader.displayImage(url, holder.school_icon, options);
		
		holder.school_name.setText(mListData.get(position).getName());

		
		// 判断简章2016是否已经更新
		if (mListData.get(position).getJianzhang2016().equals("1")) {
			holder.school_update.setText("简章已更新");
			// 判断当前手机版本如果不低于16则用新API,否则用原来的那一套来做
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				holder.school_update.setBackground(mContext.getResources()
						.getDrawable(R.drawable.rectangle_bc_yishulei));
			} else {
				holder.school_update.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								R.drawable.rectangle_bc_yishulei));
			}
			// Every branch sets text, background and colour together, because a recycled row still
			// carries the previous school's styling.
			holder.school_update.setTextColor(mContext.getResources().getColor(
					R.color.white));
		} else {
			holder.school_update.setText("简章未更新");
			// 判断当前手机版本如果不低于16则用新API,否则用原来的那一套来做
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				holder.school_update.setBackground(mContext.getResources()
						.getDrawable(R.drawable.rectangle_bc_shoucang2));
			} else {
				holder.school_update.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								R.drawable.rectangle_bc_shoucang2));
			}
			holder.school_update.setTextColor(mContext.getResources().getColor(
					R.color.gray));
		}

		// 判断成绩2016是否已经发布
		if (mListData.get(position).getChengji2016().equals("0")) {
			holder.school_release_grade.setText("成绩未公布");
			// 判断当前手机版本如果不低于16则用新API,否则用原来的那一套来做
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				holder.school_release_grade.setBackground(mContext
						.getResources().getDrawable(
								R.drawable.rectangle_bc_shoucang2));
			} else {
				holder.school_release_grade.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								R.drawable.rectangle_bc_shoucang2));
			}
			holder.school_release_grade.setTextColor(mContext.getResources()
					.getColor(R.color.gray));
		} else {
			holder.school_release_grade.setText("成绩已公布");
			// 判断当前手机版本如果不低于16则用新API,否则用原来的那一套来做
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				holder.school_release_grade.setBackground(mContext
						.getResources().getDrawable(
								R.drawable.rectangle_bc_yishulei));
			} else {
				holder.school_release_grade.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								R.drawable.rectangle_bc_yishulei));
			}
			holder.school_release_grade.setTextColor(mContext.getResources()
					.getColor(R.color.white));
		}
		
		// The view named school_fans shows the school's score.
		holder.school_fans.setText(mListData.get(position).getScore());

		return convertView;

	}

	class ViewHolder {
		CircleImageView school_icon;
		TextView school_name;
		TextView school_update;
		TextView school_release_grade;
		TextView school_fans;
	}

	/**
	 * Replaces any listener stored before; passing null clears it.
	 */
	public void setOnNotifyListener(OnNotifyListener noListener) {
		this.noListener = noListener;
	}

	public interface OnNotifyListener {
		void notifypull();

		void hidden();

		void notifypullMess(List<SchoolBase> mess);
	}

}
