/*
 * Opens the invite screen for the current group, passing the server group id, the chat group id
 * and how many more users may be invited, then plays a slide-up entry animation.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.R;

class GroupInfoInviteClickListener implements View.OnClickListener {

	final GroupInfoActivity activity;
	GroupInfoInviteClickListener(GroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GroupInviteActivity.class);
		intent.putExtra("intent.group.id", activity.groupId);
		intent.putExtra("intent.easemobgroup.id", activity.easemobGroupId);
		// free places left once doctors and assistants are counted
		int max_invite = activity.groupInfo.member_limit - activity.groupInfo.member_num;
		// Example: limit 50, 30 members, 2 doctors and 1 assistant give 50 - 30 - 2 - 1 = 17. A
		// null list subtracts nothing.
		if (activity.groupInfo.doctor_list != null) {
			max_invite -= activity.groupInfo.doctor_list.length;
		}
		if (activity.groupInfo.assistant_list != null) {
			max_invite -= activity.groupInfo.assistant_list.length;
		}
		intent.putExtra("intent.max.invite.num", max_invite);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
	}
	
}
