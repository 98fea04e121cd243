/*
 * Applies a doctor-list load result to ConsumeCouponActivity. With showContent true it fills the
 * coupon adapter from DoctorListManager and hides the loading view; otherwise it shows the loading
 * view's failure state.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.chat.DoctorListManager;

class ConsumeCouponRefreshRunnable implements Runnable {

    final ConsumeCouponActivity activity;
    final boolean showContent;

    ConsumeCouponRefreshRunnable(ConsumeCouponActivity activity,
                                 boolean showContent) {
        this.activity = activity;
        this.showContent = showContent;
    }

    @Override
    public void run() {
        if (showContent) {
            // The doctor list is read from DoctorListManager when the runnable runs, not when it
            // is created.
            activity.couponAdapter.setList(DoctorListManager.getInstance().getDoctors());
            if (activity.loadingView != null) {
                activity.loadingView.setVisibility(View.GONE);
            }
        } else {
            activity.loadingView.showLoadFailed();
        }
    }
}
