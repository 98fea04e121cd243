package com.calbevel.widget.list;

/**
 * Paging callback of LoadingListView.
 */
public interface ListLoaderListener {

	/**
	 * The list was scrolled to its end while more pages may follow; load the next page.
	 */
	void onLoadMore();

	/**
	 * The failed footer was tapped; load the failed page again.
	 */
	void onRetry();
}
