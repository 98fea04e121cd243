/*
 * Handles the collect button by reporting choice 3 to the share dialog's listener, without
 * dismissing the popup.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class ShareCollectClickListener
	implements android.view.View.OnClickListener
{

	ShareCollectClickListener(SharePopup sharepopup)
	{
		popup = sharepopup;
	}

	@Override
	public void onClick(View view)
	{
		popup.dialog.itemSelectedListener.onSelect(3);
	}

	final SharePopup popup;
}
