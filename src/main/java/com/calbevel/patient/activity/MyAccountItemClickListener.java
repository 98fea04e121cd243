/*
 * Shared click handler for the MyAccountActivity menu buttons. The clicked view is compared by
 * identity against each button field, and the matching screen is opened. The wallet and coupon
 * buttons use their activities' start helpers. Every other button fills one intent that already
 * carries the account uid and is launched at the end.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.chat.AccountManager;

class MyAccountItemClickListener implements View.OnClickListener {
	final MyAccountActivity activity;

	MyAccountItemClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view == activity.walletBtn) {
			// The wallet screen gets the balance from the activity's cached account as its
			// argument.
			PurseActivity.start(activity, activity.accountInfo.wallet_balance);
		} else {
			Intent intent = new Intent();
			// The uid extra is added before the button is matched, so every intent-based target
			// receives it.
			intent.putExtra("intent.account.uid", activity.accountInfo.uid);

			if (view == activity.fansBtn) {
				// Opening the fans list clears AccountManager's message count, which is the extra
				// number MyAccountCouponsRunnable shows on this button.
				AccountManager.getInstance().clearMessageCount();
				intent.setClass(activity, FollowerListActivity.class);
				intent.putExtra("intent.follower.category", 0);
				// With a zero count, intent.no.data tells the list screen that there is nothing to
				// load. The follows and groups branches do the same.
				if (activity.accountInfo.follower_num == 0) {
					intent.putExtra("intent.no.data", true);
				}
			} else if (view == activity.followsBtn) {
				intent.setClass(activity, FollowerListActivity.class);
				intent.putExtra("intent.follower.category", 4);
				if (activity.accountInfo.follow_num == 0) {
					intent.putExtra("intent.no.data", true);
				}
			} else if (view == activity.groupsBtn) {
				intent.setClass(activity, GroupListActivity.class);
				intent.putExtra("intent.account.uid", activity.accountInfo.uid);
				if (activity.accountInfo.group_num == 0) {
					intent.putExtra("intent.no.data", true);
				}
			} else if (view == activity.couponBtn) {
				MyCouponsActivity.start(activity);
				// The return skips the shared startActivity below, because MyCouponsActivity.start
				// is used to open that screen instead.
				return;
			} else if (view == activity.settingBtn) {
				intent.setClass(activity, SettingActivity.class);
			} else if (view == activity.inviteDoctorBtn) {
				// With no doctor invites left, InviteNoAssignNum opens instead, with
				// intent.invite.usertype 1. The patient branch below passes 0.
				if (activity.accountInfo.remain_invite_doctor_num == 0) {
					intent.setClass(activity, InviteNoAssignNum.class);
					intent.putExtra("intent.invite.usertype", 1);
				} else {
					intent.setClass(activity, InviteDoctorActivity.class);
				}
			} else if (view == activity.invitePatientBtn) {
				if (activity.accountInfo.remain_invite_patient_num == 0) {
					intent.setClass(activity, InviteNoAssignNum.class);
					intent.putExtra("intent.invite.usertype", 0);
				} else {
					intent.setClass(activity, InvitePatientActivity.class);
				}
			}
			// Launches whichever target class the matching branch set on the intent.
			activity.startActivity(intent);
		}
	}
}
