package com.calbevel.patient.activity;

import com.calbevel.patient.net.data.GetUserInfoListData;

class RemoveGroupMemberRunnable implements Runnable {
    final RemoveGroupMemberResponseListener responseListener;

    RemoveGroupMemberRunnable(RemoveGroupMemberResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void run() {
        // Removes the same position from the backing list and from the adapter, keeping them
        // aligned. The member is found again by uid, as an earlier removal may have shifted the
        // position chosen when the dialog opened.
        ManageGroupActivity activity = responseListener.dialogListener.activity;
        for (int position = 0; position < activity.members.size(); position++) {
            if (responseListener.dialogListener.uidList.equals(((GetUserInfoListData.UserInfoDataItem) activity.members.get(position)).uid)) {
                activity.members.remove(position);
                activity.adapter.removeItem(position);
                return;
            }
        }
    }
}
