/*
 * Runnable that applies the consult list's load result on the UI thread. On success it loads
 * ConsultManager's list into the adapter, fills head images and hides loading. On failure it shows
 * retry.
 */
package com.calbevel.patient.fragment;

import com.calbevel.patient.chat.ConsultManager;
import android.view.View;

class RefreshUiRunnable implements Runnable {
    final HomeTabConsultFragment fragment;
    final boolean success;

    RefreshUiRunnable(HomeTabConsultFragment fragment, boolean success) {
        this.fragment = fragment;
        this.success = success;
    }

    @Override
    public void run() {
        if(this.success) {
            fragment.adapter.setList(ConsultManager.getInstance().getConsultList());
            fragment.fillHeadImages();
            if(fragment.loadingView != null) {
                fragment.loadingView.setVisibility(View.GONE);
            }
        } else {
            fragment.loadingView.showRetry();
        }

    }
}
