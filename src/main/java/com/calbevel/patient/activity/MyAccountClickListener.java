/*
 * Click handler on the home screen that opens MyAccountActivity with a plain intent and no extras.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MyAccountClickListener implements OnClickListener {
  
  final HomeActivity activity;
  
  MyAccountClickListener(HomeActivity activity){
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, MyAccountActivity.class);
    activity.startActivity(intent);
  }
}
