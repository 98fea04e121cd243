/*
 * A Runnable with an empty run body, so posting it has no effect.
 */
package com.calbevel.patient.activity;

class HomeNoopRunnable implements Runnable {
  
  final HomeActivity activity;
  
  HomeNoopRunnable(HomeActivity activity){
    this.activity = activity;
  }

  @Override
  public void run() {
  }
}
