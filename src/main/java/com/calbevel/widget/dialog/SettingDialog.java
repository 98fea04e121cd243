/*
 * Dialog wrapper around SettingPopup, built with no creation arguments. show stores the listener
 * that item clicks report to and hands the labels to the popup.
 */
package com.calbevel.widget.dialog;

import android.content.Context;

import com.calbevel.widget.popup.SourceSelectListener;

public class SettingDialog extends PopupDialog
{

	public SettingDialog(Context context)
	{
		super(false, context, new Object[0]);
		itemSelectedListener = null;
	}

	@Override
	protected PickerPopup createPopup(Object aobj[])
	{
		return new SettingPopup(this, context);
	}

	public void show(String as[], SourceSelectListener sourceselectlistener)
	{
		itemSelectedListener = sourceselectlistener;
		((SettingPopup)popup).setItems(as);
	}

	SourceSelectListener itemSelectedListener;
}
