/*
 * Handles the confirm button by dismissing the dialog and then calling its confirmListener. The
 * listener is read at click time, so a later setConfirmListener call takes effect.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class SingleConfirmClickListener
	implements android.view.View.OnClickListener
{

	SingleConfirmClickListener(SingleConfirmDialog singleconfirmdialog)
	{
		dialog = singleconfirmdialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		if (dialog.confirmListener != null)
			dialog.confirmListener.onClick(view);
	}

	final SingleConfirmDialog dialog;
}
