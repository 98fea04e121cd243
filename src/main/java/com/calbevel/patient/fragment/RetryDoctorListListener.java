/*
 * Retry button on the doctor list's loading view. It only resets DoctorListManager and makes no
 * direct call back into the fragment.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.patient.chat.DoctorListManager;

class RetryDoctorListListener implements View.OnClickListener {
    final DoctorListFragment fragment;

    RetryDoctorListListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DoctorListManager.getInstance().reset();
    }
}
