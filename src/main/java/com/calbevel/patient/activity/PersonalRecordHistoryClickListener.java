/*
 * Opens the finger blood history detail from the personal record screen. It passes fingerBloodTime
 * as intent.fb.time and, as intent.is.mine, whether the shown account's uid is the current user's.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.chat.AccountManager;

class PersonalRecordHistoryClickListener implements View.OnClickListener {

	final PersonalRecordActivity activity;

	PersonalRecordHistoryClickListener(PersonalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				FingerBloodHistoryDetailActivity.class);
		intent.putExtra("intent.fb.time",
				activity.fingerBloodTime);
		intent.putExtra("intent.is.mine",
				AccountManager
						.getInstance()
						.isCurrentUid(
								activity.account.uid));
		activity.startActivity(intent);
	}

}
