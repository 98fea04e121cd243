/*
 * Opens the group member list for request code 100, passing the group id and whether the user owns
 * the group. Users whose join_state is not 2 get a no-permission dialog instead.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class GroupInfoMemberListClickListener implements View.OnClickListener {

    final GroupInfoActivity activity;

    GroupInfoMemberListClickListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // only joined members may open the member list
        if (activity.groupInfo.join_state == 2) {
            Intent intent = new Intent(activity, GroupMemberListActivity.class);
            intent.putExtra("intent.group.id", activity.groupId);
            intent.putExtra("intent.group.manager", activity.isOwner);
            activity.startActivityForResult(intent, 100);
        } else {
            activity.showNoPermissionDialog();
        }
    }

}
