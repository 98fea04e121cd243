/*
 * Toggles selection of an invited doctor row in AccountStateCheckingActivity's doctor adapter,
 * keyed by the doctor's uid rather than by the row position.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.net.data.GetInviteDoctorListData;

class AccountStateInviteItemClickListener implements AdapterView.OnItemClickListener {
    final AccountStateCheckingActivity activity;

    AccountStateInviteItemClickListener(AccountStateCheckingActivity accountStateCheckingActivity) {
        this.activity = accountStateCheckingActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Positions outside 0 to count minus one are ignored, so getItem is only called with a
        // valid index.
        if (i < 0 || i >= this.activity.doctorAdapter.getCount()) {
            return;
        }
        GetInviteDoctorListData.InviteDoctorItem inviteDoctorItem = (GetInviteDoctorListData.InviteDoctorItem) this.activity.doctorAdapter.getItem(i);
        this.activity.doctorAdapter.toggleSelection(inviteDoctorItem.uid);
    }
}
