/*
 * Pager adapter for WelcomeActivity that uses a prepared list of views directly as its pages. Each
 * view is added to the pager when instantiated and removed when destroyed, and the view itself
 * serves as the page key.
 */
package com.calbevel.patient.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {
    final WelcomeActivity activity;
    private List pages;

    public WelcomePagerAdapter(WelcomeActivity welcomeActivity, List list) {
        this.activity = welcomeActivity;
        this.pages = list;
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) this.pages.get(i));
    }

    @Override
    public int getCount() {
        // A null page list yields zero pages.
        return this.pages != null ? this.pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) this.pages.get(i), 0);
        return this.pages.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Identity comparison works because instantiateItem returns the same view object it added.
        return view == obj;
    }
}
