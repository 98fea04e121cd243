/*
 * When a wheel item is clicked, moves that wheel to the clicked index and stores it as the
 * selected hour or minute, depending on which wheel it is. A click on any other wheel only moves
 * that wheel.
 */
package com.calbevel.patient.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;

class TimeMeterWheelChangeListener implements OnWheelClickedListener {

    final RecordTimeMeterActivity activity;

    TimeMeterWheelChangeListener(RecordTimeMeterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(AbstractWheel wheel, int itemIndex) {

        wheel.setCurrentItem(itemIndex);
        if (wheel == activity.hourWheel) {
            activity.selectedHour = wheel.getCurrentItem();
        } else if (wheel == activity.minuteWheel) {
            activity.selectedMinute = wheel.getCurrentItem();
        }
    }
}
