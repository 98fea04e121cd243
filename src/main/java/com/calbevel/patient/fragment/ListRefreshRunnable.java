/*
 * Applies a doctor-list load result on DoctorListFragment. On success it refills the adapter from
 * DoctorListManager, hides the loading view and calls checkEmpty(false) when the list is empty;
 * otherwise it shows the loading view's error state.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.patient.chat.DoctorListManager;

class ListRefreshRunnable implements Runnable {
    final DoctorListFragment owner;
    final boolean isRefresh;

    ListRefreshRunnable(DoctorListFragment owner, boolean isRefresh) {
        this.owner = owner;
        this.isRefresh = isRefresh;
    }

    @Override
    public void run() {
        if (isRefresh) {
            owner.adapter.setList(DoctorListManager.getInstance().getDoctors());
            if (owner.loadingView != null) {
                owner.loadingView.setVisibility(View.GONE);
            }
            if (owner.adapter.getCount() == 0) {
                owner.checkEmpty(false);
            }
        } else {
            owner.loadingView.showError();
        }
    }
}
