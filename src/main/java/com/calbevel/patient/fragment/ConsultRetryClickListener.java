/*
 * Retry click for the consult tab's loading view. It calls ConsultManager's reset, the same call
 * onPageStart makes while more consult data is expected.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.patient.chat.ConsultManager;

class ConsultRetryClickListener implements View.OnClickListener {
    final HomeTabConsultFragment fragment;

    ConsultRetryClickListener(HomeTabConsultFragment homeTabConsultFragment) {
        this.fragment = homeTabConsultFragment;
    }

    @Override
    public void onClick(View view) {
        ConsultManager.getInstance().reset();
    }
}
