/*
 * Request for one user's medical case records, keyed by a numeric to_uid and paged by page_index.
 * The reply holds an array of items. Each item pairs an int record_type with a
 * MedicalCaseRecordRegularType, which carries a record id, a visiting_time, a hospital and an
 * array of record URLs. The reply also gives total_num and hasnext for paging.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetMedicalCaseRecordListData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetMedicalCaseRecordListData.MedicalCaseRecordListData.class;
    }

    public long to_uid;
    public int page_index;

    public static class MedicalCaseRecordRegularType {
            public String record_id;
            public long visiting_time;
            public String hospital;
            public String[] record_url;
        }

    public static class MedicalCaseRecordListDataItem {
            public int record_type;
            public GetMedicalCaseRecordListData.MedicalCaseRecordRegularType regular;
        }

    public static class MedicalCaseRecordListData extends BaseResponseData {
            public GetMedicalCaseRecordListData.MedicalCaseRecordListDataItem[] record_list;
            public int total_num;
            public int hasnext;
        }
}
