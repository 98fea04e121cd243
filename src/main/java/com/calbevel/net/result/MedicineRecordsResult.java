package com.calbevel.net.result;

import com.calbevel.common.adapter.PageResult;
import com.calbevel.common.util.NumberUtil;

/**
 * A page of medicine records: doses taken or not taken.
 */
public class MedicineRecordsResult extends PagedResult {
    public Record[] record_list;

    public static class Record {
        public String local_record_id;
        public String record_id;
        public long record_time;

        public String local_alarm_id;
        public String alarm_id;
        public int is_alarm;

        public String name;
        public double eat_dose;
        public String eat_dose_unit;

        /**
         * 1 taken, 2 not taken.
         */
        public int status;
        public long edit_time;

        /**
         * For example, name "Aspirin", dose 1 and unit "mg" gives "Aspirin 1.0mg".
         */
        public String getName() {
            return NumberUtil.emptyIfNull(
                    name) + " " + eat_dose + NumberUtil.emptyIfNull(eat_dose_unit);
        }
    }

    @Override
    public Record[] getItems() {
        return record_list;
    }
}
