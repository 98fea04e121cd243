/*
 * On confirm, asks the server to remove the current user from the group and shows a quitting
 * dialog while the response is pending; cancel does nothing.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.data.DelGroupMemberData;
import com.calbevel.widget.dialog.ChatOptionCallback;

class GroupInfoDeleteMemberListener implements ChatOptionCallback {

    final GroupInfoActivity activity;

    GroupInfoDeleteMemberListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        DelGroupMemberData data = new DelGroupMemberData();
        data.group_id = activity.groupId;
        // The member list holds only the current account's uid, as a string.
        data.uid_list = String.valueOf(AccountManager.getInstance().getUid());
        ApiClient.getInstance().deleteGroupMember(data, new GroupInfoDeleteMemberResponseListener(this));
        activity.showQuittingDialog();
    }

    @Override
    public void onCancel() {
    }

}
