/*
 * Reacts to an open or closed state change on the bill pay screen. It shows the balance detail
 * text when open and hides it otherwise, then recomputes the balance detail and the cash amount.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.widget.OnStateChangeListener;

class ListVisibilityListener implements OnStateChangeListener {
    final BillPayFragment fragment;

    ListVisibilityListener(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean isOpen) {
        if (isOpen) {
            this.fragment.balanceDetailText.setVisibility(View.VISIBLE);
        } else {
            this.fragment.balanceDetailText.setVisibility(View.GONE);
        }
        // Both recalculations run for either state, after the visibility change.
        this.fragment.showBalanceDetail();
        this.fragment.showCashAmount();
    }
}
