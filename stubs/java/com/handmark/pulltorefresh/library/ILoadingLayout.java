// Stand-in for the PullToRefresh library's loading-layout proxy (not served by any registry): sets the label of a pull indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setPullLabel(CharSequence pullLabel);
}
