/*
 * Fills the inflated confirm layout with the given texts and hooks both buttons to listeners that
 * share this popup and the caller's callback; size and animation are fixed at construction.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.widget.IdRes;
import com.calbevel.widget.LayoutRes;
import com.calbevel.widget.StyleRes;

/**
 * Content of ConfirmDialog: the message in title, the left text on cancel and the right text on
 * confirm.
 */
class ConfirmPopup extends PickerPopup {

	ConfirmPopup(Context context, ChatOptionCallback callback, String message, String leftText, String rightText) {
		View contentView = View.inflate(context, LayoutRes.common_popup_view, null);
		setContentView(contentView);
		// Width comes from a dimension resource, so it follows screen density; height follows the
		// content.
		setWidth(context.getResources().getDimensionPixelSize(R.dimen.px582));
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(StyleRes.CommonPopupAnim);
		((TextView)contentView.findViewById(IdRes.title)).setText(message);
		TextView cancelButton = (TextView)contentView.findViewById(IdRes.cancel);
		cancelButton.setText(leftText);
		cancelButton.setOnClickListener(new ConfirmCancelClickListener(this, callback));
		TextView confirmButton = (TextView)contentView.findViewById(IdRes.confirm);
		confirmButton.setText(rightText);
		confirmButton.setOnClickListener(new ConfirmOkClickListener(this, callback));
	}

	/**
	 * Nothing to restore here, since the texts are set once in the constructor.
	 */
	@Override
	public void onReset() {
	}
}
