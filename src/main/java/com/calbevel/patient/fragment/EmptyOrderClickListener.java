/*
 * Click on the orders entry in the consult tab's empty view, which opens the service orders screen
 * from the fragment's activity, the same as the header's orders entry.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.patient.activity.ServiceOrdersActivity;

class EmptyOrderClickListener implements View.OnClickListener {
    final HomeTabConsultFragment fragment;

    EmptyOrderClickListener(HomeTabConsultFragment homeTabConsultFragment) {
        this.fragment = homeTabConsultFragment;
    }

    @Override
    public void onClick(View view) {
        ServiceOrdersActivity.start(this.fragment.getActivity());
    }
}
