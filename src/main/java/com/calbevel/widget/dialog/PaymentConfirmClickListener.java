/*
 * Handles the payment popup's OK button by dismissing the popup first and then calling the
 * callback's onConfirm. A null callback only dismisses.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class PaymentConfirmClickListener
	implements android.view.View.OnClickListener
{

	PaymentConfirmClickListener(PaymentSelectPopup paymentselectpopup, ChatOptionCallback chatoptioncallback)
	{
		popup = paymentselectpopup;
		callback = chatoptioncallback;
	}

	@Override
	public void onClick(View view)
	{
		popup.dismiss();
		if (callback != null)
			callback.onConfirm();
	}

	final ChatOptionCallback callback;
	final PaymentSelectPopup popup;
}
