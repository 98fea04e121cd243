/*
 * Keeps the emotion pager's dots in step with the page, ignoring scroll events.
 */
package com.calbevel.patient.activity;

import android.support.v4.view.ViewPager;

import com.calbevel.patient.R;

class ChatPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatActivity activity;

    ChatPageChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With 3 dots and page 1 selected, dot 1 gets shape_dian2 and dots 0 and 2 get
        // shape_dian1. A position past the last dot leaves every dot at shape_dian1.
        for (int i = 0; i < activity.emotionDots.length; i++) {
            if (i == position) {
                activity.emotionDots[i].setImageResource(R.drawable.shape_dian2);
            } else {
                activity.emotionDots[i].setImageResource(R.drawable.shape_dian1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
