package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * One page of members, reusing the user info item type.
 */
public class GetGroupMemberListData$GroupMemberListData extends BaseResponseData {
   public int total_num;
   public int hasnext;
   public GetUserInfoListData$UserInfoDataItem[] user_list;
}
