/*
 * Refresh button on the coupon screen: resets the shared DoctorListManager. This listener does not
 * update the view itself.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.chat.DoctorListManager;

class ConsumeCouponRefreshListener implements View.OnClickListener {

    final ConsumeCouponActivity activity;

    ConsumeCouponRefreshListener(ConsumeCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DoctorListManager.getInstance().reset();
    }
}
