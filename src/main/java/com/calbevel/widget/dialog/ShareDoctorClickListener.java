/*
 * Handles the doctor button by reporting choice 1 to the share dialog's listener, without
 * dismissing the popup.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class ShareDoctorClickListener
	implements android.view.View.OnClickListener
{

	ShareDoctorClickListener(SharePopup sharepopup)
	{
		popup = sharepopup;
	}

	@Override
	public void onClick(View view)
	{
		popup.dialog.itemSelectedListener.onSelect(1);
	}

	final SharePopup popup;
}
