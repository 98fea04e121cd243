/*
 * Refreshes the bill pay screen's payment info. A non-null result goes to
 * refreshPayInfoFromRequest, while a null result or any failure hides the pay info section.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.PayMixedInfoResult;

class PayMixedInfoRefreshCallback implements ResultCallback {
    final BillPayFragment fragment;

    PayMixedInfoRefreshCallback(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    public void onPayInfoRefreshed(PayMixedInfoResult result) {
        if (result != null) {
            fragment.refreshPayInfoFromRequest(result);
        } else {
            this.fragment.hidePayInfo();
        }
    }

    @Override
    public void onFailure(int error, String message) {
        // The error code and message are ignored.
        this.fragment.hidePayInfo();
    }

    @Override
    public void onSuccess(Object result) {
        onPayInfoRefreshed((PayMixedInfoResult) result);
    }
}
