/*
 * Opens the CGM record detail screen on tap, passing the held int record id under intent.cgm.id
 * and setting intent.is.mine to true, as the finger-blood listener also does.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.RecordCgmDetailActivity;
import com.calbevel.widget.OnViewTapListener;

class RecordCgmClickListener implements OnViewTapListener {
	final ChatAdapter owner;
	final int cgmId;

	RecordCgmClickListener(ChatAdapter owner, int cgmId) {
		this.owner = owner;
		this.cgmId = cgmId;
	}

	@Override
	public void onTap(View view) {
		Intent intent = new Intent(owner.context, RecordCgmDetailActivity.class);
		intent.putExtra("intent.cgm.id", cgmId);
		intent.putExtra("intent.is.mine", true);
		owner.context.startActivity(intent);
	}

}
