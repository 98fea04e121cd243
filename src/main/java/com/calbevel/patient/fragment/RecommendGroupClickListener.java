/*
 * Opens GroupInfoActivity for a tapped recommended-group card. It uses the card's index tag to
 * record the analytics event and to pick the group id from the fragment's recommendGroups.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.GroupInfoActivity;
import com.calbevel.patient.chat.AnalyticsTracker;

class RecommendGroupClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    RecommendGroupClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tag is the card index set in updateGroupList. A missing tag or an index outside
            // recommendGroups throws, the exception is caught, and nothing opens.
            int item = ((Integer)view.getTag()).intValue();
            AnalyticsTracker.getInstance().trackRecommendGroup(this.fragment.getActivity(), item);
            Intent intent = new Intent(this.fragment.getActivity(), GroupInfoActivity.class);
            intent.putExtra("intent.group.id", this.fragment.recommendGroups[item].id);
            this.fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
