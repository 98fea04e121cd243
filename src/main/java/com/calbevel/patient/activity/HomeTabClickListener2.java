package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.widget.tab.OnTabActionListener;

/**
 * Maps the two home tabs to page indices: first tab to 0, second tab to 1.
 */
class HomeTabClickListener2 implements OnTabActionListener{
  
  final HomeActivity activity;
  
  HomeTabClickListener2(HomeActivity activity){
    this.activity = activity;
  }

  @Override
  public void onSecondTabClick(View v) {
    activity.switchTab(1);
  }

  @Override
  public void onFirstTabClick(View v) {
    activity.switchTab(0);
  }
}
