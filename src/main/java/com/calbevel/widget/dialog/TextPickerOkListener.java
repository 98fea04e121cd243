/*
 * On OK, collects each wheel's current row and its text into parallel arrays, hands them to the
 * callback if one was given, then dismisses.
 */
package com.calbevel.widget.dialog;

import android.view.View;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

class TextPickerOkListener implements View.OnClickListener {
	
	final TextPickerPopup popup;
	
	final TextPickerCallback callback;
	
	final String[][] items;
	
	TextPickerOkListener(TextPickerPopup popup, TextPickerCallback callback, String[][] items) {
		this.popup = popup;
		this.callback = callback;
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			// Sized by items, which matches the wheel list since the popup builds one wheel per
			// item array; wheels at rows 1 and 2 over {"A","B"} and {"x","y","z"} give [1,2] and
			// ["B","z"].
			int[] selectedIndexes = new int[items.length];
			String[] selectedItems = new String[items.length];
			for (int i = 0; i < items.length; i++) {
				selectedIndexes[i] = ((WheelVerticalView)popup.wheels.get(i)).getCurrentItem();
				selectedItems[i] = ((ArrayWheelAdapter)popup.adapters.get(i)).getItemText(selectedIndexes[i]).toString();
			}
			callback.onSelected(selectedIndexes, selectedItems);
		}
		popup.dismiss();
	}
}
