/*
 * Click handler that FingerBloodTabFragment attaches to its blood pressure view; each click starts
 * BloodPressureHistoryActivity from the fragment's host activity with a plain intent and no
 * extras.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.BloodPressureHistoryActivity;

class BloodPressureHistoryClickListener implements View.OnClickListener {

    final FingerBloodTabFragment fragment;

    BloodPressureHistoryClickListener(FingerBloodTabFragment fingerBloodTabFragment) {
        fragment = fingerBloodTabFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), BloodPressureHistoryActivity.class);
        fragment.getActivity().startActivity(intent);
    }

}
