/*
 * Click handler whose only action is to call the change password activity's submit method.
 */
package com.calbevel.patient.activity;

import android.view.View;

class ChangePwdBackClickListener implements View.OnClickListener {
    final ChangePwdActivity activity;

    ChangePwdBackClickListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
