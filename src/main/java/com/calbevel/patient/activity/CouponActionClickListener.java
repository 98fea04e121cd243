/*
 * Turns a click into a call to the coupon selection activity's confirm step; the clicked view
 * itself is ignored.
 */
package com.calbevel.patient.activity;

import android.view.View;

class CouponActionClickListener implements View.OnClickListener {

    final SelectCouponActivity activity;
    
    CouponActionClickListener(SelectCouponActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.onConfirm();
    }

}
