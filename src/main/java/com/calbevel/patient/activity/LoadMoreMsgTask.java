/*
 * Load-more handler for the visit history chat: it fetches up to 20 group messages older than the
 * first one shown, refreshes the list, and tells the list view how many arrived.
 * activity.autoScroll is cleared once the history looks used up, and that also ends the loading
 * state.
 */
package com.calbevel.patient.activity;

import java.util.List;

import com.easemob.chat.EMMessage;
import com.calbevel.widget.list.LoadMoreListener;

class LoadMoreMsgTask implements LoadMoreListener {
    final VisitHistoryChatActivity activity;

    LoadMoreMsgTask(VisitHistoryChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        List<EMMessage> msgs = null;
        try {
            // load messages older than the first one shown
            msgs = activity.conversation.loadMoreGroupMsgFromDB(activity.adapter.getMessage(0).getMsgId(), 20);
        } catch (Exception e) {
            // On a load error, the list reports zero messages loaded and loading stops.
            activity.listView.setLoadedCount(0);
            activity.autoScroll = false;
            activity.listView.finishLoading();
            return;
        }

        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }

        if (msgs.size() != 0) {
            // refresh the list
            activity.adapter.notifyDataSetChanged();
            // A page shorter than 20 means no older messages remain; for example, 7 returned stops
            // further loading.
            if (msgs.size() != 20) {
                activity.autoScroll = false;
            }
        } else {
            activity.autoScroll = false;
        }

        activity.listView.setLoadedCount(msgs.size());

        // While autoScroll stays true, loading is not finished here.
        if (!activity.autoScroll) {
            activity.listView.finishLoading();
        }
    }
}
