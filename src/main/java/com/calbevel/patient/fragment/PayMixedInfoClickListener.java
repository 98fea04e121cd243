/*
 * Click handler bound to one mixed payment info result. On click it makes that result the
 * fragment's payInfo, drops any selected coupons and redraws the normal pay info.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.net.result.PayMixedInfoResult;

class PayMixedInfoClickListener implements View.OnClickListener {
    final BillPayFragment fragment;
    final PayMixedInfoResult payInfo;

    PayMixedInfoClickListener(BillPayFragment fragment, PayMixedInfoResult result) {
        this.fragment = fragment;
        this.payInfo = result;
    }

    @Override
    public void onClick(View v) {
        // Both fields are set before showNormalPayInfo is called.
        this.fragment.payInfo = this.payInfo;
        this.fragment.selectedCoupons = null;
        this.fragment.showNormalPayInfo();
    }
}
