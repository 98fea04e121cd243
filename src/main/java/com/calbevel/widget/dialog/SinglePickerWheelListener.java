package com.calbevel.widget.dialog;

import antistatic.spinnerwheel.a_2;
import antistatic.spinnerwheel.j;

/**
 * Moves the wheel only; selectedIndex is left for SinglePickerScrollListener to update.
 */
class SinglePickerWheelListener implements j {
	
	final SinglePickerPopup popup;
	
	SinglePickerWheelListener(SinglePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void a(a_2 wheel, int index) {
		wheel.setCurrentItem(index);
	}
}
