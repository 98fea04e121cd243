package com.calbevel.patient.fragment;

import android.view.View;

/**
 * Pay button: calls pay() on the fragment.
 */
class BillPayButtonClickListener implements View.OnClickListener {
    final BillPayFragment fragment;

    BillPayButtonClickListener(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pay();
    }
}
