/*
 * Click handler for the discovery page's group entry. It records an analytics event named
 * GroupEntry, then starts RecommendGroupListActivity from the fragment's activity.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.RecommendGroupListActivity;
import com.calbevel.patient.chat.AnalyticsTracker;

class GroupEntryClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    GroupEntryClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.getInstance().trackEvent(this.fragment.getActivity(), "GroupEntry");
        this.fragment.getActivity().startActivity(new Intent(this.fragment.getActivity(), RecommendGroupListActivity.class));
    }
}
