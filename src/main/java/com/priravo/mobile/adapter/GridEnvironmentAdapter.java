/*
 * Turns each environment entry into its zpphoto URL once, at construction, and hands that list to
 * GridFiguresAdapter, which does all the display.
 */
package com.priravo.mobile.adapter;

import android.content.Context;

import com.priravo.mobile.entity.OrganizationInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构环境照片九宫格，按列表顺序显示每个 zpphoto
 */
public class GridEnvironmentAdapter extends GridFiguresAdapter {

	public GridEnvironmentAdapter(Context context, List<OrganizationInfos.environmentInfo> infos) {
		super(context, toUrls(infos));
	}

	/**
	 * Must be static because it runs inside the super() call; entries added to infos afterwards
	 * are not seen by the grid.
	 */
	private static List<String> toUrls(List<OrganizationInfos.environmentInfo> infos) {
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < infos.size(); i++) {
			urls.add(infos.get(i).zpphoto);
		}
		return urls;
	}
}
