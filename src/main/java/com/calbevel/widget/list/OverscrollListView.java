package com.calbevel.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Chat list whose header, a spinner, appears when the list is scrolled past its first message;
 * the header coming into view asks the listener for older messages. Once the history is
 * exhausted the header shrinks to nothing.
 */
public class OverscrollListView extends ListView implements AbsListView.OnScrollListener {

	private View header;

	private int headerHeight;

	private LoadMoreListener listener;

	private boolean loading;

	private boolean complete;

	public OverscrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	/**
	 * Adds header, height pixels tall, above the messages; call before setAdapter.
	 */
	public void setOverscrollHeader(FrameLayout header, int height) {
		this.header = header;
		headerHeight = height;
		addHeaderView(header, null, false);
	}

	public void setLoadingListListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	/**
	 * n older messages were put before the ones shown; the message that was first stays where it
	 * was, just below the header's place.
	 */
	public void setLoadCount(int n) {
		loading = false;
		if (n > 0) {
			setSelectionFromTop(n + getHeaderViewsCount(), headerHeight);
		}
	}

	public void setLoadedCount(int n) {
		setLoadCount(n);
	}

	/**
	 * No older messages remain: loading stops for good and the header shrinks to nothing.
	 */
	public void onLoadComplete() {
		loading = false;
		complete = true;
		if (header != null) {
			header.getLayoutParams().height = 0;
			FrameLayout frame = (FrameLayout) header;
			for (int i = 0; i < frame.getChildCount(); i++) {
				frame.getChildAt(i).setVisibility(GONE);
			}
			header.requestLayout();
			header.setVisibility(INVISIBLE);
		}
	}

	public void finishLoading() {
		onLoadComplete();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (header == null || listener == null || loading || complete) {
			return;
		}
		if (firstVisibleItem == 0 && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			loading = true;
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
