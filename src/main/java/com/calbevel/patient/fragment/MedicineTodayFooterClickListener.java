/*
 * Click handler for the temporary-record button in the today list's footer. Like the empty view's
 * link, it calls openRecord with position -1 and a null remind.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.net.result.MedicineRemindsResult;

class MedicineTodayFooterClickListener implements View.OnClickListener {
    final MedicineTodayFragment fragment;

    MedicineTodayFooterClickListener(MedicineTodayFragment medicineTodayFragment) {
        this.fragment = medicineTodayFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openRecord(-1, (MedicineRemindsResult.Record) null);
    }
}
