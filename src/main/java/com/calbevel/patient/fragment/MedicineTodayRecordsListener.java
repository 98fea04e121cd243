/*
 * Observer for MedicineHistoryManager. On any history change it clears the host
 * MedicineTodayActivity's alarms, then rebuilds today's reminds from both caches; the fragment
 * must be attached to that activity type.
 */
package com.calbevel.patient.fragment;

import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.activity.MedicineTodayActivity;

import java.util.List;

class MedicineTodayRecordsListener implements ListCallback {
    final MedicineTodayFragment fragment;

    MedicineTodayRecordsListener(MedicineTodayFragment medicineTodayFragment) {
        this.fragment = medicineTodayFragment;
    }

    @Override
    public void onLoaded(List list) {
        ((MedicineTodayActivity) fragment.getActivity()).clearAlarms();
        fragment.onRemindsLoaded(fragment.buildTodayReminds());
    }
}
