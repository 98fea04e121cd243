/*
 * Shows group entries, one GroupInfoView per row. The root of the inflated group_item_view is cast
 * straight to GroupInfoView, so that layout's root must be that widget. Recycled rows are filled
 * again through setGroupInfo.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetGroupListData;

public class GroupListAdapter extends BaseListAdapter {
    public GroupListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.group_item_view, null);
        }
        com.calbevel.widget.GroupInfoView groupInfo = 
            (com.calbevel.widget.GroupInfoView)view;
        groupInfo.setGroupInfo((GetGroupListData.GroupDataItem)getItem(position));
        return view;
    }
}
