/*
 * Medicine view click handler for FingerBloodTabFragment. If getDueMedicineAlarmIds returns any
 * ids, it opens MedicineAlarmActivity with them. With an empty list, it opens
 * MedicineTodayActivity.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.patient.activity.MedicineAlarmActivity;
import com.calbevel.patient.activity.MedicineTodayActivity;

import java.util.ArrayList;

class MedicineClickListener implements View.OnClickListener {

    final FingerBloodTabFragment fragment;

    MedicineClickListener(FingerBloodTabFragment fingerBloodTabFragment) {
        fragment = fingerBloodTabFragment;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> dues = fragment.getDueMedicineAlarmIds();
        if (dues.size() > 0) {
            MedicineAlarmActivity.startWithAlarms(fragment.getActivity(), dues);
        } else {
            MedicineTodayActivity.start(fragment.getActivity());
        }
    }

}
