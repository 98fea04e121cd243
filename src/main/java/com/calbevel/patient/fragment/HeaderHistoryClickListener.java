/*
 * Click on the history entry in the consult list's header row, which opens the consult history
 * screen through the fragment's openHistory.
 */
package com.calbevel.patient.fragment;

import android.view.View;

class HeaderHistoryClickListener implements View.OnClickListener {
    final HomeTabConsultFragment fragment;

    HeaderHistoryClickListener(HomeTabConsultFragment homeTabConsultFragment) {
        this.fragment = homeTabConsultFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openHistory();
    }
}
