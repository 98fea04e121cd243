/*
 * Load-more listener that forwards each request from the list to the activity's loadMoreAsync.
 */
package com.calbevel.patient.activity;

import com.calbevel.widget.list.LoadMoreListener;

class ChatRefreshListener implements LoadMoreListener {
    final ChatActivity activity;

    ChatRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMoreAsync();
    }
}
