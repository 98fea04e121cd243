/*
 * Forwards a click on a chat message view to the adapter's event listener, together with the
 * message captured at construction.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class MessageClickListener implements View.OnClickListener {
    final EMMessage message;
    final ChatAdapter owner;

    MessageClickListener(ChatAdapter chatAdapter, EMMessage eMMessage) {
        this.owner = chatAdapter;
        this.message = eMMessage;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after this object was built still
        // receives the click; with none set, the click is ignored.
        if (this.owner.eventListener != null) {
            this.owner.eventListener.onMessageClick(this.message);
        }
    }
}
