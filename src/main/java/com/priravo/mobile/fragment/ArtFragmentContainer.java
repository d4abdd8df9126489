/*
 * Builds a three-tab pager of ArtFragmentAll, ArtFragmentPersonnal and ArtFragmentInfo1, titled by
 * mDatasTitle in the same order and shown through ViewPagerIndicator. initView inflates the layout
 * only on the first call. That call finds the pager and indicator, fills mTabContents, then sets
 * the titles, the adapter and the indicator starting at tab 0. Later calls just detach the cached
 * View from its old parent and return it.
 */
package com.priravo.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priravo.mobile.R;
import com.priravo.mobile.base.Basefragment;
import com.priravo.mobile.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
* 艺考圈的容器
* */
public class ArtFragmentContainer extends Basefragment {

    private View view;
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Index order must match mDatasTitle, so page 0 sits under the first title.
     */
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;

    private List<String> mDatasTitle = Arrays.asList("全部", "我的圈子","消息");

    @Override
    public View initView(LayoutInflater inflater) {

        // Setup runs only while view is null, so mTabContents is filled once per instance.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else {
            view = inflater.inflate(R.layout.fragment_content_artcircle, null);

            initFindView();

            // Must run before setAdapter below, which needs the mAdapter built here.
            initViewPagerData();
            mIndicator.setTabItemTitles(mDatasTitle);
            mViewPager.setAdapter(mAdapter);
            mIndicator.setViewPager(mViewPager, 0);
        }

        return view ;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initViewPagerData(){
        //        创建fragment
        ArtFragmentAll fragmentAll = new ArtFragmentAll();
        mTabContents.add(fragmentAll);
        ArtFragmentPersonnal fragmentPersonal = new ArtFragmentPersonnal();
        mTabContents.add(fragmentPersonal);
        ArtFragmentInfo1 fragmentInfo = new ArtFragmentInfo1();
        mTabContents.add(fragmentInfo);


        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity; the pages are served straight from mTabContents.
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
        mIndicator = (ViewPagerIndicator) view.findViewById(R.id.id_indicator);
    }
}
