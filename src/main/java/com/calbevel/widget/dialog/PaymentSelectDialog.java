/*
 * Wraps a PaymentSelectPopup in a PopupDialog and forwards the payment list, the preselection and
 * the selected-payment query to that popup.
 */
package com.calbevel.widget.dialog;

import android.content.Context;

import com.calbevel.net.result.PayMixedInfoResult;

import java.util.List;

public class PaymentSelectDialog extends PopupDialog
{

	public PaymentSelectDialog(Context context, ChatOptionCallback chatoptioncallback)
	{
		// The callback travels in the superclass's argument array, and createPopup reads it back
		// as element 0.
		super(context, new Object[] {
			chatoptioncallback
		});
	}

	@Override
	protected PickerPopup createPopup(Object aobj[])
	{
		return new PaymentSelectPopup(context, (ChatOptionCallback)aobj[0]);
	}

	public PayMixedInfoResult.Payment getSelectedPayment()
	{
		// The inherited popup is always the PaymentSelectPopup built by createPopup, so the cast
		// holds. The result is null when nothing is selected.
		return ((PaymentSelectPopup)popup).getSelectedPayment();
	}

	public void selectPayment(int i)
	{
		((PaymentSelectPopup)popup).selectPayment(i);
	}

	public void setPayments(List list)
	{
		((PaymentSelectPopup)popup).setPayments(list);
	}
}
