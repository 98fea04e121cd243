/*
 * Routes the result of a next-page request to the fragment. Failures go to onLoadMoreFailed, and
 * successes, cast to PageResult, go to onLoadMoreSuccess.
 */
package com.calbevel.fragment;

import com.calbevel.common.adapter.PageResult;
import com.calbevel.net.ResultCallback;

class LoadMoreCallback implements ResultCallback {

	final RequestFragment fragment;
	LoadMoreCallback(RequestFragment f) {
		fragment = f;
	}
	
	@Override
	public void onFailure(int errorCode, String error) {
		fragment.onLoadMoreFailed(errorCode, error);
	}

	public void handleNextPage(PageResult result) {
		fragment.onLoadMoreSuccess(result);
	}
	
	@Override
	public void onSuccess(Object obj) {
		// A success value that is not a PageResult fails this cast.
		handleNextPage((PageResult) obj);
	}

}
