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
        // The position goes straight to the adapter, so this assumes the list has no header rows
        // above the items.
        activity.openAccountInfo(((GetUserInfoListData.UserInfoDataItem) activity.adapter.getItem(i)).uid);
    }
}
