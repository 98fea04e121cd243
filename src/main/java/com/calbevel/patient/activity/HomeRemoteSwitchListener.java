package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.widget.tab.OnTabActionListener;

/**
 * Maps the two sides of the remote switch in the title to home tabs: the first side to 0, the second to 1.
 */
class HomeRemoteSwitchListener implements OnTabActionListener{
  
  final HomeActivity activity;
  
  HomeRemoteSwitchListener(HomeActivity activity){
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
