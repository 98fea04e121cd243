/*
 * When the Picker's popup window closes, closes the Picker's dialog too if one exists, then resets
 * the popup.
 */
package com.calbevel.widget.dialog;

import android.widget.PopupWindow;

class PickerDismissListener implements PopupWindow.OnDismissListener {
	
	final Picker popup;
	
	PickerDismissListener(Picker popup) {
		this.popup = popup;
	}
	
	@Override
	public void onDismiss() {
		if (popup.dialog != null) {
			popup.dialog.dismiss();
		}
		popup.popup.onReset();
	}
}
