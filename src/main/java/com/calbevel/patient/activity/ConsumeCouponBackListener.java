/*
 * Back button for ConsumeCouponActivity: finishes the screen with no enter animation and the
 * top-down exit animation, the same pair CompleteInfoBackListener uses.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.R;

class ConsumeCouponBackListener implements View.OnClickListener {

    final ConsumeCouponActivity activity;

    ConsumeCouponBackListener(ConsumeCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.anim_from_top_down);
    }
}
