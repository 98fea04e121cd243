/*
 * Tapping the bound view closes the member list screen through finishWithResult, handing a result
 * back to the screen that opened it.
 */
package com.calbevel.patient.activity;

import android.view.View;

class GroupMemberRefreshClickListener implements View.OnClickListener {
	
	final GroupMemberListActivity activity;
	GroupMemberRefreshClickListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}
	
}
