/*
 * Base class for list adapters. The constructor keeps the context and the caller's list and
 * prepares the shared image loader and its display options. Subclasses write only getView and read
 * mListData, loader and options directly. Count and item lookup read the stored list each time
 * they are called.
 */
package com.priravo.mobile.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.R;

import java.util.List;

/**
 * 列表适配器基类：持有上下文、数据和图片加载器，子类只实现 getView
 */
public abstract class B2BaseAdapter<T, V> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mListData;
	protected ImageLoader loader;
	protected DisplayImageOptions options;

	public B2BaseAdapter(Context context, List<T> list) {
		mContext = context;
		mListData = list;
		loader = ImageLoader.getInstance();
		// The app icon stands in while an image loads and when loading fails. Images are cached on
		// disk only, sampled down by powers of two and decoded as RGB_565, which uses two bytes
		// per pixel instead of four.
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

	/**
	 * The view argument is ignored; this constructor only forwards to the two-argument one.
	 */
	public B2BaseAdapter(Context context, List<T> list, V view) {
		this(context, list);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	/**
	 * Ids are plain positions, so an item's id changes when items are inserted before it or
	 * removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}
