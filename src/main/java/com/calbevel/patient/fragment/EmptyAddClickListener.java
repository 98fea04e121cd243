/*
 * Click handler for the empty view's add-record link on the today screen. It calls openRecord with
 * position -1 and a null remind, so the record screen opens for no existing remind.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.net.result.MedicineRemindsResult;

class EmptyAddClickListener implements View.OnClickListener {
    final MedicineTodayFragment fragment;

    EmptyAddClickListener(MedicineTodayFragment medicineTodayFragment) {
        this.fragment = medicineTodayFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openRecord(-1, (MedicineRemindsResult.Record) null);
    }
}
