/*
 * Routes a grid tap: either the grid swaps to secondaries or the tapped name is written into
 * target and the popup closes.
 */
package com.calbevel.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListPickerItemClickListener implements AdapterView.OnItemClickListener {

	final ListPickerPopup popup;

	ListPickerItemClickListener(ListPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// department is null only while the primaries show, so position indexes items directly
		// there.
		if (popup.department == null) {
			String[] secondary = popup.items[position].secondary_department;
			if (secondary != null && secondary.length > 0) {
				popup.showSecondary(popup.items[position]);
				return;
			}
		}
		popup.target.setText((String)popup.adapter.getItem(position));
		popup.dismiss();
	}
}
