/*
 * Click handler for a group row in the share list; it passes the row's easemob group id to the
 * share activity's send dialog as target kind 1.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.net.data.GetGroupListData;

class GroupItemClickListener implements View.OnClickListener {
    final SelectListAdapter adapter;
    final SelectItem item;
    
    GroupItemClickListener(SelectListAdapter adapter, SelectItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // item.data must be a GroupDataItem, which SelectListAdapter attaches only to type 1 rows.
        adapter.activity.showSendDialog(((GetGroupListData.GroupDataItem) item.data).easemob_group_id, 1);
    }
}
