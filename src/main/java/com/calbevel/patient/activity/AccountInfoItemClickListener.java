/*
 * Routes list row taps on the account info screen by the activity's current adapter type. Consult
 * service rows open the consult description, tweet rows open the article in the in-app browser,
 * and any other adapter ignores the tap.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.adapter.ConsultServiceAdapter;
import com.calbevel.patient.adapter.PersonalTweetAdapter;
import com.calbevel.patient.net.data.GetPersonalTweetsData;
import com.calbevel.common.Logger;

class AccountInfoItemClickListener implements AdapterView.OnItemClickListener {
    final AccountInfoActivity activity;

    AccountInfoItemClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        if (this.activity.adapter instanceof ConsultServiceAdapter) {
            // The consult screen opens only when doctor info exists and is_consult is exactly 1;
            // any other value, or a missing doctor_info, makes the tap do nothing.
            if (this.activity.accountInfo.doctor_info != null && this.activity.accountInfo.doctor_info.is_consult == 1) {
                ConsultServiceDespActivity.start(this.activity, String.valueOf(this.activity.uid), String.valueOf(this.activity.uid));
            }
        } else if (this.activity.adapter instanceof PersonalTweetAdapter) {
            // The list has header rows above the items, so the position is read through the list view.
            GetPersonalTweetsData.TweetItemData tweetItemData = (GetPersonalTweetsData.TweetItemData) adapterView.getItemAtPosition(i);
            // A null item ends the tap without logging or opening anything.
            if (tweetItemData == null) {
                return;
            }
            Logger.log(this.activity.pageTitle, String.format("url=%s", new Object[]{tweetItemData.url}));
            BrowserActivity.startArticle(this.activity, tweetItemData.tid, tweetItemData.url, tweetItemData.title, tweetItemData.cover, tweetItemData.brief, String.valueOf(this.activity.accountInfo.uid), tweetItemData.author);
        }
    }
}
