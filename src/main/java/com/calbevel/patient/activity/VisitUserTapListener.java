/*
 * Tap listener bound to one user item of VisitInfoActivity. A tap opens that user's account info
 * by uid; a NumberFormatException from openAccountInfo is printed and the tap is dropped.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.net.data.GetUserInfoListData;

class VisitUserTapListener implements View.OnClickListener {
    final VisitInfoActivity activity;
    final GetUserInfoListData.UserInfoDataItem item;

    VisitUserTapListener(VisitInfoActivity visitInfoActivity, GetUserInfoListData.UserInfoDataItem userInfoDataItem) {
        this.activity = visitInfoActivity;
        this.item = userInfoDataItem;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.openAccountInfo(item.uid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
