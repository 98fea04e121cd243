package com.calbevel.patient.fragment;

import android.view.View;

/**
 * Retry button; calls BillPayFragment.loadPayInfo again.
 */
class BillPayRetryClickListener implements View.OnClickListener {
    final BillPayFragment fragment;

    BillPayRetryClickListener(BillPayFragment billPayFragment) {
        this.fragment = billPayFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadPayInfo();
    }
}
