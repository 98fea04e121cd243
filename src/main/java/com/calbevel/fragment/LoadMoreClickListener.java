/*
 * Handles taps on the footer retry view by asking for the next page with the adapter's last item.
 */
package com.calbevel.fragment;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	final LoadListFragment fragment;
	LoadMoreClickListener(LoadListFragment f) {
		fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		// Skipped while a load-more is already running or when the list reports it cannot load
		// more.
		if (!fragment.listView.isLoadingMore()) {
			if (fragment.listView.canLoadMore()) {
				fragment.onRetryLoad(fragment.adapter.getItem(fragment.adapter.getCount() - 1));
			}
		}
	}

}
