package com.calbevel.widget.dialog;

import antistatic.spinnerwheel.a_2;
import antistatic.spinnerwheel.k;

class SinglePickerScrollListener implements k {
	
	final SinglePickerPopup popup;
	
	SinglePickerScrollListener(SinglePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void a(a_2 wheel) {
	}

	@Override
	public void b(a_2 wheel) {
		// OK reads this copy rather than the wheel, so the last position recorded here is what
		// gets chosen.
		popup.selectedIndex = wheel.getCurrentItem();
	}
}
