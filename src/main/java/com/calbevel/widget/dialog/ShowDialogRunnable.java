/*
 * Calls show on the given PopupDialog when run.
 */
package com.calbevel.widget.dialog;

class ShowDialogRunnable
	implements Runnable
{

	ShowDialogRunnable(PopupDialog popupdialog)
	{
		dialog = popupdialog;
	}

	@Override
	public void run()
	{
		dialog.show();
	}

	final PopupDialog dialog;
}
