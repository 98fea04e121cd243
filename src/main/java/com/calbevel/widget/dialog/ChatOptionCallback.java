package com.calbevel.widget.dialog;

/**
 * Callback of the two buttons of ConfirmDialog and PaymentSelectDialog; the popup is dismissed
 * before either is called.
 */
public interface ChatOptionCallback {

	/**
	 * The right (confirming) button.
	 */
	void onConfirm();

	/**
	 * The left (cancelling) button.
	 */
	void onCancel();
}
