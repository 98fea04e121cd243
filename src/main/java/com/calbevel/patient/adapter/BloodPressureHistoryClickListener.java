/*
 * Opens the blood pressure history screen when a chat view is clicked.
 */
package com.calbevel.patient.adapter;

import android.app.Activity;
import android.view.View;

import com.calbevel.patient.activity.BloodPressureHistoryActivity;

class BloodPressureHistoryClickListener implements View.OnClickListener {
    final ChatAdapter owner;

    BloodPressureHistoryClickListener(ChatAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException here.
        BloodPressureHistoryActivity.start((Activity) this.owner.context);
    }
}
