/*
 * Click handler for a followed user row; it opens the share activity's send dialog with the user's
 * uid and target kind 0.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.net.data.GetUserInfoListData;

class UserItemClickListener implements View.OnClickListener {
    final SelectListAdapter adapter;
    final SelectItem item;
    
    UserItemClickListener(SelectListAdapter adapter, SelectItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // item.data is a UserInfoDataItem, which SelectListAdapter attaches to type 3 rows.
        adapter.activity.showSendDialog(((GetUserInfoListData.UserInfoDataItem) item.data).uid, 0);
    }
}
