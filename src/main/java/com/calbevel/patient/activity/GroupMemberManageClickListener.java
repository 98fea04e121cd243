/*
 * Opens the manage-group screen for this group with request code 100, so this member list screen
 * gets a result back when that screen closes.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class GroupMemberManageClickListener implements View.OnClickListener {
	
	final GroupMemberListActivity activity;
	GroupMemberManageClickListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ManageGroupActivity.class);
		intent.putExtra("intent.group.id", activity.groupId);
		activity.startActivityForResult(intent, 100);
	}
	
}
