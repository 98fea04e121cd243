package com.calbevel.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calbevel.widget.LoadingMoreView;

/**
 * Paging ListView. Its footer shows a spinner while more pages may follow; scrolling to it asks
 * the listener for the next page once per new set of items. A failed page turns the footer into a
 * retry control; the last page removes it until reset.
 */
public class LoadingListView extends ListView implements AbsListView.OnScrollListener {

	final LoadingMoreView footer;

	ListLoaderListener listener;

	/**
	 * Whether the footer is in the list, i.e. more pages may follow.
	 */
	private boolean hasMore = true;

	/**
	 * Set by a failed page until its retry.
	 */
	boolean failed;

	/**
	 * Item count when the last page was asked for, so a page is asked for once per count.
	 */
	private int requestedCount = -1;

	public LoadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new LoadingMoreView(context);
		footer.setRetryOnClickListener(new LoadingListRetryListener(this));
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setLoaderListener(ListLoaderListener listener) {
		this.listener = listener;
	}

	/**
	 * No more pages: the footer goes away.
	 */
	public void onLoadFinished() {
		failed = false;
		if (hasMore) {
			hasMore = false;
			removeFooterView(footer);
		}
	}

	public void onLoadComplete() {
		onLoadFinished();
	}

	public void finishLoading() {
		onLoadFinished();
	}

	public void finishLoadingNoMore() {
		onLoadFinished();
	}

	public void onLoadMoreComplete() {
		onLoadFinished();
	}

	public void onLoadMoreFinished() {
		onLoadFinished();
	}

	public void onLoadMoreSucceed() {
		onLoadFinished();
	}

	public void completeLoadMore() {
		onLoadFinished();
	}

	public void showNoMore() {
		onLoadFinished();
	}

	/**
	 * The page failed: the footer shows the error, and a tap on it retries.
	 */
	public void onLoadFailed() {
		failed = true;
		footer.showError();
	}

	public void showLoadError() {
		onLoadFailed();
	}

	public void onLoadMoreFailed() {
		onLoadFailed();
	}

	/**
	 * Starts paging over: the footer comes back with its spinner.
	 */
	public void reset() {
		failed = false;
		requestedCount = -1;
		footer.showLoading();
		if (!hasMore) {
			hasMore = true;
			addFooterView(footer, null, false);
		}
	}

	public void resetLoading() {
		reset();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		if (listener == null || !hasMore || failed || count == requestedCount) {
			return;
		}
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			requestedCount = count;
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
