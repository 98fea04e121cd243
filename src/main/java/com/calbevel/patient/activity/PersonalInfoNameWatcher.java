/*
 * Re-decides the title bar's right button after each finished edit, from the new text alone.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the title's save button only while the real name holds non-blank text.
 */
class PersonalInfoNameWatcher implements TextWatcher {

    final PersonalInfoActivity activity;

    PersonalInfoNameWatcher(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so whitespace-only text disables it: three spaces give length 0, while " ab "
        // gives 2.
        activity.titleBar.setRightEnable(s.toString().trim().length() > 0);
    }
}
