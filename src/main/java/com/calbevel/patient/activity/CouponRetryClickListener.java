/*
 * Re-sends the activity's current request on click; nothing happens if no request has been created
 * yet.
 */
package com.calbevel.patient.activity;

import android.view.View;

class CouponRetryClickListener implements View.OnClickListener {

    final SelectCouponActivity activity;
    
    CouponRetryClickListener(SelectCouponActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        if (activity.request != null)
            activity.request.retry();
    }

}
