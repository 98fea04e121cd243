/*
 * Click handler that routes every click on its view to the bill pay fragment's coupon selection
 * screen.
 */
package com.calbevel.patient.fragment;

import android.view.View;

class ManageClickListener implements View.OnClickListener {
    final BillPayFragment fragment;

    ManageClickListener(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCouponSelect();
    }
}
