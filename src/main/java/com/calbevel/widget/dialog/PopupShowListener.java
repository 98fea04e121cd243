/*
 * Waits for the Picker's dialog to show, then shows the popup over the given anchor view using the
 * Picker's gravity and x, y offset.
 */
package com.calbevel.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class PopupShowListener implements DialogInterface.OnShowListener {
	
	final Picker popup;
	
	final View anchor;
	
	PopupShowListener(Picker popup, View anchor) {
		this.popup = popup;
		this.anchor = anchor;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		popup.popup.showAtLocation(anchor, popup.gravity, popup.x, popup.y);
	}
}
