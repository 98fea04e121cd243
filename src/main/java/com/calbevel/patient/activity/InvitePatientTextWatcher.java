/*
 * Patient counterpart of the doctor form watcher. On each change it refreshes the done button and
 * ties nameText to the picked contact's phone.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InvitePatientTextWatcher implements TextWatcher {
  
  final InvitePatientActivity activity;
  
  InvitePatientTextWatcher(InvitePatientActivity activity){
    this.activity = activity;
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.updateDoneButton();
    // A phone that differs from the picked one clears nameText whatever it shows, and a matching
    // phone refills it only when a name was picked. While phone is null, nameText is left as it
    // is.
    if (activity.phone != null && !activity.phoneEdit.getText().toString().equals(activity.phone)) {
      activity.nameText.setText("");
    } else if (activity.phone != null && activity.phoneEdit.getText().toString().equals(activity.phone) && activity.name != null) {
      activity.nameText.setText(activity.name);
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // do nothing
  }

  public void afterTextChanged(Editable s) {
    // do nothing
  }
}
