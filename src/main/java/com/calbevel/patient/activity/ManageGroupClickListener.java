package com.calbevel.patient.activity;

import android.view.View;

/**
 * Forwards any click on its view to handleClick.
 */
class ManageGroupClickListener implements View.OnClickListener {
    final ManageGroupActivity activity;

    ManageGroupClickListener(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleClick();
    }
}
