/*
 * Enables the register button only while the account field is non-empty and the password has at
 * least six characters, and checks again on every text change.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterInputWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterInputWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are read fresh instead of using s, so one watcher can serve either field.
        // For example, account "a" with password "12345" stays disabled, while "123456" enables
        // the button.
        if (activity.accountEdit.getText().toString().length() > 0
                && activity.pwdEdit.getText().toString().length() >= 6) {
            activity.registerBtn.setEnabled(true);
        } else {
            activity.registerBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
