/*
 * Finishes a history load on the UI thread. It refreshes the adapter when messages arrived and
 * reports the batch size to the list.
 */
package com.calbevel.patient.activity;

import java.util.List;

class ChatLoadDoneRunnable implements Runnable {
    final ChatLoadMoreRunnable parent;

    final List messages;

    ChatLoadDoneRunnable(ChatLoadMoreRunnable parent, List messages) {
        this.parent = parent;
        this.messages = messages;
    }

    @Override
    public void run() {
        if (messages.size() != 0) {
            //刷新ui
            parent.activity.messageAdapter.notifyDataSetChanged();
            // A full batch of 20, the page size requested, leaves firstLoad unchanged; 7 or 0
            // clears it.
            if (messages.size() != 20) {
                parent.activity.firstLoad = false;
            }
        } else {
            parent.activity.firstLoad = false;
        }

        parent.activity.chatList.setLoadCount(messages.size());
        // The list's loading state ends only once firstLoad is false.
        if (parent.activity.firstLoad == false) {
            parent.activity.chatList.onLoadComplete();
        }
    }
}
