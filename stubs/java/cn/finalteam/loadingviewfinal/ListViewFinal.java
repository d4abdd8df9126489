// Stand-in for the loadingviewfinal library's list (not served by any registry): a real ListView that asks for the next page when scrolled to its end.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.finalteam.loadingviewfinal.loadingview.R;

public class ListViewFinal extends ListView {

	private OnLoadMoreListener mOnLoadMoreListener;
	/** More pages exist (set by the app after each page); off until the app says so. */
	private boolean mHasLoadMore;
	/** loadMore() was called and no answer (setHasLoadMore) came yet. */
	private boolean mLoadingMore;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private final View mFooterView;

	public ListViewFinal(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout footer = new FrameLayout(context);
		mFooterView = LayoutInflater.from(context).inflate(R.layout.loading_view_final_footer_default, footer, false);
		mFooterView.setVisibility(View.GONE);
		footer.addView(mFooterView);
		addFooterView(footer, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				if (scrollState == SCROLL_STATE_IDLE) {
					loadMoreIfAtEnd();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Layout passes also report here; only a scroll the user started may ask for more.
				if (mScrollState != SCROLL_STATE_IDLE) {
					loadMoreIfAtEnd();
				}
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void setHasLoadMore(boolean hasLoadMore) {
		mHasLoadMore = hasLoadMore;
		mLoadingMore = false;
		mFooterView.setVisibility(hasLoadMore ? View.VISIBLE : View.GONE);
	}

	/** What scrolling to the last item does: shows it, then asks for the next page if there is one. Returns whether loadMore() was called. */
	public boolean scrollToEnd() {
		// the footer cannot be selected, so the last row is the one brought into view
		setSelection(getCount() - 1 - getFooterViewsCount());
		return loadMore();
	}

	private void loadMoreIfAtEnd() {
		if (getLastVisiblePosition() >= getCount() - 1) {
			loadMore();
		}
	}

	private boolean loadMore() {
		if (!mHasLoadMore || mLoadingMore || mOnLoadMoreListener == null) {
			return false;
		}
		mLoadingMore = true;
		mOnLoadMoreListener.loadMore();
		return true;
	}
}
