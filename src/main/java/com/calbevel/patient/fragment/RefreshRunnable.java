/*
 * When run, calls updateCouponHint on its DoctorListFragment.
 */
package com.calbevel.patient.fragment;

class RefreshRunnable implements Runnable {
    final DoctorListFragment owner;

    RefreshRunnable(DoctorListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateCouponHint();
    }
}
