/*
 * Click handler that finishes the image viewer with a result when the clicked view is the
 * activity's doneButton. Clicks from any other view are ignored.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击事件 
 */
class ImageViewActionClickListener implements OnClickListener {
  
  final ImageViewActivity activity;
  
  ImageViewActionClickListener(ImageViewActivity activity){
    this.activity = activity;
  }

  public void onClick(View v) {
    if (v == activity.doneButton) {
      // 确定
      activity.finishWithResult();
    }
  }
}
