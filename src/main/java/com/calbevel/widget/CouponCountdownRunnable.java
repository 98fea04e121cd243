/*
 * Refreshes a coupon item's remaining-time label. Each run picks the text color by whether more
 * than a day remains, writes the formatted remaining time, and posts the view's tickRunnable again
 * one second later while validTime is still in the future.
 */
package com.calbevel.widget;

import com.calbevel.patient.R;
import com.calbevel.patient.util.Util;

class CouponCountdownRunnable implements Runnable
{
    final CouponsItemView view;

    CouponCountdownRunnable(final CouponsItemView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.isMoreThanOneDay(this.view.validTime)) {
            this.view.timeText.setTextColor(this.view.getResources().getColor(R.color.text_color_535353));
        }
        else {
            this.view.timeText.setTextColor(this.view.getResources().getColor(R.color.text_color_fd5234));
        }
        this.view.timeText.setText(Util.getCouponRemainTime(this.view.context, this.view.validTime));
        // validTime is compared with System.currentTimeMillis, so it is taken as epoch
        // milliseconds. Once that moment has passed, the label is written one last time and no
        // further tick is scheduled.
        if (this.view.validTime > System.currentTimeMillis()) {
            this.view.postDelayed(this.view.tickRunnable, 1000L);
        }
    }
}
