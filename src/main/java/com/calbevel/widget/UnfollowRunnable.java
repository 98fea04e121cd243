/*
 * Runs on the UI thread after a successful reply and puts the profile in the followed state. It
 * reports the change to AccountManager, sets is_follow, and gives leftBtn the followed label with
 * type 3.
 */
package com.calbevel.widget;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;

class UnfollowRunnable implements Runnable
{
    final UnfollowResponseListener parent;

    UnfollowRunnable(final UnfollowResponseListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        AccountManager.getInstance().updateFollowNum(4);
        this.parent.owner.accountInfo.is_follow = true;
        // Here the label is set before the type, the reverse of the order in FollowRunnable. Only
        // user types 0, 1 and 2 update the button; any other type keeps it unchanged while
        // is_follow is already set.
        if (this.parent.owner.accountInfo.user_type == 0) {
            this.parent.owner.leftBtn.setText(R.string.user_info_followed);
            this.parent.owner.leftBtn.setType(3);
        }
        else if (this.parent.owner.accountInfo.user_type == 1) {
            this.parent.owner.leftBtn.setText(R.string.user_info_followed);
            this.parent.owner.leftBtn.setType(3);
        }
        else if (this.parent.owner.accountInfo.user_type == 2) {
            this.parent.owner.leftBtn.setText(R.string.user_info_followed);
            this.parent.owner.leftBtn.setType(3);
        }
    }
}
