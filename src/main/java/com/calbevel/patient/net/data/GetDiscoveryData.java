/*
 * Response-only model for a discovery page: a list of recommended groups plus a group entry
 * summary with a head image and group and member counts.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetDiscoveryData extends BaseResponseData {

    public GetDiscoveryData.RecommendGroup[] recommend_list;
    /**
     * Starts as an empty entry with zero counts, so it is non-null unless the parser overwrites it
     * with null.
     */
    public GetDiscoveryData.GroupEntry group_entry = new GetDiscoveryData.GroupEntry();

    public static class RecommendGroup {
       public String name;
       public String id;
       public int member_num;
       public int type;
    }

    public static class GroupEntry {
       public String head;
       public int group_num;
       public int member_num;
    }
}
