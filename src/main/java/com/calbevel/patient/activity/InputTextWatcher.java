/*
 * Keeps the register button enabled only while the verification code field holds some non-blank
 * text, and rechecks this on every edit.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final VerifyCodeActivity activity;
    
    InputTextWatcher(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Reads the field through codeInput rather than the CharSequence argument; a null or
        // whitespace-only value disables the button.
        if (activity.codeInput.getInputText() == null || activity.codeInput.getInputText().trim().length() <= 0) {
            activity.registerButton.setEnabled(false);
        } else {
            activity.registerButton.setEnabled(true);
        }
    }
}
