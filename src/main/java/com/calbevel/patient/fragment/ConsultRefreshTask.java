/*
 * Runnable that updates HomeTabConsultFragment's coupon count label; the refresh itself is skipped
 * unless the fragment is resumed and its label exists.
 */
package com.calbevel.patient.fragment;

class ConsultRefreshTask implements Runnable {
    final HomeTabConsultFragment fragment;

    ConsultRefreshTask(HomeTabConsultFragment homeTabConsultFragment) {
        this.fragment = homeTabConsultFragment;
    }

    @Override
    public void run() {
        // Posted to the UI thread from onCouponCountChanged.
        this.fragment.refreshCouponCount();
    }
}
