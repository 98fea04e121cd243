/*
 * List fragment that owns one callback for first-page results and one for next-page results, to
 * pass with requests it sends through its host activity.
 */
package com.calbevel.fragment;

import com.calbevel.base.AppActivity;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.ResultCallback;

public abstract class RequestFragment extends LoadListFragment {

	protected ResultCallback refreshCallback = new RefreshCallback(this);
	protected ResultCallback loadMoreCallback = new LoadMoreCallback(this);
	
	public void request(ApiRequest request, final ResultCallback callback) {
		// If the host is not an AppActivity, the request is not sent and the callback is never
		// called.
		if (getActivity() instanceof AppActivity) {
			((AppActivity) getActivity()).request(request, callback);
		}
	}
}
