package com.calbevel.patient.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.net.data.GetUserInfoListData;

class VisitUserItemClickListener implements AdapterView.OnItemClickListener {
    final VisitInfoActivity activity;

    VisitUserItemClickListener(VisitInfoActivity visitInfoActivity) {
        this.activity = visitInfoActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The list has header rows above the items, so the position is read through the list view.
        GetUserInfoListData.UserInfoDataItem item = (GetUserInfoListData.UserInfoDataItem) adapterView.getItemAtPosition(i);
        if (item == null) {
            return;
        }
        activity.openAccountInfo(item.uid);
    }
}
