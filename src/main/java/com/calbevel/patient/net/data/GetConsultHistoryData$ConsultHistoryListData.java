package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * One page of consult history. hasnext is an int flag.
 */
public class GetConsultHistoryData$ConsultHistoryListData extends BaseResponseData {
   public int hasnext;
   public int total_num;
   public GetConsultHistoryData$ConsultHistoryItemData[] consult_list;
}
