package com.calbevel.patient.activity;

import android.view.View;

/**
 * Forwards any click on its view to initViews, which finishes with the removed-member result.
 */
class ManageGroupClickListener implements View.OnClickListener {
    final ManageGroupActivity activity;

    ManageGroupClickListener(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initViews();
    }
}
