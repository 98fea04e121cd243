/*
 * Click handler for an article's follow button that follows or unfollows the article's author
 * through the ArticleAdapter.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.net.data.GetRecommendArticleData;
import com.calbevel.patient.util.Util;

class FollowClickListener implements View.OnClickListener
{
    final ArticleAdapter adapter;
    final GetRecommendArticleData.RecommendArticleItemData article;

    FollowClickListener(ArticleAdapter adapter, GetRecommendArticleData.RecommendArticleItemData article)
    {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v)
    {
        // An article without an author uid cannot be followed, so the click is ignored.
        if (Util.isEmpty(article.uid))
            return;

        // An is_follow of 1 means the author is already followed, so a confirmation dialog is
        // shown before unfollowing; any other value follows at once.
        if (article.is_follow == 1)
            adapter.showUnfollowDialog(article.uid, article.author);
        else
            adapter.follow(article.uid);
    }
}
