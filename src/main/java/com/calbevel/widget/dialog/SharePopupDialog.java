/*
 * Wraps SharePopup and passes it the flag that shows or hides the share row. selectItem relabels
 * the buttons, and setItemSelectedListener must be called before any button is clicked.
 */
package com.calbevel.widget.dialog;

import android.content.Context;

import com.calbevel.widget.popup.SourceSelectListener;

public class SharePopupDialog extends PopupDialog
{

	public SharePopupDialog(Context context, boolean flag)
	{
		super(true, context, new Object[] {
			Boolean.valueOf(flag)
		});
		itemSelectedListener = null;
	}

	@Override
	protected PickerPopup createPopup(Object aobj[])
	{
		return new SharePopup(this, context, ((Boolean)aobj[0]).booleanValue());
	}

	public void selectItem(int i)
	{
		((SharePopup)popup).setShareType(i);
	}

	public void setItemSelectedListener(SourceSelectListener sourceselectlistener)
	{
		itemSelectedListener = sourceselectlistener;
	}

	SourceSelectListener itemSelectedListener;
}
