/*
 * Opens the account info for a tapped search result. It takes the user info item at that position
 * from the activity's adapter and passes it, with the position, to openAccountInfo.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.net.data.GetUserInfoListData;

class SearchItemClick implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchItemClick(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetUserInfoListData.UserInfoDataItem model = (GetUserInfoListData.UserInfoDataItem) activity.adapter
                .getItem(position);
        activity.openAccountInfo(model, position);
    }
}
