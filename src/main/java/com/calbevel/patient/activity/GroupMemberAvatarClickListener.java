/*
 * Opens the account info screen for the member whose avatar was clicked, using the item bound at
 * construction.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.net.data.GetUserInfoListData;

class GroupMemberAvatarClickListener implements View.OnClickListener {

    final GroupInfoActivity activity;
    final GetUserInfoListData.UserInfoDataItem item;

    GroupMemberAvatarClickListener(GroupInfoActivity activity, GetUserInfoListData.UserInfoDataItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A NumberFormatException from openAccountInfo is caught and printed, so the click just
        // ends there.
        try {
            activity.openAccountInfo(item.uid);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
    }

}
