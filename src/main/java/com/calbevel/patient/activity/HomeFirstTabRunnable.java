/*
 * Refreshes the consult fragment in tab slot 0 and the remote tab's badge. The fragment is
 * refreshed only when it exists and is attached, and it is told whether it is visible. The badge
 * is always set to unread group chats plus the notice, message, like, reply, comment,
 * pending-request and pending counts.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.fragment.HomeTabConsultFragment;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.UnreadMessageManager;

class HomeFirstTabRunnable implements Runnable {
    
    final HomeActivity activity;
    final boolean visible;
    HomeFirstTabRunnable(HomeActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        // The isAdded check keeps the refresh away from a fragment that is not attached to the
        // activity yet or any more.
        if(null != activity.tabFragments[0]
                && activity.tabFragments[0].isAdded()) {
            ((HomeTabConsultFragment)activity.tabFragments[0]).refreshOnUiThread(visible);
        }
        
        activity.remoteTab.setNotifyNum(UnreadMessageManager.getInstance().getUnreadGroupCount()
                + AccountManager.getInstance().getNoticeCount()
                + AccountManager.getInstance().getMessageCount()
                + AccountManager.getInstance().getLikeCount()
                + AccountManager.getInstance().getReplyCount()
                + AccountManager.getInstance().getCommentCount()
                + AccountManager.getInstance().getPendingRequestCount()
                + AccountManager.getInstance().getPendingCount());
    }
}
