/*
 * Forwards each edit of the name input to updateSubmitState. Only onTextChanged acts, so the check
 * runs once per change.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the submit button whenever the real name changes.
 */
class NameTextWatcher implements TextWatcher {

    final CompletePersonalInfoActivity activity;

    NameTextWatcher(CompletePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text s is not passed on; the activity decides from its own state.
        activity.updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
