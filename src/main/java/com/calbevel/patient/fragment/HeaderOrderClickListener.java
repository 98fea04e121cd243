/*
 * Click on the orders entry in the consult list's header row, which opens the service orders
 * screen from the fragment's activity, the same as the empty view's entry.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.patient.activity.ServiceOrdersActivity;

class HeaderOrderClickListener implements View.OnClickListener {
    final HomeTabConsultFragment fragment;

    HeaderOrderClickListener(HomeTabConsultFragment homeTabConsultFragment) {
        this.fragment = homeTabConsultFragment;
    }

    @Override
    public void onClick(View view) {
        ServiceOrdersActivity.start(this.fragment.getActivity());
    }
}
