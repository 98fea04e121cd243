/*
 * Click handler for the plan list's empty-view add button. It asks the fragment to add a plan, and
 * position -1 with a null record means a new one.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.net.result.MedicinePlansResult;

class AddPlanClickListener implements View.OnClickListener {
    final MedicinePlansFragment fragment;

    AddPlanClickListener(MedicinePlansFragment medicinePlansFragment) {
        this.fragment = medicinePlansFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onPlanClick(-1, (MedicinePlansResult.Record) null);
    }
}
