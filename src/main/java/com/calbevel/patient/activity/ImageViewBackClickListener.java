/*
 * Back handler that finishes the image viewer without calling finishWithResult, and plays
 * anim_from_top_down as the exit animation.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.calbevel.patient.R;

/**
 * 点击事件 
 */
class ImageViewBackClickListener implements OnClickListener {
  
  final ImageViewActivity activity;
  
  ImageViewBackClickListener(ImageViewActivity activity){
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.finish();
    // Called right after finish so it applies to this exit; 0 means the screen that is revealed
    // gets no enter animation.
    activity.overridePendingTransition(0, R.anim.anim_from_top_down);
  }
}
