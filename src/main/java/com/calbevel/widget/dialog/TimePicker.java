/*
 * Picker for a date and time whose flags choose the shown wheels; without a time it passes 0,
 * which the popup treats as the current moment.
 */
package com.calbevel.widget.dialog;

import android.content.Context;

public class TimePicker extends Picker {
	
	/**
	 * Read by the OK handler; while null, OK just dismisses without a result.
	 */
	TimePickerCallback callback = null;

	public TimePicker(Context context, byte flags) {
		super(context, Byte.valueOf(flags), Long.valueOf(0));
	}
	
	public TimePicker(Context context, byte flags, long time) {
		super(context, Byte.valueOf(flags), Long.valueOf(time));
	}

	@Override
	protected PickerPopup buildPopup(Object... args) {
		return new TimePickerPopup(this, context, (Byte)args[0], (Long)args[1]);
	}

	public void setCallback(TimePickerCallback callback) {
		this.callback = callback;
	}
}
