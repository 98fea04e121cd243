/*
 * Click handler that only asks the diet activity to show its meal type chooser.
 */
package com.calbevel.patient.activity;

import android.view.View;

class RecordDietSaveClickListener implements View.OnClickListener {
    final RecordDietActivity activity;

    RecordDietSaveClickListener(RecordDietActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMealTypeChooser();
    }
}
