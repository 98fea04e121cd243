/*
 * On a tap, moves the wheel to the tapped item first, so the type text read from the wheel next
 * reflects that item.
 */
package com.calbevel.patient.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;

class RecordFingerBloodWheelChangeListener implements OnWheelClickedListener {

    final RecordFingerBloodActivity activity;

    RecordFingerBloodWheelChangeListener(RecordFingerBloodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(AbstractWheel wheel, int newValue) {
        wheel.setCurrentItem(newValue);
        activity.updateTypeText(wheel);
    }

}
