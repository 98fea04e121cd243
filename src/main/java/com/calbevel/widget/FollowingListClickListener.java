package com.calbevel.widget;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.FollowerListActivity;

/**
 * Opens the follower list for the owner's account, in category 4.
 */
class FollowingListClickListener implements View.OnClickListener {
    final UserInfoView owner;

    FollowingListClickListener(UserInfoView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("intent.account.uid", this.owner.accountInfo.uid);
        intent.setClass(this.owner.context, FollowerListActivity.class);
        intent.putExtra("intent.follower.category", 4);
        // The no-data flag is set only when the follow count is exactly zero; otherwise the
        // extra is absent.
        if(this.owner.accountInfo.follow_num == 0) {
            intent.putExtra("intent.no.data", true);
        }

        this.owner.context.startActivity(intent);
    }
}
