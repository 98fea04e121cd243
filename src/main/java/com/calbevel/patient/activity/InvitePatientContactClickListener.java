/*
 * Opens ContactPickerActivity with request code 0x01, so the chosen contact comes back through the
 * patient invite activity's onActivityResult.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class InvitePatientContactClickListener implements OnClickListener {
  
  final InvitePatientActivity activity;
  
  InvitePatientContactClickListener(InvitePatientActivity activity){
    this.activity = activity;
  }

  public void onClick(View v) {
    Intent intent = new Intent(activity.getApplicationContext(), ContactPickerActivity.class);
    activity.startActivityForResult(intent, 0x01);
  }
}
