/*
 * Click handler that empties the coupon input field of AddCouponsActivity.
 */
package com.calbevel.patient.activity;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final AddCouponsActivity activity;

    ClearTextClickListener(AddCouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.couponInput.setText("");
    }

}
