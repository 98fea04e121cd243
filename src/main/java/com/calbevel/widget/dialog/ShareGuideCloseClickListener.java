/*
 * Handles the share guide's close button by dismissing the popup, without calling the dialog's
 * share listener.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class ShareGuideCloseClickListener
	implements android.view.View.OnClickListener
{

	ShareGuideCloseClickListener(ShareGuidePopup shareguidepopup, ShareGuideDialog shareguidedialog)
	{
		popup = shareguidepopup;
		dialog = shareguidedialog;
	}

	@Override
	public void onClick(View view)
	{
		popup.dismiss();
	}

	final ShareGuideDialog dialog;
	final ShareGuidePopup popup;
}
