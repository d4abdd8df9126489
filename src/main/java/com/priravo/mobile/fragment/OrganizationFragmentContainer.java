/*
 * Hosts a ViewPager whose single tab, titled by the only entry in mDatasTitle, shows an
 * OrganizationFragment. initView finds the pager and indicator, builds the adapter, and only then
 * links the titles, the adapter and the indicator, opening tab 0.
 */
package com.priravo.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.priravo.mobile.R;
import com.priravo.mobile.base.Basefragment;
import com.priravo.mobile.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrganizationFragmentContainer extends Basefragment {
	private View view;
	private ViewPagerIndicator mIndicator;
	private FragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * Pages and titles are matched by index, so both lists must stay the same length.
	 */
	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private List<String> mDatasTitle = Arrays.asList(
			"艺考培训"); // 标签内容

	@Override
	public View initView(LayoutInflater mainInflater) {
		view = mainInflater.inflate(
				R.layout.fragment_content_school, null);
		initFindView();
		initViewPagerData();
		// The titles are set and the adapter is attached before setViewPager selects tab 0.
		mIndicator.setTabItemTitles(mDatasTitle);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	private void initViewPagerData() {
		OrganizationFragment LHFragment1 = new OrganizationFragment();
		// Clearing first keeps a repeated initView from adding a second page.
		mTabContents.clear();
		mTabContents.add(LHFragment1);
		// The child fragment manager is used because the pages live inside this fragment.
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return mTabContents.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabContents.get(position);
			}

		};
	}

	private void initFindView() {
		mViewPager = (ViewPager) view.findViewById(R.id.id_vp);
		mIndicator = (ViewPagerIndicator) view
				.findViewById(R.id.id_indicator);

	}

}
