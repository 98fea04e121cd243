/*
 * Re-decides the diet screen's save button after each finished remarks edit, using only the new
 * text.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the save button only while the remarks hold non-blank text.
 */
class RecordDietRemarksWatcher implements TextWatcher {

    final RecordDietActivity activity;

    RecordDietRemarksWatcher(RecordDietActivity activity) {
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
        // Whitespace-only remarks count as empty: two spaces trim to length 0 and disable save,
        // while " rice " trims to 4.
        activity.saveButton.setEnabled(s.toString().trim().length() > 0);
    }
}
