/*
 * Confirmation callback for removing one group member. It keeps the activity, the member's uid and
 * the list position chosen when the dialog opened.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.data.DelGroupMemberData;
import com.calbevel.widget.dialog.ChatOptionCallback;

class RemoveGroupMemberDialogListener implements ChatOptionCallback {
    final ManageGroupActivity activity;
    final String uidList;
    final int position;

    RemoveGroupMemberDialogListener(ManageGroupActivity activity, String uidList, int position) {
        this.activity = activity;
        this.uidList = uidList;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // Confirming sends a delete request for this group. The row is removed only after the
        // server reports success.
        DelGroupMemberData requestData = new DelGroupMemberData();
        requestData.group_id = activity.groupId;
        // The single member's uid goes into uid_list unchanged.
        requestData.uid_list = uidList;
        // The response listener receives this object, so it can reach the activity and the uid
        // once the server answers.
        com.calbevel.patient.chat.ApiClient.getInstance().deleteGroupMember(requestData, new RemoveGroupMemberResponseListener(this));
    }

    @Override
    public void onCancel() {

    }
}
