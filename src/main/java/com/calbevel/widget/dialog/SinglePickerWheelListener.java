package com.calbevel.widget.dialog;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;

/**
 * Moves the wheel and records the tapped item as the selection; a tap fires no scroll event.
 */
class SinglePickerWheelListener implements OnWheelClickedListener {
	
	final SinglePickerPopup popup;
	
	SinglePickerWheelListener(SinglePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClicked(AbstractWheel wheel, int index) {
		wheel.setCurrentItem(index);
		popup.selectedIndex = wheel.getCurrentItem();
	}
}
