/*
 * Adds nothing to ListsOptionsAdapter: the names array is passed through, so each row shows one
 * name.
 */
package com.priravo.mobile.adapter;

import android.content.Context;

/**
 * 艺考圈分类下的子版块列表，点击由外层 ArtCircleAdapterAll 处理
 */
public class ArtCircleAdapterAllItem extends ListsOptionsAdapter {

	public ArtCircleAdapterAllItem(Context context, String[] _names) {
		super(context, _names);
	}
}
