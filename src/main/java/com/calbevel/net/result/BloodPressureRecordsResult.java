/*
 * One page of blood pressure records as the server sends them. The total and whether more pages
 * exist come from PagedResult.
 */
package com.calbevel.net.result;

import com.calbevel.common.adapter.PageResult;

/**
 * A page of blood pressure records.
 */
public class BloodPressureRecordsResult extends PagedResult {
    public Record[] record_list;

    /**
     * Each record carries a local and a server id, plus the time it was taken and the time it was
     * last edited.
     */
    public static class Record {
        public String local_record_id;
        public String record_id;
        public long record_time;
        public long edit_time;
        public int heart_rate;
        public int high_pressure;
        public int low_pressure;
        public String remarks;
    }

    /**
     * Hands back the parsed array itself, not a copy.
     */
    @Override
    public Record[] getItems() {
        return record_list;
    }
}
