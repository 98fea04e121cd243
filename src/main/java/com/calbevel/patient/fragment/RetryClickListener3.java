package com.calbevel.patient.fragment;

import android.view.View;

/**
 * Retry button: calls pay() again on the same fragment.
 */
class RetryClickListener3 implements View.OnClickListener {
    final BillPayFragment fragment;

    RetryClickListener3(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pay();
    }
}
