/*
 * Receives the list's load-more event and calls onRetryLoad with the adapter's last item. It does
 * so only when no load-more is running and the list can load more, the same check the footer retry
 * tap uses.
 */
package com.calbevel.fragment;

import com.calbevel.common.widget.LoadMoreListView;
import com.calbevel.common.widget.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {
	
	final LoadListFragment fragment;
	LoadMoreListener(LoadListFragment f) {
		fragment = f;
	}
	
	@Override
	public void onLoadMore(LoadMoreListView lv) {
		if (!fragment.listView.isLoadingMore()) {
			if (fragment.listView.canLoadMore()) {
				fragment.onRetryLoad(fragment.adapter.getItem(fragment.adapter.getCount() - 1));
			}
		}
	}
}
