/*
 * Opens the account screen of an article's author when the recommended-article row is clicked. The
 * author's uid is parsed from a string and passed as a long under the "intent.account.uid" extra.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.AccountInfoActivity;
import com.calbevel.patient.net.data.GetRecommendArticleData;

class RecommendArticleClickListener implements View.OnClickListener {
	
	final GetRecommendArticleData.RecommendArticleItemData item;
	final ArticleAdapter adapter;
	
	RecommendArticleClickListener(ArticleAdapter ada, GetRecommendArticleData.RecommendArticleItemData data) {
		adapter = ada;
		item = data;
	}

	@Override
	public void onClick(View arg0) {
		// A uid that does not parse as a long, or any failure starting the activity, is printed
		// and swallowed, so the click simply does nothing.
		try {
			long uid = Long.parseLong(item.uid);
			Intent intent = new Intent(adapter.context, AccountInfoActivity.class);
			intent.putExtra("intent.account.uid", uid);
			adapter.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
