/*
 * When any wheel stops scrolling, asks the popup to refresh its day list; updateDayWheel acts only
 * for the month wheel.
 */
package com.calbevel.widget.dialog;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class TimePickerScrollListener implements OnWheelScrollListener {
	
	final TimePickerPopup popup;
	
	TimePickerScrollListener(TimePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		/**
		 * 更新天的wheel
		 */
		popup.updateDayWheel(wheel);
	}
}
