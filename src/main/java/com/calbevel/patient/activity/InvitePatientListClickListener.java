/*
 * Opens InviteUserListActivity with intent.invite.usertype set to 0, the value
 * InviteUserListResponseListener uses to read patient_list from the reply.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class InvitePatientListClickListener implements OnClickListener {
  
  final InvitePatientActivity activity;
  
  InvitePatientListClickListener(InvitePatientActivity activity){
    this.activity = activity;
  }
  
  public void onClick(View v) {
    Intent intent = new Intent(activity, InviteUserListActivity.class);
    intent.putExtra("intent.invite.usertype", 0);
    activity.startActivity(intent);
  }
}
