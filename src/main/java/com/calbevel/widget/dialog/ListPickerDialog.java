package com.calbevel.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calbevel.patient.net.data.GetConsoleData;

/**
 * Two-step grid picker of departments: a primary department, then one of its secondary
 * departments. The chosen name is written into target.
 */
public class ListPickerDialog extends PopupDialog {

	/**
	 * @param current the name chosen so far, marked in the grid
	 */
	public ListPickerDialog(Context context, String title, GetConsoleData.Department[] items, TextView target, String current) {
		super(context, title, items, target, current);
	}

	@Override
	protected PickerPopup createPopup(Object[] args) {
		return new ListPickerPopup(context, (String)args[0], (GetConsoleData.Department[])args[1], (TextView)args[2], (String)args[3]);
	}
}
