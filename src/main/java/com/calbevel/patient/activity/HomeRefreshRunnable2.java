package com.calbevel.patient.activity;

import com.calbevel.patient.chat.UnreadMessageManager;

class HomeRefreshRunnable2 implements Runnable {
  
  final HomeActivity activity;
  
  HomeRefreshRunnable2(HomeActivity activity){
    this.activity = activity;
  }

  @Override
  public void run() {
    // Refreshes the home fragment first, then asks for fresh unread counts.
    activity.refreshHomeFragment();
    UnreadMessageManager.getInstance().refreshUnreadCounts();
  }
  
}
