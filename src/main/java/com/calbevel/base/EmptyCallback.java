/*
 * A result callback that ignores both failure and success, for requests whose outcome the caller
 * does not need.
 */
package com.calbevel.base;

import com.calbevel.net.ResultCallback;

class EmptyCallback implements ResultCallback {

	final AppActivity activity;
	
	EmptyCallback(AppActivity a) {
		activity = a;
	}
	
	@Override
	public void onFailure(int errorCode, String error) {
		return;
	}
	
	@Override
	public void onSuccess(Object obj) {
		return;
	}

}
