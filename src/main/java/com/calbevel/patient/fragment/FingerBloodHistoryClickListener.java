/*
 * Click handler for FingerBloodTabFragment's history item; each click starts
 * FingerBloodAllHistoryActivity from the fragment's host activity, with no extras.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.FingerBloodAllHistoryActivity;

class FingerBloodHistoryClickListener implements View.OnClickListener {

    final FingerBloodTabFragment fragment;

    FingerBloodHistoryClickListener(FingerBloodTabFragment fingerBloodTabFragment) {
        fragment = fingerBloodTabFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), FingerBloodAllHistoryActivity.class);
        fragment.getActivity().startActivity(intent);
    }

}
