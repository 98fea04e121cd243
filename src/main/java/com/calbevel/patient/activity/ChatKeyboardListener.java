/*
 * Position callback that opens the activity's resend dialog for the message position it receives.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.adapter.PositionCallback;

class ChatKeyboardListener implements PositionCallback {
    final ChatActivity activity;

    ChatKeyboardListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position) {
        activity.showResendDialog(position);
    }
}
