/*
 * Request for recommended articles, paged by a single page_index rather than the flag, time and id
 * trio. Besides article_list, total_num and hasnext, the reply adds refresh_time.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetRecommendArticleData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetRecommendArticleData.RecommendArticleListData.class;
    }

    public int page_index;

    public static class RecommendArticleListData extends BaseResponseData {
            public GetRecommendArticleData.RecommendArticleItemData[] article_list;
            public int total_num;
            public int hasnext;
            public long refresh_time;
        }

    /**
     * Each item links an article to a recommending doctor through uid and carries its own
     * is_follow int, so follow state is read per article.
     */
    public static class RecommendArticleItemData {

            public String id;
            public String uid;//推荐医生id
            public String author;//作者
            public long time;//发表时间
            public String title;//文章标题
            public String cover;//文章封面图片
            public String url;//文章URL
            public String brief;//推荐语
            public String author_head;

            public int is_follow;// 是否关注

        }
}
