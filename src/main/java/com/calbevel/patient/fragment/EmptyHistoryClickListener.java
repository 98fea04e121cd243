/*
 * Click on the history entry in the consult tab's empty view, which opens the consult history
 * screen through the fragment's openHistory.
 */
package com.calbevel.patient.fragment;

import android.view.View;

class EmptyHistoryClickListener implements View.OnClickListener {
    final HomeTabConsultFragment fragment;

    EmptyHistoryClickListener(HomeTabConsultFragment homeTabConsultFragment) {
        this.fragment = homeTabConsultFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openHistory();
    }
}
