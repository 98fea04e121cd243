/*
 * Restarts the first-page load when the loading view's retry is tapped, by calling beginLoading
 * directly whatever canLoad holds.
 */
package com.calbevel.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final LoadListFragment fragment;
	RetryClickListener(LoadListFragment f) {
		fragment = f;
	}
	
	@Override
	public void onClick(View arg0) {
		fragment.beginLoading();
	}

}
