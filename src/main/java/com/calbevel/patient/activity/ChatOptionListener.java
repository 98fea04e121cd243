/*
 * Dialog callback bound to one message position. Confirming resends the message at that position,
 * and cancelling does nothing.
 */
package com.calbevel.patient.activity;

import com.calbevel.widget.dialog.ChatOptionCallback;

class ChatOptionListener implements ChatOptionCallback {
    final ChatActivity activity;

    final int position;

    ChatOptionListener(ChatActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.resendMessage(position);
    }

    @Override
    public void onCancel() {

    }
}
