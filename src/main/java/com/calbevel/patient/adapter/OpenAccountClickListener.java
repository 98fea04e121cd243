/*
 * Opens the account info screen on click. The held uid string is parsed by NumberUtil.parseNumber
 * and sent as the intent.account.uid extra, so the extra carries a number, not text.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.activity.AccountInfoActivity;

class OpenAccountClickListener implements View.OnClickListener {
	final ChatAdapter owner;
	final String uid;

	OpenAccountClickListener(ChatAdapter owner, String uid) {
		this.owner = owner;
		this.uid = uid;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, AccountInfoActivity.class);
		intent.putExtra("intent.account.uid",
				NumberUtil.parseNumber(uid));
		owner.context.startActivity(intent);
	}
}
