package com.calbevel.widget.list;

import android.view.View;

/**
 * Footer tap of a LoadingListView: after a failed page, shows the spinner again and asks the
 * listener to retry.
 */
class LoadingListRetryListener implements View.OnClickListener {

	final LoadingListView list;

	LoadingListRetryListener(LoadingListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		if (list.failed && list.listener != null) {
			list.failed = false;
			list.footer.showLoading();
			list.listener.onRetry();
		}
	}
}
