/*
 * Handles the payment popup's cancel button by dismissing the popup first and then telling the
 * callback about the cancel. A null callback only dismisses.
 */
package com.calbevel.widget.dialog;

import android.view.View;

class PaymentCancelClickListener
	implements android.view.View.OnClickListener
{

	PaymentCancelClickListener(PaymentSelectPopup paymentselectpopup, ChatOptionCallback chatoptioncallback)
	{
		popup = paymentselectpopup;
		callback = chatoptioncallback;
	}

	@Override
	public void onClick(View view)
	{
		popup.dismiss();
		if (callback != null)
			callback.onCancel();
	}

	final ChatOptionCallback callback;
	final PaymentSelectPopup popup;
}
