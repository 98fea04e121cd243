/*
 * Reports a setting row's position to the dialog's listener and then dismisses the popup. A
 * listener must have been set by SettingDialog.show first.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class SettingItemClickListener
	implements android.view.View.OnClickListener
{

	SettingItemClickListener(SettingAdapter settingadapter, int i)
	{
		adapter = settingadapter;
		position = i;
	}

	@Override
	public void onClick(View view)
	{
		adapter.popup.dialog.itemSelectedListener.onSelect(position);
		adapter.popup.dismiss();
	}

	final SettingAdapter adapter;
	final int position;
}
