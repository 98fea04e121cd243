/*
 * Paged request for a user's finger blood records, built from the user's uid, with a response that
 * groups records by day. Each FingerBloodRecordDataItemDay holds a day_time and that day's
 * record_list. The response's hasnext() turns the integer flag into a boolean for paging.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetFingerBloodRecordData extends BaseRequestData {

    public GetFingerBloodRecordData(String uid) {
        to_uid = uid;
    }

    // 用户uid
    public String to_uid;

    public long day_time;

    // 分页标志
    public int page_flag;

    // 分页时间
    public long page_time;

    // 每页大小
    public int page_num;

    public int type;

    @Override
    public Class getResponseDataClass() {
        return GetFingerBloodRecordData.FingerBLoodRecordData.class;
    }

    public static class FingerBLoodRecordData extends BaseResponseData {
       public int total_num;
       public int hasnext;
       public GetFingerBloodRecordData.FingerBloodRecordDataItemDay[] day_list;
       public boolean hasnext() {
          // Only 1 means another page exists. 0 or any other value ends paging.
          return this.hasnext == 1;
       }
    }

    public static class FingerBloodRecordDataItem {
       public String record_id;
       /**
        * value and type stay strings as received, so callers parse them before doing any
        * arithmetic.
        */
       public String value;
       public String type;
       /*记录时间*/
       public long time;
       public String remarks;
    }

    public static class FingerBloodRecordDataItemDay {
       public long day_time;
       public GetFingerBloodRecordData.FingerBloodRecordDataItem[] record_list;
    }
}
