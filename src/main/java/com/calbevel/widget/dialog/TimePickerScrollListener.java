package com.calbevel.widget.dialog;

import antistatic.spinnerwheel.a_2;
import antistatic.spinnerwheel.k;

/**
 * Refreshes days through updateDayWheel, which ignores every wheel except the month wheel.
 */
class TimePickerScrollListener implements k {
	
	final TimePickerPopup popup;
	
	TimePickerScrollListener(TimePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void a(a_2 wheel) {
	}

	@Override
	public void b(a_2 wheel) {
		/**
		 * 更新天的wheel
		 */
		popup.updateDayWheel(wheel);
	}
}
