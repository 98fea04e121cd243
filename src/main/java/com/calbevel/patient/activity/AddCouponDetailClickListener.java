/*
 * Click listener holding an AddCouponDetailActivity reference; its onClick performs no action.
 */
package com.calbevel.patient.activity;

import android.view.View;

class AddCouponDetailClickListener implements View.OnClickListener {
    final AddCouponDetailActivity activity;

    AddCouponDetailClickListener(AddCouponDetailActivity addCouponDetailActivity) {
        this.activity = addCouponDetailActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
