// Stand-in for the PullToRefresh library's list view (not served by any registry): a real ListView host with one non-clickable header row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The XML list attributes (divider, cacheColorHint...) apply to the inner list; id and visibility stay on this host alone.
		ListView listView = new ListView(context, attrs);
		listView.setId(View.NO_ID);
		listView.setVisibility(View.VISIBLE);
		// Position 0 is always this header row (the pull-down indicator), so the app's rows start at 1.
		FrameLayout header = new FrameLayout(context);
		header.addView(mHeaderIndicator);
		listView.addHeaderView(header, null, false);
		FrameLayout footer = new FrameLayout(context);
		footer.addView(mFooterIndicator);
		listView.addFooterView(footer, null, false);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
