/*
 * Runnable that puts the given text into the activity's code input and places the cursor after its
 * last character. It does nothing while codeInput is null.
 */
package com.calbevel.patient.activity;

class CheckAccountTextUpdater implements Runnable {

    final CheckAccountActivity activity;
    final String text;

    CheckAccountTextUpdater(CheckAccountActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        if (activity.codeInput != null) {
            activity.codeInput.setText(text);
            activity.codeInput.setSelection(text.length());
        }
    }
}
