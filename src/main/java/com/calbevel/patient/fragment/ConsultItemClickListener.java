/*
 * Opens the chat for a tapped consult row of HomeTabConsultFragment. Rows whose group
 * GroupInfoManager reports as active open ChatActivity, and all others open
 * VisitHistoryChatActivity; both receive the row's group id as the session id, with session type
 * 3.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.activity.ChatActivity;
import com.calbevel.patient.activity.VisitHistoryChatActivity;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.net.data.GetConsultListData;

class ConsultItemClickListener implements AdapterView.OnItemClickListener {
    final HomeTabConsultFragment fragment;

    ConsultItemClickListener(HomeTabConsultFragment homeTabConsultFragment) {
        this.fragment = homeTabConsultFragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The list has a header row, so the position is read through the list view.
        GetConsultListData.ConsultDataItem item = (GetConsultListData.ConsultDataItem) adapterView.getItemAtPosition(i);
        // A tap on the header row, which HomeTabConsultFragment adds without data, yields null and
        // is ignored.
        if (item == null) {
            return;
        }
        if (GroupInfoManager.getInstance().isConsultActive(item.easemob_group_id)) {
            Intent intent = new Intent(this.fragment.getActivity(), ChatActivity.class);
            intent.putExtra("intent.session.id", item.easemob_group_id);
            intent.putExtra("intent.session.type", 3);
            // Returns so that the history screen below opens only for inactive consults.
            this.fragment.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent(this.fragment.getActivity(), VisitHistoryChatActivity.class);
        intent2.putExtra("intent.session.id", item.easemob_group_id);
        intent2.putExtra("intent.session.type", 3);
        this.fragment.startActivity(intent2);
    }
}
