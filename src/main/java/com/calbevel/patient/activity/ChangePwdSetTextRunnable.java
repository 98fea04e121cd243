/*
 * Writes the given text into the verification code field and places the cursor after its last
 * character; for "123456" the selection is 6. It does nothing while the field is null.
 */
package com.calbevel.patient.activity;

class ChangePwdSetTextRunnable implements Runnable {
    final ChangePwdActivity activity;

    final String text;

    ChangePwdSetTextRunnable(ChangePwdActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        if (activity.verifyCodeInput != null) {
            activity.verifyCodeInput.setText(text);
            activity.verifyCodeInput.setSelection(text.length());
        }
    }
}
