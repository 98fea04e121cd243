/*
 * Refreshes the activity's type text only when a wheel stops scrolling, so the text follows the
 * settled item and not each passing position; the scroll start is ignored.
 */
package com.calbevel.patient.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class RecordFingerBloodWheelScrollListener implements OnWheelScrollListener {

    final RecordFingerBloodActivity activity;

    RecordFingerBloodWheelScrollListener(RecordFingerBloodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        activity.updateTypeText(wheel);
    }

}
