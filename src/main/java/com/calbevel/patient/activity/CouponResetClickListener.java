/*
 * On click, clears the adapter's coupon selection and then recomputes the displayed total so that
 * it matches the now-empty selection.
 */
package com.calbevel.patient.activity;

import android.view.View;

class CouponResetClickListener implements View.OnClickListener {

    final SelectCouponActivity activity;
    
    CouponResetClickListener(SelectCouponActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.adapter.clearSelection();
        activity.updateTotal();
    }

}
