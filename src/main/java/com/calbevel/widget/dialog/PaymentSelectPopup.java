/*
 * Builds a fixed-size payment picker: a list backed by SelectPaymentAdapter plus cancel and OK
 * buttons, each of which dismisses the popup and notifies the same ChatOptionCallback. Callers
 * fill the list with setPayments, preselect an entry with selectPayment and read the choice with
 * getSelectedPayment, which reports only the first selected entry.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.net.result.PayMixedInfoResult;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.SelectPaymentAdapter;

import java.util.List;

class PaymentSelectPopup extends PickerPopup
{

	public PaymentSelectPopup(Context context, ChatOptionCallback chatoptioncallback)
	{
		// The layout is inflated with no parent, so the width and height set below decide the
		// popup's size.
		View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_select_payment, null);
		setContentView(view);
		setWidth(context.getResources().getDimensionPixelSize(R.dimen.px582));
		setHeight(context.getResources().getDimensionPixelSize(R.dimen.px526));
		setAnimationStyle(R.style.CommonPopupAnim);
		ListView listview = (ListView)view.findViewById(R.id.select_payment_list);
		paymentAdapter = new SelectPaymentAdapter(context);
		listview.setAdapter(paymentAdapter);
		cancelButton = (TextView)view.findViewById(R.id.select_payment_cancel);
		cancelButton.setOnClickListener(new PaymentCancelClickListener(this, chatoptioncallback));
		okButton = (TextView)view.findViewById(R.id.select_payment_ok);
		okButton.setOnClickListener(new PaymentConfirmClickListener(this, chatoptioncallback));
	}

	public PayMixedInfoResult.Payment getSelectedPayment()
	{
		// A null selection list counts as empty and gives null. With several selected entries only
		// the first counts, so a selection of card then cash returns card.
		List list = paymentAdapter.getSelected();
		int i;
		if (list == null)
			i = 0;
		else
			i = list.size();
		if (i > 0)
			return (PayMixedInfoResult.Payment)list.get(0);
		else
			return null;
	}

	@Override
	public void onReset()
	{
	}

	public void selectPayment(int i)
	{
		paymentAdapter.clearSelection();
		paymentAdapter.select(i);
	}

	public void setPayments(List list)
	{
		paymentAdapter.setData(list);
	}

	private TextView cancelButton;
	private SelectPaymentAdapter paymentAdapter;
	private TextView okButton;
}
