/*
 * Runs on the UI thread after a failed history load. It reports zero loaded, clears firstLoad and
 * ends the list's loading state.
 */
package com.calbevel.patient.activity;

class ChatLoadFailRunnable implements Runnable {
    final ChatLoadMoreRunnable parent;

    ChatLoadFailRunnable(ChatLoadMoreRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.chatList.setLoadCount(0);
        parent.activity.firstLoad = false;
        parent.activity.chatList.onLoadComplete();
    }
}
