/*
 * Closes the evaluate screen with its animation, whatever view was clicked.
 */
package com.calbevel.patient.activity;

import android.view.View;

class EvaluateClickListener implements View.OnClickListener {

    final EvaluateActivity activity;

    EvaluateClickListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeWithAnimation();
    }

}
