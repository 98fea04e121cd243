package com.calbevel.net.result;

import com.calbevel.common.adapter.PageResult;

/**
 * A page of blood pressure records.
 */
public class BloodPressureRecordsResult implements PageResult {
    public int total_num;
    public int hasnext;
    public Record[] record_list;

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

    @Override
    public boolean hasMore() {
        return hasnext != 0;
    }

    @Override
    public Record[] getItems() {
        return record_list;
    }

    @Override
    public int getTotal() {
        return total_num;
    }
}
