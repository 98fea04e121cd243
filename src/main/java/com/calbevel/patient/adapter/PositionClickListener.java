/*
 * Reports the held row position to the owning chat adapter's headListener on click; nothing
 * happens while that listener is null.
 */
package com.calbevel.patient.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
	final ChatAdapter owner;
	final int position;

	PositionClickListener(ChatAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (owner.headListener != null) {
			owner.headListener.onPositionSelected(position);
		}
	}
}
