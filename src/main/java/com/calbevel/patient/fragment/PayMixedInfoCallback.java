/*
 * Handles the bill pay screen's mixed payment info request. If the fragment accepts the result for
 * mixed mode, it stops loading and adds a mixed mode item. Otherwise it submits the order straight
 * away with the fragment's cash, balance and coupon codes. A null result or a failure stops
 * loading and shows an error popup.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.PayMixedInfoResult;

class PayMixedInfoCallback implements ResultCallback {
    final BillPayFragment fragment;

    PayMixedInfoCallback(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    public void onPayInfoLoaded(PayMixedInfoResult result) {
        if (result != null) {
            if (fragment.enablePayMixedRequest(result)) {
                fragment.hideLoading();
                fragment.addMixedModeItem(result);
            } else {
                // Loading is not hidden on this path.
                fragment.submitPayOrder(fragment.cashToPay(), fragment.balanceToUse(), fragment.getSelectedCouponCodes());
            }
        } else {
            fragment.hideLoading();
            // A fixed message is used here, since a null result carries no server message.
            fragment.showErrorPopup("\u652f\u4ed8\u5931\u8d25");
        }
    }

    @Override
    public void onFailure(int error, String message) {
        fragment.hideLoading();
        fragment.showErrorPopup(message);
    }

    @Override
    public void onSuccess(Object result) {
        onPayInfoLoaded((PayMixedInfoResult) result);
    }
}
