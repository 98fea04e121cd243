/*
 * Refreshes the home fragment each time it runs. When the fragment in slot 4 of tabFragments
 * exists and is added, it also casts that fragment to SessionListFragment and reloads its
 * sessions.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.fragment.SessionListFragment;

class HomeFragmentRefreshRunnable implements Runnable {
  
  final HomeActivity activity;
  
  HomeFragmentRefreshRunnable(HomeActivity activity){
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.refreshHomeFragment();
    
    // isAdded skips a fragment instance that exists but is not attached to the activity.
    if (activity.tabFragments[4] != null && activity.tabFragments[4].isAdded()) {
      SessionListFragment fragment = (SessionListFragment) activity.tabFragments[4];
      fragment.reloadSessions();
    }
  }
  
}
