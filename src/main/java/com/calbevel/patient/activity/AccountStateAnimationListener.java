/*
 * Animation listener that acts only at the end: when the animation finishes it asks
 * AccountStateCheckingActivity to show the coupon result, and start and repeat events do nothing.
 */
package com.calbevel.patient.activity;

import android.view.animation.Animation;

class AccountStateAnimationListener implements Animation.AnimationListener {
    final AccountStateCheckingActivity activity;

    AccountStateAnimationListener(AccountStateCheckingActivity accountStateCheckingActivity) {
        this.activity = accountStateCheckingActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.showCouponResult();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
