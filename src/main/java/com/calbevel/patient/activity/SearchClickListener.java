/*
 * Click handler on the home screen that opens SearchActivity with a plain intent and no extras,
 * leaving the home screen in the back stack.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SearchClickListener implements OnClickListener {
  
  final HomeActivity activity;
  
  SearchClickListener(HomeActivity activity){
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, SearchActivity.class);
    activity.startActivity(intent);
  }

}
