package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * One page of consults. hasnext is an int flag.
 */
public class GetConsultListData$ConsultListData extends BaseResponseData {
   public int hasnext;
   public int total_num;
   public GetConsultListData$ConsultDataItem[] consult_list;
}
