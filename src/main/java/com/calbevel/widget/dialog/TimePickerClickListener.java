/*
 * Handles the time popup's buttons: cancel dismisses, while OK copies each present wheel into the
 * popup's calendar, rejects a time later than now with a toast, and otherwise reports it and
 * dismisses.
 */
package com.calbevel.widget.dialog;

import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.widget.ToastUtil;

import java.util.Calendar;

class TimePickerClickListener implements View.OnClickListener {
	
	final TimePickerPopup popup;

	TimePickerClickListener(TimePickerPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		if (v == popup.cancelButton) {
			popup.dismiss();
		}
		else if (v == popup.okButton) {
			if (popup.owner.callback != null) {
				if (popup.yearWheel != null) {
					// The year row maps by adding 1975, so row 0 is 1975 and each row is one year
					// later.
					popup.calendar.set(Calendar.YEAR, popup.yearWheel.getCurrentItem() + 1975);
				}
				if (popup.monthWheel != null) {
					// Calendar months are zero-based, so the row is used as is.
					popup.calendar.set(Calendar.MONTH, popup.monthWheel.getCurrentItem());
				}
				if (popup.dayWheel != null) {
					popup.calendar.set(Calendar.DAY_OF_MONTH, popup.dayWheel.getCurrentItem() + 1); // 0~30
				}
				if (popup.hourWheel != null) {
					popup.calendar.set(Calendar.HOUR_OF_DAY, popup.hourWheel.getCurrentItem());
				}
				if (popup.minuteWheel != null) {
					popup.calendar.set(Calendar.MINUTE, popup.minuteWheel.getCurrentItem());
				}
				// A future time returns early without dismissing, so the popup stays open; fields
				// with no wheel keep the calendar's values from when the popup was built.
				Calendar now = Calendar.getInstance();
				if (popup.calendar.compareTo(now) > 0) {
					ToastUtil.show(popup.context, R.string.toast_wrong_time, 0).show();
					return;
				}
				popup.owner.callback.onTimeSelected(popup.calendar);
			}
			popup.dismiss();
		}
	}
}
