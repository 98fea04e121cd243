/*
 * Watches the doctor invite form's text. On every change it refreshes the done button and keeps
 * nameEdit in line with a contact picked earlier, whose phone and name are held on the activity.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.calbevel.patient.util.Util;

class InviteDoctorTextWatcher implements TextWatcher {
  
  final InviteDoctorActivity activity;
  
  InviteDoctorTextWatcher(InviteDoctorActivity activity){
    this.activity = activity;
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.updateDoneButton();
    // If the phone no longer matches the picked contact but the name still does, the name is
    // cleared. If the phone matches again and the name differs, the picked name is restored and
    // the cursor placed with Util.anchorEditText. When phone or name is null, nothing changes.
    if (activity.phone != null && !activity.phoneEdit.getText().toString().equals(activity.phone)
        && activity.name != null && activity.nameEdit.getText().toString().equals(activity.name)) {
      activity.nameEdit.setText("");
    } else if (activity.phone != null && activity.phoneEdit.getText().toString().equals(activity.phone)
        && activity.name != null && !activity.nameEdit.getText().toString().equals(activity.name)) {
      activity.nameEdit.setText(activity.name);
      Util.anchorEditText(activity.nameEdit);
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // do nothing
  }

  public void afterTextChanged(Editable s) {
    // do nothing
  }
}
