package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Title button of the doctor invite screen: opens the list of doctors already invited.
 */
class InvitedRecordClickListener implements OnClickListener {

  final InviteDoctorActivity activity;

  InvitedRecordClickListener(InviteDoctorActivity activity){
    this.activity = activity;
  }

  public void onClick(View v) {
    Intent intent = new Intent(activity, InviteUserListActivity.class);
    // User type 1 selects the doctor list; the patient screen passes 0.
    intent.putExtra("intent.invite.usertype", 1);
    activity.startActivity(intent);
  }
}
