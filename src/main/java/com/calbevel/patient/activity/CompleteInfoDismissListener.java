/*
 * When the attached dialog is dismissed, asks CompletePersonalInfoActivity to re-check whether it
 * can submit, and then to refresh its BMI.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;

class CompleteInfoDismissListener implements DialogInterface.OnDismissListener {

    final CompletePersonalInfoActivity activity;

    CompleteInfoDismissListener(CompletePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.updateSubmitState();
        activity.updateBmi();
    }
}
