/*
 * Click handler that only asks the diet activity to show its photo chooser.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RecordDietResetClickListener implements View.OnClickListener {
    final RecordDietActivity activity;

    RecordDietResetClickListener(RecordDietActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoChooser();
    }
}
