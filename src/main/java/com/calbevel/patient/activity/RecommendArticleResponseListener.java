/*
 * Handles a page of recommended articles for RecommendArticleListActivity. A successful non-empty
 * page is appended to articles, articleRequestData.page_index is advanced so the next request asks
 * for the following page, and message 1 is sent. An empty or missing list sends 3, and a failed
 * status or null data sends 2.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetRecommendArticleData;

class RecommendArticleResponseListener
    implements BaseRequest.BaseResponseListener
{

    final RecommendArticleListActivity activity;

    RecommendArticleResponseListener(RecommendArticleListActivity recommendarticlelistactivity)
    {
        activity = recommendarticlelistactivity;
    }

    @Override
    public void onResponse(BaseRequestData baserequestdata, int i, String s, BaseResponse baseresponse)
    {
        if(i == 0 && baseresponse.data != null)
        {
            // There is no hasnext check here: paging stops only when a reply comes back with no
            // articles.
            if(((GetRecommendArticleData.RecommendArticleListData)baseresponse.data).article_list == null || ((GetRecommendArticleData.RecommendArticleListData)baseresponse.data).article_list.length == 0)
            {
                activity.handler.sendEmptyMessage(3);
                return;
            }
            // Only the first page (page_index 0) saves refresh_time as the article update time and
            // clears the new-notice flag; this check runs before the index is advanced below.
            if(activity.articleRequestData.page_index == 0)
            {
                PreferencesManager.getInstance().setArticleUpdateTime(((GetRecommendArticleData.RecommendArticleListData)baseresponse.data).refresh_time);
                AccountManager.getInstance().clearNewNoticeFlag();
            }
            for(GetRecommendArticleData.RecommendArticleItemData article : ((GetRecommendArticleData.RecommendArticleListData)baseresponse.data).article_list)
            {
                activity.articles.add(article);
            }

            // The index is bumped under the activity's lock; e.g. after page 0 loads, the next
            // request uses page_index 1.
            synchronized(activity)
            {
                activity.articleRequestData.page_index = activity.articleRequestData.page_index + 1;
            }
            activity.handler.sendEmptyMessage(1);
            return;
        } else
        {
            activity.handler.sendEmptyMessage(2);
            return;
        }
    }
}
