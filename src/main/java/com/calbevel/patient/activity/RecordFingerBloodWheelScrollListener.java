package com.calbevel.patient.activity;

import antistatic.spinnerwheel.a_2;
import antistatic.spinnerwheel.k;

class RecordFingerBloodWheelScrollListener implements k {

    final RecordFingerBloodActivity activity;

    RecordFingerBloodWheelScrollListener(RecordFingerBloodActivity activity) {
        this.activity = activity;
    }

    /**
     * a does nothing. Only b refreshes the type text.
     */
    @Override
    public void a(a_2 wheel) {
    }

    @Override
    public void b(a_2 wheel) {
        activity.updateTypeText(wheel);
    }

}
