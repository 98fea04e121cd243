package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the submit button enabled only while the code input holds real text.
 */
class SmsCodeWatcher implements TextWatcher {
    final CheckAccountActivity activity;

    SmsCodeWatcher(CheckAccountActivity activity) {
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
        // Whitespace-only text counts as empty.
        if (activity.codeInput.getText().toString().trim().length() <= 0) {
            activity.submitBtn.setEnabled(false);
        } else {
            activity.submitBtn.setEnabled(true);
        }
    }
}
