/*
 * Opens RecommendDoctorActivity from the recommend button in the empty doctor list. The launch
 * goes through the fragment's own startActivity.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.RecommendDoctorActivity;

class RecommendDoctorClickListener implements View.OnClickListener {
    final DoctorListFragment fragment;

    RecommendDoctorClickListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), RecommendDoctorActivity.class));
    }
}
