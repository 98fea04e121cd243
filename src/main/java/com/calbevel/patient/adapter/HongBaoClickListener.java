/*
 * Starts HongBaoActivity on click, with the held id under the intent.hongbao.id extra; the
 * receiving screen must read the same key.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.HongBaoActivity;

class HongBaoClickListener implements View.OnClickListener {
	final ChatAdapter owner;
	final String hongbaoId;

	HongBaoClickListener(ChatAdapter owner, String hongbaoId) {
		this.owner = owner;
		this.hongbaoId = hongbaoId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, HongBaoActivity.class);
		intent.putExtra("intent.hongbao.id", hongbaoId);
		owner.context.startActivity(intent);
	}

}
