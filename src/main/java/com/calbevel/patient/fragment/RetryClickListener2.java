package com.calbevel.patient.fragment;

import android.view.View;

/**
 * Retry button; calls BillPayFragment.loadPayInfo again.
 */
class RetryClickListener2 implements View.OnClickListener {
    final BillPayFragment fragment;

    RetryClickListener2(BillPayFragment billPayFragment) {
        this.fragment = billPayFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadPayInfo();
    }
}
