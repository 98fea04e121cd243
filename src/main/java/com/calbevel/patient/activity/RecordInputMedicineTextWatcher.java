/*
 * Limits the medicine name to 30 bytes and keeps the activity's last accepted name in step with
 * the field.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.calbevel.patient.util.Util;

class RecordInputMedicineTextWatcher implements TextWatcher {

    final RecordInputMedicineActivity activity;

    RecordInputMedicineTextWatcher(RecordInputMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // names longer than 30 bytes are reverted to the last accepted text
        if (s.toString().getBytes().length > 30) {
            // Restoring the text fires this watcher again, and that pass just stores the accepted
            // name once more.
            activity.nameInput.setText(activity.medicineName);
            Util.anchorEditText(activity.nameInput);

        } else {
            activity.medicineName = s.toString();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateSaveState();
    }

}
