/*
 * Dismiss listener for the department picker. Like the title picker's listener, it re-checks the
 * done button through the owning click listener's activity.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class InviteDoctorPickDismissListener implements OnDismissListener {
  
  final InviteDoctorClickListener owner;
  
  InviteDoctorPickDismissListener(InviteDoctorClickListener owner){
    this.owner = owner;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    owner.activity.updateDoneButton();
  }
}
