/*
 * Click handler for the manage-plans bar pinned under the today list; it starts the medicine plan
 * activity from the fragment's activity, which must be attached when clicked.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.patient.activity.MedicinePlanActivity;

class ManagePlanClickListener implements View.OnClickListener {
    final MedicineTodayFragment fragment;

    ManagePlanClickListener(MedicineTodayFragment medicineTodayFragment) {
        this.fragment = medicineTodayFragment;
    }

    @Override
    public void onClick(View view) {
        MedicinePlanActivity.start(fragment.getActivity());
    }
}
