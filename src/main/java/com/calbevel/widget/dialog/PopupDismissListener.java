/*
 * When the Picker's dialog is dismissed, cancels its pending dismiss runnable, closes the popup if
 * it is still showing, then tells the Picker's own dismiss listener.
 */
package com.calbevel.widget.dialog;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {
	
	final Picker popup;
	
	PopupDismissListener(Picker popup) {
		this.popup = popup;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		popup.handler.removeCallbacks(popup.dismissRunnable);
		// The isShowing check skips the popup when the popup's own dismissal, through
		// PickerDismissListener, closed the dialog first.
		if (popup.popup != null && popup.popup.isShowing()) {
			popup.popup.dismiss();
		}
		if (popup.dismissListener != null) {
			popup.dismissListener.onDismiss(popup.dialog);
		}
	}
}
