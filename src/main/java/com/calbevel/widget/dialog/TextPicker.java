/*
 * Picker over a TextPickerPopup with one wheel per string array passed in; its methods forward to
 * the popup by wheel index.
 */
package com.calbevel.widget.dialog;

import android.content.Context;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

public class TextPicker extends Picker {

	public TextPicker(Context context, TextPickerCallback callback, String title, String[]... items) {
		super(context, callback, title, items);
	}

	@Override
	protected PickerPopup buildPopup(Object... args) {
		// Arguments arrive as callback, title and the array of wheel item arrays, the order this
		// constructor hands them to super.
		return new TextPickerPopup(context, (TextPickerCallback)args[0], (String)args[1], (String[][])args[2]);
	}
	
	public void selectByText(int byWheel, String item) {
		((TextPickerPopup)popup).selectByText(byWheel, item);
	}
	
	public int getSelectedIndex(int byWheel) {
		return ((TextPickerPopup)popup).getSelectedIndex(byWheel);
	}
	
	public void setSelectedIndex(int byWheel, int index) {
		((TextPickerPopup)popup).setSelectedIndex(byWheel, index);
	}

	/**
	 * Number of rows in wheel byWheel.
	 */
	public int getItemCount(int byWheel) {
		// byWheel is not range-checked here, so a value outside the wheel count makes List.get
		// throw.
		return ((ArrayWheelAdapter)((TextPickerPopup)popup).adapters.get(byWheel)).getItemsCount();
	}
}
