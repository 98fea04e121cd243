package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * One page of groups. hasnext is an int flag.
 */
public class GetGroupListData$GroupListData extends BaseResponseData {
   public int total_num;
   public int hasnext;
   public GetGroupListData$GroupDataItem[] group_list;
}
