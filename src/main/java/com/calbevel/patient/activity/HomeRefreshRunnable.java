/*
 * Refreshes every unread indicator on the home screen from the shared counters in AccountManager
 * and UnreadMessageManager. These are the title bar's left and right numbers, the remote switch's
 * two sides, the home and remote tab badges and the discover tab's dot. It also asks the session
 * list, consult and discovery fragments to reload what they show.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.fragment.DiscoveryFragment;
import com.calbevel.patient.fragment.HomeTabConsultFragment;
import com.calbevel.patient.fragment.SessionListFragment;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.UnreadMessageManager;

class HomeRefreshRunnable implements Runnable {
    
    final HomeActivity activity;
    HomeRefreshRunnable(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // These counts are read once here, so the title bar and the remote tab badge use the same
        // values.
        int messageCount = AccountManager.getInstance().getMessageCount();
        int noticeCount = AccountManager.getInstance().getNoticeCount();
        int likeCount = AccountManager.getInstance().getLikeCount();
        int replyCount = AccountManager.getInstance().getReplyCount();
        int followDoctorCount = AccountManager.getInstance().getPendingRequestCount();
        
        // The title bar numbers change only while slot 0 or 1 is shown. Other tabs leave whatever
        // the title bar already holds.
        if(activity.currentTab == 0 || activity.currentTab == 1) {
            activity.titleBar.setLeftNotifyNum(messageCount + noticeCount + followDoctorCount);
            activity.titleBar.setRightNotifyNum(replyCount);
        }
        
        if(null != activity.remoteCheckView) {
            // The left side shows pending tasks plus unread group chats plus pending items. The
            // right side shows likes only.
            activity.remoteCheckView.setLeftNum(AccountManager.getInstance().getPendingTaskCount()
                    + UnreadMessageManager.getInstance().getUnreadGroupCount()
                    + AccountManager.getInstance().getPendingCount());
            activity.remoteCheckView.setRightNum(likeCount);
        }
        
        if(null != activity.tabFragments[4]
                && activity.tabFragments[4].isAdded()) {
            ((SessionListFragment)activity.tabFragments[4]).reloadSessions();
        }

        // Slot 0 is refreshed whenever it exists, without the isAdded check used for slots 4 and
        // 5.
        if (null != activity.tabFragments[0]) {
            ((HomeTabConsultFragment) activity.tabFragments[0]).refreshHistoryHints();
            ((HomeTabConsultFragment) activity.tabFragments[0]).refreshOrderHints();
        }

        if (null != activity.tabFragments[5]
                && activity.tabFragments[5].isAdded()) {
            ((DiscoveryFragment) activity.tabFragments[5]).updateArticleEntry();
        }

        activity.homeTab.setNotifyNum(UnreadMessageManager.getInstance().getUnreadCount());
        // Example: 2 messages, 1 notice, 0 likes, 3 replies, 1 follow request, 4 unread groups, 0
        // tasks and 0 pending give 2+1+0+3+1+4 = 11.
        activity.remoteTab.setNotifyNum(messageCount + noticeCount + likeCount + replyCount + followDoctorCount
                + UnreadMessageManager.getInstance().getUnreadGroupCount()
                + AccountManager.getInstance().getPendingTaskCount()
                + AccountManager.getInstance().getPendingCount());

        if(AccountManager.getInstance().hasNewNoticeFlag()) {
            activity.discoverTab.showNotifyDot();
        } else {
            activity.discoverTab.hideNotifyDot();
        }
    }
}
