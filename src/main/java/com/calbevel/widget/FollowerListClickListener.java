/*
 * Opens FollowerListActivity for the owner's account when clicked. It passes the account uid and
 * category 0, and adds intent.no.data only when the owner's follower_num is zero.
 */
package com.calbevel.widget;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.FollowerListActivity;

class FollowerListClickListener implements View.OnClickListener {

	private final UserInfoView owner;

	FollowerListClickListener(UserInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("intent.account.uid",owner.accountInfo.uid);
        intent.setClass(owner.context, FollowerListActivity.class);
        intent.putExtra("intent.follower.category",0);
        if(owner.accountInfo.follower_num == 0) {
            intent.putExtra("intent.no.data", true);
        }

        owner.context.startActivity(intent);
	}
}
