/*
 * Handles the pay order call by hiding loading first. A result with charge info then goes to
 * goToPay; a null result, or one without charge info, goes to the status screen.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.PayOrderResult;

class PayOrderCallback implements ResultCallback {
    final BillPayFragment fragment;

    PayOrderCallback(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    public void onPayOrderLoaded(PayOrderResult result) {
        fragment.hideLoading();
        if (result == null || result.getChargeInfo() == null) {
            fragment.goToStatus();
        } else {
            fragment.goToPay(result.getChargeInfo());
        }
    }

    @Override
    public void onFailure(int error, String message) {
        fragment.hideLoading();
        // Error 201 starts order state polling and 203 opens the status screen; every other code
        // shows the server's message.
        if (201 == error) {
            this.fragment.queryOrderState();
        } else if (203 == error) {
            this.fragment.goToStatus();
        } else {
            this.fragment.showErrorPopup(message);
        }
    }

    @Override
    public void onSuccess(Object result) {
        onPayOrderLoaded((PayOrderResult) result);
    }
}
