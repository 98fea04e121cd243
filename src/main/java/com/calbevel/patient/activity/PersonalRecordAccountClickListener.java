/*
 * From the personal record screen, opens the account info screen for the current user, passing the
 * account manager's current uid as the intent.account.uid extra.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.chat.AccountManager;

class PersonalRecordAccountClickListener implements View.OnClickListener {

	final PersonalRecordActivity activity;

	PersonalRecordAccountClickListener(PersonalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				AccountInfoActivity.class);
		intent.putExtra("intent.account.uid",
				AccountManager.getInstance()
						.getUid());
		activity.startActivity(intent);
	}

}
