/*
 * On a tap, moves the wheel to the tapped row and refreshes the day list, so a tapped month
 * updates the days just as a finished scroll does.
 */
package com.calbevel.widget.dialog;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;

class TimePickerWheelListener implements OnWheelClickedListener {
	
	final TimePickerPopup popup;

	TimePickerWheelListener(TimePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClicked(AbstractWheel wheel, int index) {
		wheel.setCurrentItem(index);
		popup.updateDayWheel(wheel);
	}
}
