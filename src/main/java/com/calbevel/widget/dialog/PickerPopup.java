/*
 * Base popup for the pickers; PickerDismissListener calls onReset on it after each dismissal.
 */
package com.calbevel.widget.dialog;

import android.widget.PopupWindow;

public abstract class PickerPopup extends PopupWindow {

	public abstract void onReset();
	
}
