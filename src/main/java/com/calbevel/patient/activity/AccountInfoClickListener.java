/*
 * Opens the follower, following or group list for the shown account, choosing the branch by
 * comparing the clicked view with the activity's three buttons. Each branch picks the target
 * screen on an intent that already carries the account uid. When the matching count on accountInfo
 * is zero, it adds a no-data flag.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.chat.AccountManager;

class AccountInfoClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    AccountInfoClickListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("intent.account.uid", activity.accountInfo.uid);
        if (v == activity.fansBtn) {

            // The message count is cleared only when the fans button belongs to the current user,
            // and that check uses activity.uid rather than accountInfo.uid.
            if (AccountManager.getInstance().isCurrentUid(activity.uid)) {
                AccountManager.getInstance().clearMessageCount();
            }

            intent.setClass(activity, FollowerListActivity.class);
            // Fans and follows both open the same FollowerListActivity, and only this category
            // extra tells them apart: 0 here, 4 in the follows branch.
            intent.putExtra("intent.follower.category", 0);

            if (activity.accountInfo.follower_num == 0) {
                intent.putExtra("intent.no.data", true);
            }
        } else if (v == activity.followsBtn) {
            intent.setClass(activity, FollowerListActivity.class);
            intent.putExtra("intent.follower.category", 4);

            if (activity.accountInfo.follow_num == 0) {
                intent.putExtra("intent.no.data", true);
            }

        } else if (v == activity.groupsBtn) {
            intent.setClass(activity, GroupListActivity.class);

            intent.putExtra("intent.account.uid", activity.accountInfo.uid);

            if (activity.accountInfo.group_num == 0) {
                intent.putExtra("intent.no.data", true);
            }
        }
        activity.startActivity(intent);
    }
}
