/*
 * Closes the coupon selection screen on click, using the anim_from_top_down resource as the exit
 * animation and no enter animation.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.R;

class CouponCloseListener implements View.OnClickListener {

    final SelectCouponActivity activity;
    
    CouponCloseListener(SelectCouponActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finish();
        // Called right after finish so the animation applies to this closing transition; 0 means
        // no enter animation.
        activity.overridePendingTransition(0, R.anim.anim_from_top_down);
    }

}
