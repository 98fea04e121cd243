/*
 * Refreshes the home fragment and then asks the UnreadMessageManager singleton to recount unread
 * messages, in that order, each time it runs.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.UnreadMessageManager;

class HomeGroupDataRefreshRunnable implements Runnable {
  
  final HomeActivity activity;
  
  HomeGroupDataRefreshRunnable(HomeActivity activity){
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.refreshHomeFragment();
    UnreadMessageManager.getInstance().refreshUnreadCounts();
  }
  
}
