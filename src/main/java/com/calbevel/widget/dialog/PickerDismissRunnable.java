package com.calbevel.widget.dialog;

/**
 * Ends a timed show of a Picker.
 */
class PickerDismissRunnable implements Runnable {

	final Picker picker;

	PickerDismissRunnable(Picker picker) {
		this.picker = picker;
	}

	@Override
	public void run() {
		picker.dismiss();
	}
}
