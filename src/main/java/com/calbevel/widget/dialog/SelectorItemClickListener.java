/*
 * Reports a selector row's position to the dialog's listener and does not dismiss the popup
 * itself. show must have set a listener before any click.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class SelectorItemClickListener
	implements android.view.View.OnClickListener
{

	SelectorItemClickListener(SelectorAdapter selectoradapter, int i)
	{
		adapter = selectoradapter;
		position = i;
	}

	@Override
	public void onClick(View view)
	{
		adapter.popup.dialog.itemSelectedListener.onSelect(position);
	}

	final SelectorAdapter adapter;
	final int position;
}
