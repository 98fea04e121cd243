package com.calbevel.patient.activity;

import antistatic.spinnerwheel.a_2;
import antistatic.spinnerwheel.j;

class RecordFingerBloodWheelChangeListener implements j {

    final RecordFingerBloodActivity activity;

    RecordFingerBloodWheelChangeListener(RecordFingerBloodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a_2 wheel, int newValue) {
        // The wheel is moved to newValue first, so updateTypeText reads the new item.
        wheel.setCurrentItem(newValue);
        activity.updateTypeText(wheel);
    }

}
