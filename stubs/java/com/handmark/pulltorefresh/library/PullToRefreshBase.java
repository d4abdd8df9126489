// Stand-in for the PullToRefresh library's base view (not served by any registry): hosts one scrolling view and calls the refresh listener on a pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode { DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH }

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mDownY;
	/** Indicators for the start (pull down) and the end (pull up); hidden unless refreshing. */
	protected final TextView mHeaderIndicator;
	protected final TextView mFooterIndicator;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderIndicator = createIndicator(context, "下拉刷新");
		mFooterIndicator = createIndicator(context, "上拉加载");
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private static TextView createIndicator(Context context, String label) {
		TextView indicator = new TextView(context);
		indicator.setText(label);
		indicator.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		indicator.setPadding(pad, pad, pad, pad);
		indicator.setVisibility(View.GONE);
		return indicator;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** The view the content lives in (for the list: the ListView the adapter fills). */
	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** What a user's pull down from the top does: refreshes when the mode allows it. Returns whether the listener was called. */
	public boolean pullDownToRefresh() {
		return refresh(Mode.PULL_DOWN_TO_REFRESH, mHeaderIndicator);
	}

	/** What a user's pull up at the end does: refreshes when the mode allows it. Returns whether the listener was called. */
	public boolean pullUpToRefresh() {
		return refresh(Mode.PULL_UP_TO_REFRESH, mFooterIndicator);
	}

	private boolean refresh(Mode pull, TextView indicator) {
		if (mRefreshing || (mMode != pull && mMode != Mode.BOTH)) {
			return false;
		}
		mRefreshing = true;
		indicator.setVisibility(View.VISIBLE);
		if (mListener != null && pull == Mode.PULL_DOWN_TO_REFRESH) {
			mListener.onPullDownToRefresh(this);
		} else if (mListener != null) {
			mListener.onPullUpToRefresh(this);
		}
		return mListener != null;
	}

	/** A finger dragged down at the top of the content pulls down; dragged up at its end pulls up. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		float pull = event.getY() - mDownY;
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && pull > slop && !mRefreshableView.canScrollVertically(-1)) {
			pullDownToRefresh();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && pull < -slop && !mRefreshableView.canScrollVertically(1)) {
			pullUpToRefresh();
		}
		return handled;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderIndicator.setVisibility(View.GONE);
		mFooterIndicator.setVisibility(View.GONE);
	}

	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (includeStart) {
					mHeaderIndicator.setText(pullLabel);
				}
				if (includeEnd) {
					mFooterIndicator.setText(pullLabel);
				}
			}
		};
	}
}
