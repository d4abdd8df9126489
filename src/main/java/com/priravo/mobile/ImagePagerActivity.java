/*
 * Full-screen swipeable viewer for a list of image URLs. onCreate reads the list and start index
 * from the intent, builds one display options object shared by all pages, and wires a ViewPager to
 * an adapter that creates a fresh ImageView per page. A page-change listener keeps an n/total
 * indicator in step, and tapping any page closes the viewer.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动查看 image_urls 中的图片，从 image_index 开始，点击图片返回
 */
public class ImagePagerActivity extends Activity {

    private ViewPager pager;
    private TextView indicator;
    private ArrayList<String> urls;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_pager);
        // The list feeds both the indicator and the adapter's page count, so the image_urls extra
        // must be present before setAdapter runs.
        urls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);
        // Loading and failed images both show the app icon; disk caching lets a revisited page
        // skip the download.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon)
                .showImageOnFail(R.drawable.icon)
                .cacheOnDisk(true)
                .build();

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // setCurrentItem(0) on a fresh pager does not fire onPageSelected, so the direct
        // showIndicator call below is what fills the indicator in that case; for other indexes the
        // two calls set the same text.
        pager.setCurrentItem(index);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Position 0 of 5 URLs shows 1/5.
        indicator.setText((position + 1) + "/" + urls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by its own ImageView, because instantiateItem returns the same
            // view it adds to the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageLoader.getInstance().displayImage(urls.get(position), imageView, options);
            // destroyItem removes this same view when the pager drops the page, so only pages near
            // the current one stay in the container.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
