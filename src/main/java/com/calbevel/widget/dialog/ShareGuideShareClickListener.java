/*
 * Handles the guide popup's share button by dismissing first and then passing the same view to the
 * dialog's share listener, if one was set.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class ShareGuideShareClickListener
	implements android.view.View.OnClickListener
{

	ShareGuideShareClickListener(ShareGuidePopup shareguidepopup, ShareGuideDialog shareguidedialog)
	{
		popup = shareguidepopup;
		dialog = shareguidedialog;
	}

	@Override
	public void onClick(View view)
	{
		popup.dismiss();
		if (popup.dialog.clickListener != null)
			popup.dialog.clickListener.onClick(view);
	}

	final ShareGuideDialog dialog;
	final ShareGuidePopup popup;
}
