/*
 * Click handler for the discovery page's article entry. It records an analytics event named
 * ArticleEntry against the fragment's activity, then starts RecommendArticleListActivity from that
 * same activity.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.RecommendArticleListActivity;
import com.calbevel.patient.chat.AnalyticsTracker;

class ArticleEntryClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    ArticleEntryClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.getInstance().trackEvent(this.fragment.getActivity(), "ArticleEntry");
        this.fragment.getActivity().startActivity(new Intent(this.fragment.getActivity(), RecommendArticleListActivity.class));
    }
}
