/*
 * Back button for CompletePersonalInfoActivity: closes the screen with no enter animation and the
 * top-down exit animation.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.R;

class CompleteInfoBackListener implements View.OnClickListener {

    final CompletePersonalInfoActivity activity;

    CompleteInfoBackListener(CompletePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Set right after finish() so this pair replaces the default close transition.
        activity.overridePendingTransition(0, R.anim.anim_from_top_down);
    }
}
