/*
 * Observer for MedicinePlanManager that rebuilds today's reminds from both caches on any plan
 * change, ignoring the list it is given.
 */
package com.calbevel.patient.fragment;

import com.calbevel.patient.account.callback.ListCallback;

import java.util.List;

class MedicineTodayPlansListener implements ListCallback {
    final MedicineTodayFragment fragment;

    MedicineTodayPlansListener(MedicineTodayFragment medicineTodayFragment) {
        this.fragment = medicineTodayFragment;
    }

    @Override
    public void onLoaded(List list) {
        fragment.onRemindsLoaded(fragment.buildTodayReminds());
    }
}
