/*
 * Discovery tab page that fetches recommended groups and fills up to four group cards, plus entry
 * rows for groups and articles. onCreateView builds the WeakHandler and the views, and onPageStart
 * starts a fetch while no groups are held. DiscoveryResponseListener stores the reply in
 * recommendGroups and posts message 1 or 2, and handleMessage routes both to updateGroupList. A
 * single BaseRequest is kept and retried, both by loadData and by the loading view's retry button.
 */
package com.calbevel.patient.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbevel.fragment.TrackedFragment;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.WeakHandler;
import com.calbevel.patient.helper.MessageCallback;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetDiscoveryData;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.RecommendGroupView;

public class DiscoveryFragment extends TrackedFragment implements MessageCallback {
    private View rootView;
    private View arrowView;
    private View newBadgeView;
    WeakHandler handler;
    BaseRequest request = null;
    /**
     * Four slots, matching the four card ids bound in initViews. updateGroupList caps its loop so
     * it never indexes past them.
     */
    private RecommendGroupView[] groupViews = new RecommendGroupView[4];
    private LoadingView loadingView;
    /**
     * Set by DiscoveryResponseListener on success. While it is null, onPageStart loads again and
     * updateGroupList shows the retry state.
     */
    GetDiscoveryData.RecommendGroup[] recommendGroups = null;
    private View.OnClickListener itemClickListener = new RecommendGroupClickListener(this);

    private void loadData() {
        // The first call creates the request and later calls retry it, so one
        // DiscoveryResponseListener serves every attempt.
        if(request == null) {
            request = ApiClient.getInstance().getDiscoverData(new DiscoveryResponseListener(this));
        } else {
            request.retry();
        }
    }

    private void initViews() {
        groupViews[0] = (RecommendGroupView)rootView.findViewById(R.id.fragment_discovery_recommend_item_1);
        groupViews[1] = (RecommendGroupView)rootView.findViewById(R.id.fragment_discovery_recommend_item_2);
        groupViews[2] = (RecommendGroupView)rootView.findViewById(R.id.fragment_discovery_recommend_item_3);
        groupViews[3] = (RecommendGroupView)rootView.findViewById(R.id.fragment_discovery_recommend_item_4);
        rootView.findViewById(R.id.fragment_discovery_goup).setOnClickListener(new GroupEntryClickListener(this));
        rootView.findViewById(R.id.fragment_discovery_article).setOnClickListener(new ArticleEntryClickListener(this));
        this.loadingView = (LoadingView)rootView.findViewById(R.id.discovery_loading_view);
        this.loadingView.setOnClickListener(null);
        this.loadingView.setRetryListener(new RetryClickListener(this));
        this.arrowView = rootView.findViewById(R.id.fragment_discovery_article_arrow);
        this.newBadgeView = rootView.findViewById(R.id.fragment_discovery_article_new);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Groups are fetched only until a load succeeds. After that, a page start only refreshes
        // the article entry.
        if(this.recommendGroups == null) {
            this.loadData();
        }

        this.updateArticleEntry();
    }

    @Override
    public void handleMessage(Message msg) {
        // Both messages lead to updateGroupList, which tells success from failure only by whether
        // recommendGroups is null. A failure after an earlier success therefore keeps showing the
        // previous groups.
        switch (msg.what) {
            case 1:
                this.updateGroupList();
                break;
            case 2:
                this.updateGroupList();
        }

    }

    public void updateArticleEntry() {
        // This is skipped until the views exist and the fragment is resumed. The new-notice flag
        // swaps the arrow for the new badge.
        if(this.isResumed() && this.arrowView != null && this.newBadgeView != null) {
            if(AccountManager.getInstance().hasNewNoticeFlag()) {
                this.arrowView.setVisibility(View.GONE);
                this.newBadgeView.setVisibility(View.VISIBLE);
            } else {
                this.arrowView.setVisibility(View.VISIBLE);
                this.newBadgeView.setVisibility(View.GONE);
            }
        }

    }

    public void updateGroupList() {
        try {
            // Null means no load has succeeded yet, so the loading view switches to its retry
            // state instead of hiding.
            if(this.recommendGroups == null) {
                if (this.loadingView != null) {
                    this.loadingView.showRetry();
                }
                return;
            }

            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }

            // at most four recommended groups are shown
            for(int i = 0; i < Math.min(this.recommendGroups.length, 4); ++i) {
                // RecommendGroupClickListener reads this index tag to pick from recommendGroups,
                // so the tag and the array position must match. For example, 6 groups fill cards 0
                // to 3, while 2 groups fill cards 0 and 1 and leave cards 2 and 3 as they were.
                this.groupViews[i].setTag(i);
                this.groupViews[i].setData(this.recommendGroups[i]);
                this.groupViews[i].setOnClickListener(this.itemClickListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.pageName = "HomeTabDiscoveryFragment";
        // DiscoveryResponseListener posts to this handler, so it must be set before loadData can
        // run.
        this.handler = new WeakHandler(this);
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against the container.
        this.rootView = inflater.inflate(R.layout.fragment_home_tab_discovery, (ViewGroup)null);
        this.initViews();
        return this.rootView;
    }
}
