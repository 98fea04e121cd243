/*
 * Flips the anonymous flag on the evaluate screen on each click and refreshes the anonymous
 * indicator to match.
 */
package com.calbevel.patient.activity;

import android.view.View;

class EvaluateToggleClickListener implements View.OnClickListener {

    final EvaluateActivity activity;

    EvaluateToggleClickListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.anonymous = !activity.anonymous;
        activity.refreshAnonymous();
    }

}
