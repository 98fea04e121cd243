/*
 * When the hour or minute wheel stops scrolling, copies its current item into the activity's
 * selected hour or minute, so drags update the selection as clicks do. Nothing happens when
 * scrolling starts.
 */
package com.calbevel.patient.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class TimeMeterWheelScrollListener implements OnWheelScrollListener {

    final RecordTimeMeterActivity activity;

    TimeMeterWheelScrollListener(RecordTimeMeterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {

    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {

        if (wheel == activity.hourWheel) {
            activity.selectedHour = wheel.getCurrentItem();
        } else if (wheel == activity.minuteWheel) {
            activity.selectedMinute = wheel.getCurrentItem();
        }
    }
}
