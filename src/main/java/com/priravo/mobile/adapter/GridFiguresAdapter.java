package com.priravo.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.R;

import java.util.List;

/**
 * 图片九宫格：每格显示一个图片地址，点击由调用方处理（大图浏览）
 */
public class GridFiguresAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageUrls;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public GridFiguresAdapter(Context context, List<String> urls) {
		mContext = context;
		imageUrls = urls;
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
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_figure_item, null);
			holder.iv_figure = (ImageView) convertView.findViewById(R.id.iv_figure);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		loader.displayImage(imageUrls.get(position), holder.iv_figure, options);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_figure;
	}
}
