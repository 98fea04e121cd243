/*
 * Handles the server's answer to a member deletion. On success it sets memberRemoved, increments
 * removedCount and posts the row removal to the activity's handler. On failure it shows a toast.
 */
package com.calbevel.patient.activity;

import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.widget.ToastUtil;

class RemoveGroupMemberResponseListener implements BaseRequest.BaseResponseListener {
    final RemoveGroupMemberDialogListener dialogListener;

    RemoveGroupMemberResponseListener(RemoveGroupMemberDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String s, BaseResponse response) {
        if (errorCode == 0) {
            // Both fields are updated on the callback's thread before the list change is posted.
            // With two successful removals, removedCount ends at 2.
            dialogListener.activity.memberRemoved = true;
            dialogListener.activity.removedCount += 1;
            // The list and the adapter change inside a Runnable on the activity's handler, not
            // directly in the network callback.
            dialogListener.activity.handler.post(new RemoveGroupMemberRunnable(this));
        } else {
            // On failure, the member stays in both the list and the adapter.
            ToastUtil.show(dialogListener.activity, R.string.toast_remove_group_member_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
