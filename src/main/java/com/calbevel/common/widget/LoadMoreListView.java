package com.calbevel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calbevel.widget.LoadingMoreView;

/**
 * A list that asks its OnLoadMoreListener for the next page when its last row comes into view.
 *
 * The listener is called only while paging is on (setCanLoadMore), not all pages are loaded
 * (setAllLoaded) and no page is loading; after the call the list counts as loading until
 * onLoadMoreComplete or setLoadingMore(false). The load-more footer is shown until all pages are
 * loaded.
 *
 * setLoadingMore(false) ends a page that failed (onLoadMoreComplete ends one that arrived): the
 * list then stops asking by itself, so a failing page is not requested again on every layout
 * pass, until a page arrives or paging starts over with setAllLoaded(false). The footer's retry
 * asks in the meantime.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private boolean canLoadMore;
    private boolean loadingMore;
    private boolean allLoaded;
    private boolean paused;
    private LoadingMoreView loadMoreView;
    private boolean footerShown;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * The footer shown while further pages can load; added as a footer row that is not
     * clickable as an item.
     */
    public void setLoadMoreView(LoadingMoreView view) {
        if (loadMoreView != null && footerShown) {
            removeFooterView(loadMoreView);
        }
        loadMoreView = view;
        footerShown = false;
        updateFooter();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFooter();
    }

    /**
     * True while paging is on and pages remain.
     */
    public boolean canLoadMore() {
        return canLoadMore && !allLoaded;
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
        if (!allLoaded) {
            paused = false;
        }
        updateFooter();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        if (!loadingMore) {
            paused = true;
        }
    }

    /**
     * A page has arrived; the next one may be requested.
     */
    public void onLoadMoreComplete() {
        loadingMore = false;
        paused = false;
    }

    private void updateFooter() {
        if (loadMoreView == null) {
            return;
        }
        boolean show = canLoadMore();
        if (show && !footerShown) {
            loadMoreView.showLoading();
            addFooterView(loadMoreView, null, false);
            footerShown = true;
        } else if (!show && footerShown) {
            removeFooterView(loadMoreView);
            footerShown = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Fires when the last row is visible and the adapter holds rows of its own.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (rows > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && onLoadMoreListener != null && !loadingMore && !paused && canLoadMore()) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore(this);
        }
    }
}
