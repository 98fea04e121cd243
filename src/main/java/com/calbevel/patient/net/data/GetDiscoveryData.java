package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * Discovery content: recommended groups and the group entry summary.
 */
public class GetDiscoveryData extends BaseResponseData {

    public GetDiscoveryData$RecommendGroup[] recommend_list;
    /**
     * Starts as an empty entry, so group_entry is not null unless something overwrites it with
     * null.
     */
    public GetDiscoveryData$GroupEntry group_entry = new GetDiscoveryData$GroupEntry();
}
