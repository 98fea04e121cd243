/*
 * Runs on the UI thread after a successful reply and puts the profile in the not-followed state.
 * It reports the change to AccountManager, clears is_follow, and resets leftBtn to type 0 with the
 * follow label.
 */
package com.calbevel.widget;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;

class FollowRunnable implements Runnable
{
    final FollowResponseListener parent;

    FollowRunnable(final FollowResponseListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        AccountManager.getInstance().updateFollowNum(5);
        this.parent.owner.accountInfo.is_follow = false;
        // User types 0, 1 and 2 all get the same button update. Any other user_type leaves the
        // button as it was, although is_follow has already been cleared above.
        if (this.parent.owner.accountInfo.user_type == 0) {
            this.parent.owner.leftBtn.setType(0);
            this.parent.owner.leftBtn.setText(R.string.user_info_follow);
        }
        else if (this.parent.owner.accountInfo.user_type == 1) {
            this.parent.owner.leftBtn.setType(0);
            this.parent.owner.leftBtn.setText(R.string.user_info_follow);
        }
        else if (this.parent.owner.accountInfo.user_type == 2) {
            this.parent.owner.leftBtn.setType(0);
            this.parent.owner.leftBtn.setText(R.string.user_info_follow);
        }
    }
}
