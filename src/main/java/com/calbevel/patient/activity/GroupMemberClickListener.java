/*
 * Opens the account info screen for the clicked member row's uid, with the item fixed when the
 * listener is created.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.net.data.GetUserInfoListData;

class GroupMemberClickListener implements View.OnClickListener {

    final GroupInfoActivity activity;
    final GetUserInfoListData.UserInfoDataItem item;

    GroupMemberClickListener(GroupInfoActivity activity, GetUserInfoListData.UserInfoDataItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A NumberFormatException thrown while opening is only printed, and the click ends without
        // further action.
        try {
            activity.openAccountInfo(item.uid);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
    }

}
