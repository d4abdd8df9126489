/*
 * Builds the same three-tab pager as ArtFragmentContainer, from fragment_content_artcircle1, but
 * inflates and rebuilds everything on every initView call instead of caching the View. Each call
 * creates new ArtFragmentAll, ArtFragmentPersonnal and ArtFragmentInfo1 instances and a new
 * FragmentPagerAdapter on the child fragment manager. It then sets the titles, the adapter and the
 * indicator at tab 0.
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

/**
 * 艺考圈的容器
 */
public class ArtFragmentContainer1 extends Basefragment {

    private View view;
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;

    /**
     * Titles pair by index with mTabContents: "全部" labels ArtFragmentAll.
     */
    private List<String> mDatasTitle = Arrays.asList("全部", "我的圈子","消息");

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_content_artcircle1, null);

        // Must come first, so that the pager and indicator fields exist before they are configured
        // below.
        initFindView();

        // initViewPagerData clears mTabContents first, so a second initView on the same instance
        // still leaves three fragments behind the three titles.
        initViewPagerData();
        mIndicator.setTabItemTitles(mDatasTitle);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, 0);

        return view ;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initViewPagerData(){
        //        创建fragment
        mTabContents.clear();
        ArtFragmentAll fragmentAll = new ArtFragmentAll();
        mTabContents.add(fragmentAll);
        ArtFragmentPersonnal fragmentPersonal = new ArtFragmentPersonnal();
        mTabContents.add(fragmentPersonal);
        ArtFragmentInfo1 fragmentInfo = new ArtFragmentInfo1();
        mTabContents.add(fragmentInfo);


        // The adapter reads mTabContents at call time, so its count follows the list after clear
        // and refill.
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
    /**
     * Both lookups use the view just inflated in initView.
     */
    private void initFindView() {
        mViewPager = (ViewPager) view.findViewById(R.id.id_vp);
        mIndicator = (ViewPagerIndicator) view.findViewById(R.id.id_indicator);
    }
}
