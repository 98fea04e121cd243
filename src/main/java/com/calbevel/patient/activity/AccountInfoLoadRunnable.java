/*
 * Reads the current account info from the AccountManager singleton into the activity's accountInfo
 * field. It then relabels the fans, follows and groups buttons with that object's follower, follow
 * and group counts. It touches views directly, so it has to run on the UI thread.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;

class AccountInfoLoadRunnable implements Runnable {
  
  final AccountInfoActivity activity;
  
  AccountInfoLoadRunnable(AccountInfoActivity activity){
    this.activity = activity;
  }

  @Override
  public void run() {
    // The fetched object is stored on the activity first, so the button labels below and any later
    // reader of accountInfo use the same snapshot.
    activity.accountInfo = AccountManager.getInstance().getAccountInfo();
    // 更新界面，刷新数据
    if (activity.fansBtn != null) {
      activity.fansBtn.setLabelRes(R.string.fans, activity.accountInfo.follower_num, 0);
    }
    if (activity.followsBtn != null) {
      activity.followsBtn.setLabelRes(R.string.follow, activity.accountInfo.follow_num, 0);
    }
    if (activity.groupsBtn != null) {
      activity.groupsBtn.setLabelRes(R.string.group_list_title, activity.accountInfo.group_num, 0);
    }
  }
}
