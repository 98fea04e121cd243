/*
 * Confirmation dialog callback for the bill pay screen: confirming starts payment through
 * startPay, and cancelling changes nothing.
 */
package com.calbevel.patient.fragment;

import com.calbevel.widget.dialog.ChatOptionCallback;

class DialogActionListener implements ChatOptionCallback {
    final BillPayFragment fragment;

    DialogActionListener(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.startPay();
    }

    @Override
    public void onCancel() {
    }
}
