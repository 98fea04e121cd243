package com.calbevel.widget.list;

/**
 * Called by OverscrollListView when its header is pulled into view, to load older items.
 */
public interface LoadMoreListener {

	void onLoadMore();
}
