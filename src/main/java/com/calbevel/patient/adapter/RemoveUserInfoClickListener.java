/*
 * Reports a remove-icon click to the adapter's OnRemoveUserInfoListener with the row position and
 * item captured when the row was bound.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.net.data.GetUserInfoListData;

class RemoveUserInfoClickListener implements View.OnClickListener {

	final EditUserInfoAdapter adapter;
	final int position;
	final GetUserInfoListData.UserInfoDataItem item;
	
	RemoveUserInfoClickListener(EditUserInfoAdapter adp, int pos, GetUserInfoListData.UserInfoDataItem data) {
		adapter = adp;
		position = pos;
		item = data;
	}
	
	@Override
	public void onClick(View arg0) {

		// EditUserInfoAdapter attaches this only when its listener is non-null, so the call here
		// has a listener to reach.
		adapter.listener.onRemove(position, item);
	}

}
