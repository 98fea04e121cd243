package com.calbevel.patient.activity;

import android.view.View;

/**
 * index is the position of the tapped view in typeViews.
 */
class RecordDietItemClickListener implements View.OnClickListener {
    final RecordDietActivity activity;
    final int index;

    RecordDietItemClickListener(RecordDietActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // the last entry picks the meal from the current time
        if (index == activity.typeViews.length - 1) {
            int meal = activity.getDefaultMealByTime();
            activity.selectMealType(meal);
        } else {
            // The main-meal tabs go through toMealCode, so the order of typeViews must match that
            // mapping.
            int meal = activity.toMealCode(index);
            activity.selectMealType(meal);
        }
    }
}
