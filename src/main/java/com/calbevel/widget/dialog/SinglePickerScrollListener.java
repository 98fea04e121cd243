/*
 * Copies the wheel's resting row into the popup's selectedIndex once a scroll ends; the start of a
 * scroll is ignored.
 */
package com.calbevel.widget.dialog;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class SinglePickerScrollListener implements OnWheelScrollListener {
	
	final SinglePickerPopup popup;
	
	SinglePickerScrollListener(SinglePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		popup.selectedIndex = wheel.getCurrentItem();
	}
}
