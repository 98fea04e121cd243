/*
 * Shows user entries, each row a ListUserInfoView filled by setData. The root of user_item_view is
 * cast straight to ListUserInfoView, so that layout's root must be that widget. Recycled rows are
 * reused as they are and only get new data.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.widget.ListUserInfoView;

public class UserInfoAdapter extends BaseListAdapter {
    public UserInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.user_item_view, null);
        }
        ListUserInfoView userInfo = (ListUserInfoView)view;
        userInfo.setData((GetUserInfoListData.UserInfoDataItem)getItem(position));
        return view;
    }
}
