/*
 * Toggles whether the image at currentIndex is checked, using its id from cursorIds and the
 * checkedIds collection, with at most maxCount checked ids. After each toggle it swaps the title
 * bar icon and rewrites the done button's count text.
 */
package com.calbevel.patient.activity;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.widget.ToastUtil;

class ImageViewSelectClickListener implements OnClickListener {
  
  final ImageViewActivity activity;
  
  ImageViewSelectClickListener(ImageViewActivity activity){
    this.activity = activity;
  }

  public void onClick(View v) {
    // 选择
    if (activity.cursorIds.size() > activity.currentIndex) {
      Long currentId = activity.cursorIds.get(activity.currentIndex);
      boolean isChecked = activity.checkedIds.contains(currentId);
      if (isChecked) {
        activity.checkedIds.remove(currentId);
      } else {
        // Only adding is capped. With exactly maxCount ids checked, a centered long toast appears
        // and the method returns before anything changes; unchecking is never blocked.
        if (activity.checkedIds.size() == activity.maxCount) {
          Toast toast = ToastUtil.show(activity.getApplicationContext(),
              activity.getString(R.string.select_pic_max, activity.maxCount), Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
          return;
        }
        activity.checkedIds.add(currentId);
      }
      // isChecked holds the state before the toggle, so an image that was checked now shows the
      // unchecked icon. For example, with maxCount 9 and 3 checked, checking one more writes 4 and
      // 9 into the done text.
      activity.titleBar.setRightIconRes(isChecked ? R.drawable.icon_multi_uncheck : R.drawable.icon_multi_check, 0);
      activity.doneButton.setText(activity.getString(R.string.select_pic_done, activity.checkedIds.size(),
          activity.maxCount));
    }
  }
}
