/*
 * Submit button handler that asks the bill activity to place the order.
 */
package com.calbevel.patient.activity;

import android.view.View;

class BillSubmitClickListener implements View.OnClickListener {

    final BillActivity activity;

    BillSubmitClickListener(BillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.placeOrder();
    }

}
