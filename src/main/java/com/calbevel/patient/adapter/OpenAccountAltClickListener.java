/*
 * Opens the account info screen on click. The held uid string is converted with
 * NumberUtil.parseNumber and put under intent.account.uid, exactly as OpenAccountClickListener
 * does.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.activity.AccountInfoActivity;

class OpenAccountAltClickListener implements View.OnClickListener {
	final ChatAdapter owner;
	final String uid;

	OpenAccountAltClickListener(ChatAdapter owner, String uid) {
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
