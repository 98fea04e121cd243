package com.calbevel.widget.dialog;

import antistatic.spinnerwheel.a_2;
import antistatic.spinnerwheel.j;

class TimePickerWheelListener implements j {
	
	final TimePickerPopup popup;

	TimePickerWheelListener(TimePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void a(a_2 wheel, int index) {
		wheel.setCurrentItem(index);
		// Also rebuilds the day list when the wheel that moved is the month wheel.
		popup.updateDayWheel(wheel);
	}
}
