package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * One watcher for the phone, code and password inputs; any change re-checks the submit button.
 */
class PasswordTextWatcher implements TextWatcher {

    final ChangePwdActivity activity;

    PasswordTextWatcher(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
