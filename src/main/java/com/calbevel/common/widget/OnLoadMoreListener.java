package com.calbevel.common.widget;

/**
 * Told when a LoadMoreListView has been scrolled to its last row.
 */
public interface OnLoadMoreListener {

    void onLoadMore(LoadMoreListView listView);
}
