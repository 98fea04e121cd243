/*
 * Back button handler that passes the click to MessageListActivity.onBackPressed, so it acts like
 * the system back key.
 */
package com.calbevel.patient.activity;

import android.view.View;

class MessageListBackClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListBackClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
