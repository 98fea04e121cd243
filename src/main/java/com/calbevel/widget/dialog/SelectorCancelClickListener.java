/*
 * Closes the selector popup from its cancel button without notifying the selection listener.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class SelectorCancelClickListener
	implements android.view.View.OnClickListener
{

	SelectorCancelClickListener(SelectorPopup selectorpopup)
	{
		popup = selectorpopup;
	}

	@Override
	public void onClick(View view)
	{
		popup.dismiss();
	}

	final SelectorPopup popup;
}
