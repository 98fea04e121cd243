/*
 * Receives the popup's own Calendar object on OK, not a copy.
 */
package com.calbevel.widget.dialog;

import java.util.Calendar;

public interface TimePickerCallback {

	public void onTimeSelected(Calendar calendar);
}
