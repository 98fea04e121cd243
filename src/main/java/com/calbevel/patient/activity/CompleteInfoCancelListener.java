/*
 * When the attached dialog is dismissed during a submit that still has a request, cancels that
 * request, clears the submitting flag and refills the form.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;

class CompleteInfoCancelListener implements DialogInterface.OnDismissListener {

    final CompletePersonalInfoActivity activity;

    CompleteInfoCancelListener(CompletePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.submitting && activity.request != null) {
            // With submitting false, CompleteInfoUpdateResponseListener ignores any reply that
            // still arrives for the cancelled request.
            activity.submitting = false;
            activity.request.cancelRequest();
            activity.fillForm();
        }
    }
}
