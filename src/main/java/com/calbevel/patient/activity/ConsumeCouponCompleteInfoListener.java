/*
 * Opens CompletePersonalInfoActivity from the coupon screen with a bottom-up entry.
 * ConsumeCouponActivity is not finished, so it remains underneath while the other screen is shown.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.R;

class ConsumeCouponCompleteInfoListener implements View.OnClickListener {

    final ConsumeCouponActivity activity;

    ConsumeCouponCompleteInfoListener(ConsumeCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CompletePersonalInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
    }
}
