/*
 * Click listener bound to one user item of VisitInfoActivity. A click opens that user's account
 * info by uid; a NumberFormatException from openAccountInfo is printed and the click is dropped.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.net.data.GetUserInfoListData;

class VisitUserClickListener implements View.OnClickListener {
    final VisitInfoActivity activity;
    final GetUserInfoListData.UserInfoDataItem item;

    VisitUserClickListener(VisitInfoActivity visitInfoActivity, GetUserInfoListData.UserInfoDataItem userInfoDataItem) {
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
