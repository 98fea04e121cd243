/*
 * Click handler that makes any view it is attached to act like the back key on VerifyCodeActivity.
 */
package com.calbevel.patient.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final VerifyCodeActivity activity;

    BackClickListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
