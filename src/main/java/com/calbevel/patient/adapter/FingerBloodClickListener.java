/*
 * Opens the finger-blood history detail screen on tap. The held time and uid go in as extras, and
 * intent.is.mine is set to true.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.FingerBloodHistoryDetailActivity;
import com.calbevel.widget.OnViewTapListener;

class FingerBloodClickListener implements OnViewTapListener {
	final ChatAdapter owner;
	final long time;
	final String uid;

	FingerBloodClickListener(ChatAdapter owner, long time, String uid) {
		this.owner = owner;
		this.time = time;
		this.uid = uid;
	}

	@Override
	public void onTap(View view) {
		Intent intent = new Intent(owner.context,
				FingerBloodHistoryDetailActivity.class);
		// The time is put as a long, so the receiving screen must read it as a long under this
		// key.
		intent.putExtra("intent.fb.time", time);
		intent.putExtra("intent.fb.uid", uid);
		intent.putExtra("intent.is.mine", true);
		owner.context.startActivity(intent);
	}

}
