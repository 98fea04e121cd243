/*
 * Caches a message row's time and content text views for reuse.
 */
package com.calbevel.patient.adapter;

import android.widget.TextView;

class MessageItemHolder {
    TextView timeText;
    TextView contentText;
    final MessageListAdapter adapter;


    MessageItemHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
