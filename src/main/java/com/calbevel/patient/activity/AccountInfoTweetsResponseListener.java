/*
 * Handles a personal tweets page response. It appends the received tweets to the activity's list,
 * rewrites the request for the following page and signals the activity's handler with a message
 * code. Code 9 follows a non-empty page, 11 an empty or missing list, and 10 a non-zero error code
 * or missing data.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetPersonalTweetsData;
import com.calbevel.patient.net.data.GetPersonalTweetsData.TweetItemData;
import com.calbevel.patient.net.data.GetPersonalTweetsData.TweetsListData;

class AccountInfoTweetsResponseListener implements
		BaseRequest.BaseResponseListener {

	final AccountInfoActivity activity;

	AccountInfoTweetsResponseListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseRequestData params, int errCode,
			String msg, BaseResponse response) {
		if (errCode == 0 && response.data != null) {
			if (((GetPersonalTweetsData.TweetsListData) response.data).tweet_list != null
					&& ((GetPersonalTweetsData.TweetsListData) response.data).tweet_list.length != 0) {
				GetPersonalTweetsData.TweetItemData lastItem = null;
				for (GetPersonalTweetsData.TweetItemData data : ((GetPersonalTweetsData.TweetsListData) response.data).tweet_list) {
					activity.tweets.add(data);
					lastItem = data;
				}

				// the next page starts after the last received tweet
				synchronized (activity) {
					activity.pageCount += 1;
					// The finished request object is reused for the next page, so after this the
					// activity's tweetsRequestData and the params passed in are the same instance,
					// and pageCount changes with it under the same lock.
					activity.tweetsRequestData = (GetPersonalTweetsData) params;
					activity.tweetsRequestData.page_flag = 2;
					activity.tweetsRequestData.page_id = lastItem.tid;
					activity.tweetsRequestData.page_time = lastItem.time;
				}
				activity.handler.sendEmptyMessage(9);
			} else {
				activity.handler.sendEmptyMessage(11);
			}
		} else {
			activity.handler.sendEmptyMessage(10);
		}
	}

}
