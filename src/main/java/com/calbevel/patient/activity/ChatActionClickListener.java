/*
 * Click handler that closes VisitHistoryChatActivity through its finishWithResult method whenever
 * the attached view is tapped, no matter which view it is.
 */
package com.calbevel.patient.activity;

import android.view.View;

class ChatActionClickListener implements View.OnClickListener {
    final VisitHistoryChatActivity activity;

    ChatActionClickListener(VisitHistoryChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
