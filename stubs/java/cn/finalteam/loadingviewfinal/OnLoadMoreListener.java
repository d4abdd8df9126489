// Stand-in for the loadingviewfinal library's load-more listener (not served by any registry).
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
	void loadMore();
}
