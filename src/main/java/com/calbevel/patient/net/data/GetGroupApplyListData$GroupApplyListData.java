package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * One page of applicants. hasnext is an int flag.
 */
public class GetGroupApplyListData$GroupApplyListData extends BaseResponseData {
   public int total_num;
   public int hasnext;
   public GetGroupApplyListData$GroupApplyItem[] user_list;
}
