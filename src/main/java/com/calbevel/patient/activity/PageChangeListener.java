package com.calbevel.patient.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the image viewer's current index and title in step with the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageViewActivity activity;

    PageChangeListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
