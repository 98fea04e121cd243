/*
 * Click on the empty consult view's button that switches the host to tab 1; the host activity must
 * be a HomeActivity for the cast.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.patient.activity.HomeActivity;

class EmptyConsultClickListener implements View.OnClickListener {
    final HomeTabConsultFragment fragment;

    EmptyConsultClickListener(HomeTabConsultFragment homeTabConsultFragment) {
        this.fragment = homeTabConsultFragment;
    }

    @Override
    public void onClick(View view) {
        ((HomeActivity) this.fragment.getActivity()).switchTab(1);
    }
}
