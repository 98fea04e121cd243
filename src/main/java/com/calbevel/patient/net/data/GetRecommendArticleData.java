package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetRecommendArticleData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetRecommendArticleData$RecommendArticleListData.class;
    }

    /**
     * Paged by index only, unlike the flag-and-time lists.
     */
    public int page_index;

}
