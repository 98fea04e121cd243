/*
 * Passes the member adapter's remove callback on to ManageGroupActivity, which opens the
 * remove-member dialog for the chosen row.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.adapter.OnRemoveUserInfoListener;
import com.calbevel.patient.net.data.GetUserInfoListData;

class GroupMemberActionListener implements OnRemoveUserInfoListener {
    final ManageGroupActivity activity;

    GroupMemberActionListener(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(int pos, GetUserInfoListData.UserInfoDataItem member) {
        // Only the uid is passed on with the position. The later removal finds the row again by
        // this uid.
        activity.showRemoveMemberDialog(pos, member.uid);
    }
}
