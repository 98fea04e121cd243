package com.calbevel.widget.dialog;

import android.content.Context;

/**
 * Message with a left and a right button. Left reports onCancel and right onConfirm to the
 * callback, each after the popup has closed; the callback may be null.
 */
public class ConfirmDialog extends PopupDialog {

	public ConfirmDialog(Context context, ChatOptionCallback callback, String message, String leftText, String rightText) {
		super(context, callback, message, leftText, rightText);
	}

	@Override
	protected PickerPopup createPopup(Object[] args) {
		return new ConfirmPopup(context, (ChatOptionCallback)args[0], (String)args[1], (String)args[2], (String)args[3]);
	}
}
