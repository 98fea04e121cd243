package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the activity's inputText in step with the reading field, which onSave parses, and enables
 * save only while the field holds text. The range check is left to onSave, which shows the errors.
 */
class RecordFingerBloodDataWatcher implements TextWatcher {

    final RecordFingerBloodActivity activity;

    RecordFingerBloodDataWatcher(RecordFingerBloodActivity activity) {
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
        activity.inputText = s.toString();
        activity.saveButton.setEnabled(activity.inputText.trim().length() > 0);
    }
}
