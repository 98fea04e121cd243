/*
 * Handles the group button by reporting choice 0 to the share dialog's listener, without
 * dismissing the popup.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class ShareGroupClickListener
	implements android.view.View.OnClickListener
{

	ShareGroupClickListener(SharePopup sharepopup)
	{
		popup = sharepopup;
	}

	@Override
	public void onClick(View view)
	{
		popup.dialog.itemSelectedListener.onSelect(0);
	}

	final SharePopup popup;
}
