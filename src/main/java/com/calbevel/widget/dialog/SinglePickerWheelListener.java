package com.calbevel.widget.dialog;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;

/**
 * Moves the wheel only; selectedIndex is left for SinglePickerScrollListener to update.
 */
class SinglePickerWheelListener implements OnWheelClickedListener {
	
	final SinglePickerPopup popup;
	
	SinglePickerWheelListener(SinglePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClicked(AbstractWheel wheel, int index) {
		wheel.setCurrentItem(index);
	}
}
