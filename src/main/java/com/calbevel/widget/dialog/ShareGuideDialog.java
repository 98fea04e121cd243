/*
 * Wraps ShareGuidePopup. setShareClickListener stores the handler that the popup's share button
 * calls after dismissing, and that handler may be left null.
 */
package com.calbevel.widget.dialog;

import android.content.Context;

public class ShareGuideDialog extends PopupDialog
{

	public ShareGuideDialog(Context context)
	{
		super(context);
	}

	@Override
	protected PickerPopup createPopup(Object aobj[])
	{
		return new ShareGuidePopup(this, context);
	}

	public void setShareClickListener(android.view.View.OnClickListener onclicklistener)
	{
		clickListener = onclicklistener;
	}

	android.view.View.OnClickListener clickListener;
}
