// Stand-in for the ConvenientBanner library's banner (not served by any registry): a ViewPager of the pages the app's holders make, with dots, reporting clicks by data index.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;
	private final List<View> mPages = new ArrayList<>();
	private int[] mIndicatorIds;
	private OnItemClickListener mOnItemClickListener;

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		addView(mIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}
		});
	}

	/** One page per data item: a holder from the creator makes the page's view and fills it with its item. */
	public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
		mPages.clear();
		for (int i = 0; i < datas.size(); i++) {
			Holder<T> holder = holderCreator.createHolder();
			View page = holder.createView(getContext());
			holder.UpdateUI(getContext(), i, datas.get(i));
			final int position = i;
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(position);
					}
				}
			});
			mPages.add(page);
		}
		// The pages sit in a plain ViewPager with no looping, so swiping past the last page does
		// not wrap round to the first, unlike the library's banner, which loops by default.
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		updateIndicator();
		return this;
	}

	/** Dots under the pages: {drawable of the other pages, drawable of the page shown}. */
	public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
		mIndicatorIds = pageIndicatorIds;
		updateIndicator();
		return this;
	}

	public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
		return this;
	}

	private void updateIndicator() {
		mIndicator.removeAllViews();
		if (mIndicatorIds == null) {
			return;
		}
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mPages.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(pad, pad, pad, pad);
			dot.setImageResource(mIndicatorIds[i == mViewPager.getCurrentItem() ? 1 : 0]);
			mIndicator.addView(dot);
		}
	}
}
