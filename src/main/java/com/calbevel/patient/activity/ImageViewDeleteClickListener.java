/*
 * Removes the image at currentIndex from imageItems and adds the removed item to selectedPaths. It
 * then hands the updated list to the adapter and refreshes the pager position and the title.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ImageViewDeleteClickListener implements OnClickListener {
  
  final ImageViewActivity activity;
  
  ImageViewDeleteClickListener(ImageViewActivity activity){
    this.activity = activity;
  }

  public void onClick(View v) {
    // 删除
    activity.selectedPaths.add(activity.imageItems.remove(activity.currentIndex));
    // Removing the only remaining image ends the viewer with a result.
    if (activity.imageItems.size() == 0) {
      activity.finishWithResult();
    }
    // Deleting the last item moves the index back by one. For example, with 3 items at index 2,
    // removal leaves 2 items and currentIndex becomes 1.
    if (activity.currentIndex == activity.imageItems.size()) {
      activity.currentIndex--;
    }
    // The adapter gets the shorter list before the pager moves, so setCurrentItem points at an
    // existing page; false skips the scroll animation.
    activity.adapter.setItems(activity.imageItems);
    activity.viewPager.setCurrentItem(activity.currentIndex, false);
    activity.updateTitle();
  }
}
