/*
 * Routes the result of a first-page request to the fragment. Failures go to onRefreshFailed, and
 * successes, cast to PageResult, go to onRefreshSuccess, where a null result shows the error view.
 */
package com.calbevel.fragment;

import com.calbevel.common.adapter.PageResult;
import com.calbevel.net.ResultCallback;

class RefreshCallback implements ResultCallback {

	final RequestFragment fragment;
	
	RefreshCallback(RequestFragment f) {
		fragment = f;
	}
	
	@Override
	public void onFailure(int errorCode, String error) {
		fragment.onRefreshFailed(errorCode, error);
	}

	public void handleFirstPage(PageResult result) {
		fragment.onRefreshSuccess(result);
	}

	@Override
	public void onSuccess(Object obj) {
		handleFirstPage((PageResult) obj);
	}

}
