/*
 * Handles the single-choice popup's buttons: cancel just dismisses, OK writes the chosen item into
 * the owner's category view, if it has one, and then dismisses.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class SinglePickerClickListener implements View.OnClickListener {
	
	final SinglePickerPopup popup;
	
	SinglePickerClickListener(SinglePickerPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		if (v == popup.cancelButton) {
			popup.dismiss();
		}
		else if (v == popup.okButton) {
			if (popup.owner.categoryView != null) {
				if (popup.unit == null) {
					popup.owner.categoryView.setText(popup.owner.items[popup.selectedIndex]);
				}
				else {
					popup.owner.categoryView.setText(popup.owner.items[popup.selectedIndex] + popup.unit);
				}
				// The index goes in as an Integer tag beside the shown text; for items {"A","B"},
				// unit "kg" and index 1 the view shows "Bkg" with tag 1.
				popup.owner.categoryView.setTag(Integer.valueOf(popup.selectedIndex));
			}
			popup.dismiss();
		}
	}
}
