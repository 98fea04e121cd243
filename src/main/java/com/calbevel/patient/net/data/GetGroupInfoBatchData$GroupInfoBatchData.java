package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * Reuses the group list item type for each group in the batch.
 */
public class GetGroupInfoBatchData$GroupInfoBatchData extends BaseResponseData {
   public GetGroupListData$GroupDataItem[] group_list;
}
