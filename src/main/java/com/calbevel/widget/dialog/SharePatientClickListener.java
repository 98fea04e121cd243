/*
 * Handles the patient button by reporting choice 2 to the share dialog's listener, without
 * dismissing the popup.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class SharePatientClickListener
	implements android.view.View.OnClickListener
{

	SharePatientClickListener(SharePopup sharepopup)
	{
		popup = sharepopup;
	}

	@Override
	public void onClick(View view)
	{
		popup.dialog.itemSelectedListener.onSelect(2);
	}

	final SharePopup popup;
}
