/*
 * Click handler on the consult page that asks the hosting HomeActivity to switch to tab 1. The
 * cast requires the fragment to sit in a HomeActivity.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.patient.activity.HomeActivity;

class HomeTabSwitchListener implements View.OnClickListener {
    final HomeTabConsultFragment fragment;

    HomeTabSwitchListener(HomeTabConsultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((HomeActivity)fragment.getActivity()).switchTab(1);
    }
}
