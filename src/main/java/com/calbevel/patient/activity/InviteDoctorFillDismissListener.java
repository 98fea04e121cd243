/*
 * Dismiss listener for the title picker. It reaches the invite activity through the owning click
 * listener and re-checks the done button.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class InviteDoctorFillDismissListener implements OnDismissListener {
  
  final InviteDoctorClickListener owner;
  
  InviteDoctorFillDismissListener(InviteDoctorClickListener owner){
    this.owner = owner;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    owner.activity.updateDoneButton();
  }
}
