package com.calbevel.patient.activity;

import com.calbevel.widget.dialog.TextPickerCallback;

class RecordDietWheelListener implements TextPickerCallback {

    final RecordDietActivity activity;

    RecordDietWheelListener(RecordDietActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int[] index, String[] items) {
        // Only the first wheel column is used. Its snack-row index is turned into a snack code.
        int meal = activity.toMealCodeAlt(index[0]);
        activity.selectMealType(meal);
    }

}
