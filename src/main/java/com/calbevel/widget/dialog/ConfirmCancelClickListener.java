package com.calbevel.widget.dialog;

import android.view.View;

/**
 * Dismisses the confirm popup, then reports cancel if a callback was given.
 */
class ConfirmCancelClickListener implements View.OnClickListener {

	final ConfirmPopup popup;

	final ChatOptionCallback callback;

	ConfirmCancelClickListener(ConfirmPopup popup, ChatOptionCallback callback) {
		this.popup = popup;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		if (callback != null) {
			callback.onCancel();
		}
	}
}
