/*
 * Retry button on the discovery loading view. It re-sends the fragment's existing request and does
 * nothing when no request has been created yet.
 */
package com.calbevel.patient.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    RetryClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(this.fragment.request != null) {
            this.fragment.request.retry();
        }

    }
}
