/*
 * Click handler that sends the activity's current request again through retry, and does nothing
 * while no request exists.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.view.View.OnClickListener;

class HongBaoRetryClickListener implements OnClickListener {
  
  final HongBaoActivity activity;
  
  HongBaoRetryClickListener(HongBaoActivity activity){
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.request != null) {
      activity.request.retry();
    }
  }
}
