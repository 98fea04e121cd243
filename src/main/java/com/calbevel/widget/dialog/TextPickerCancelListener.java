/*
 * Closes the text picker popup on click without calling back.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class TextPickerCancelListener implements View.OnClickListener {
	
	final TextPickerPopup popup;
	
	TextPickerCancelListener(TextPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
