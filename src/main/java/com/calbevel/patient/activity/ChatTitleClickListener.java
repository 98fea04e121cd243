/*
 * Title click handler that calls the activity's exitToHome on every click.
 */
package com.calbevel.patient.activity;

import android.view.View;

class ChatTitleClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatTitleClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitToHome();
    }
}
