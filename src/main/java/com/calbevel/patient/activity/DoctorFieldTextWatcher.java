package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the name and hospital fields and keeps the done button in step with all fields.
 */
class DoctorFieldTextWatcher implements TextWatcher {

  final InviteDoctorActivity activity;

  DoctorFieldTextWatcher(InviteDoctorActivity activity){
    this.activity = activity;
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.updateDoneButton();
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // do nothing
  }

  public void afterTextChanged(Editable s) {
    // do nothing
  }
}
