/*
 * Picker whose popup is a StatusPopup built by createPopup, with the construction arguments
 * ignored; the show methods cast the popup to StatusPopup, so an override of createPopup must
 * still return one.
 */
package com.calbevel.widget.dialog;

import android.content.Context;

public class StatusPicker extends Picker {

	public StatusPicker(Context context) {
		super(context);
	}

	@Override
	protected PickerPopup buildPopup(Object... args) {
		return createPopup(args);
	}
	
	public void showStatus(StatusType status) {
		((StatusPopup)popup).showStatus(status);
	}
	
	public void showMessage(String message) {
		((StatusPopup)popup).showMessage(message);
	}
	
	public void showMessageWithIcon(String message, int iconResId) {
		((StatusPopup)popup).showMessageWithIcon(message, iconResId);
	}
	
	protected StatusPopup createPopup(Object... args) {
		return new StatusPopup(this, context);
	}
}
