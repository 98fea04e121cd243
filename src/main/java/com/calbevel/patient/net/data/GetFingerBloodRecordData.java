package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Paged finger-blood records for one user, grouped by day.
 */
public class GetFingerBloodRecordData extends BaseRequestData {

    /**
     * Only to_uid is set. Paging fields, type and day_time keep their defaults of 0 until the
     * caller assigns them.
     */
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
        return GetFingerBloodRecordData$FingerBLoodRecordData.class;
    }
}
