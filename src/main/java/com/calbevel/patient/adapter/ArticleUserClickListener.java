/*
 * Opens the account screen for an article's author when that part of an article row is tapped,
 * passing the author's uid as a long; the context comes from the owning ArticleAdapter.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.AccountInfoActivity;
import com.calbevel.patient.net.data.GetRecommendArticleData;

class ArticleUserClickListener implements View.OnClickListener {
    final ArticleAdapter owner;
    final GetRecommendArticleData.RecommendArticleItemData article;

    ArticleUserClickListener(ArticleAdapter adapter, GetRecommendArticleData.RecommendArticleItemData item) {
        owner = adapter;
        article = item;
    }

    @Override
    public void onClick(View view) {
        // Any failure, such as a uid that does not parse as a long, is printed and the tap then
        // does nothing.
        try {
            long duid = Long.parseLong(article.uid);
            Intent intent = new Intent(owner.context, AccountInfoActivity.class);
            intent.putExtra("intent.account.uid", duid);
            owner.context.startActivity(intent);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
