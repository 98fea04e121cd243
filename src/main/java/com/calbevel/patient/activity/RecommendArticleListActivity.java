/*
 * Shows recommended articles on top of BaseListActivity. handleIntent sends the first-page
 * request, handleMessage shows the articles or the failure state, and a tap opens the article in
 * BrowserActivity. onLoadMore uses articleRequestData's page_index to request the next page.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.ArticleAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetRecommendArticleData;
import com.calbevel.patient.net.data.GetRecommendArticleData.RecommendArticleItemData;

import java.util.ArrayList;

public class RecommendArticleListActivity extends BaseListActivity {

    private BaseRequest request;
    private int loadedPage = 0;

    ArrayList articles = new ArrayList<RecommendArticleItemData>();

    GetRecommendArticleData articleRequestData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The page name is set before super.onCreate so that it is already in place while the base
        // class runs.
        pageName = "RecommendArticleListActivity";

        super.onCreate(savedInstanceState);

    }

    @Override
    public void handleMessage(Message msg) {

        // What 2 marks the load as failed. What 3 and what 1 both clear the new-notice flag, hide
        // the loading view and refresh the adapter. Only what 3 also ends the list's loading
        // state.
        switch (msg.what) {
        case 2:
            listView.onLoadFailed();
            if (loadingView != null) {
                loadingView.showLoadFailed();
            }
            break;
        case 3:
            AccountManager.getInstance().clearNewNoticeFlag();
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            adapter.setList(articles);
            adapter.notifyDataSetChanged();
            listView.onLoadFinished();
            break;
        case 1:
            AccountManager.getInstance().clearNewNoticeFlag();
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            adapter.setList(articles);
            adapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

        adapter = new ArticleAdapter(this);

        // Emptied before the request so that a repeated intent does not mix in old rows.
        articles.clear();
        articleRequestData = new GetRecommendArticleData();
        // The first page is requested with a fresh GetRecommendArticleData, while
        // articleRequestData is the object that onLoadMore passes to doGetMore.
        request =
                ApiClient.getInstance().getArticleList(new GetRecommendArticleData(),
                        new RecommendArticleResponseListener(this));
        addRequest(request);
    }

    protected void onItemClick(RecommendArticleItemData item, int position) {
        // Passes the article's fields to BrowserActivity.startArticle in the order that method's
        // parameters expect.
        BrowserActivity.startArticle(this, item.id, item.url, item.title, item.cover, item.brief, item.uid, item.author);
    }

    @Override
    protected void onItemSelected(final Object obj, final int position) {

        onItemClick((RecommendArticleItemData) obj, position);
    }

    @Override
    protected void loadData() {

        titleBar.setLeftText(R.string.back);
        titleBar.setCenterText(R.string.discovery_article_title);
    }

    @Override
    public void onRetry() {
        if (request != null) {
            request.retry();
        }
    }

    @Override
    public void onLoadMore() {
        synchronized (this) {
            // Fetches only when loadedPage is one less than page_index. For example, with
            // page_index 2 and loadedPage 1, loadedPage becomes 2 and one request is sent, and
            // repeated calls wait until page_index advances.
            if (articleRequestData != null && loadedPage == articleRequestData.page_index - 1) {
                loadedPage = articleRequestData.page_index;
                request.doGetMore(articleRequestData);
            }
        }
    }
}
