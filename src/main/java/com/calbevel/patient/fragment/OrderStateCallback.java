/*
 * Polls the order state after payment for BillPayFragment, and each response or failure increments
 * the fragment's retryCount. Only a non-null state equal to 3 ends the loop: it hides loading,
 * lowers the account's pending count and opens the status screen. Every other outcome goes back
 * through waitAndRecheck.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.OrderState;
import com.calbevel.patient.chat.AccountManager;

class OrderStateCallback implements ResultCallback {
    final BillPayFragment fragment;

    OrderStateCallback(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    public void onOrderStateLoaded(OrderState state) {
        // Counted before the check, so a finishing response also counts as an attempt.
        this.fragment.retryCount++;
        if (state == null || state.getOrderState() != 3) {
            fragment.waitAndRecheck();
            return;
        }
        fragment.hideLoading();
        AccountManager.getInstance().decrementPendingCount();
        this.fragment.goToStatus();
    }

    @Override
    public void onFailure(int error, String message) {
        this.fragment.retryCount++;
        fragment.waitAndRecheck();
    }

    @Override
    public void onSuccess(Object result) {
        onOrderStateLoaded((OrderState) result);
    }
}
