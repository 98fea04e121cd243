/*
 * A page of medicine reminders: each Record is either copied from a medicine record by fromRecord
 * or stands for an alarm through local_alarm_id and eat_time. equals and getTimeMillis tell the
 * two kinds apart by which local id is set.
 */
package com.calbevel.net.result;

import com.calbevel.common.adapter.PageResult;
import com.calbevel.common.util.DateUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.util.NumberUtil;

public class MedicineRemindsResult extends PagedResult
{
    public Record[] record_list;

    public static class Record {
        public String local_record_id;
        public String record_id;
        public long record_time;   // used when local_record_id is set

        public String local_alarm_id;
        public String alarm_id;
        public long eat_time;   // used when only local_alarm_id is set

        public int is_alarm;

        public String name;
        public double eat_dose;
        public String eat_dose_unit;

        public int status;
        public long edit_time;

        public String remarks;

        /**
         * Copies every field a medicine record has; eat_time and remarks keep their defaults of 0
         * and null. When local_record_id is set, getTimeMillis reads record_time and never needs
         * eat_time.
         */
        public static Record fromRecord(MedicineRecordsResult.Record record) {
            Record r = new Record();

            r.local_record_id = record.local_record_id;
            r.record_id = record.record_id;
            r.record_time = record.record_time;

            r.local_alarm_id = record.local_alarm_id;
            r.alarm_id = record.alarm_id;
            r.is_alarm = record.is_alarm;

            r.name = record.name;
            r.eat_dose = record.eat_dose;
            r.eat_dose_unit = record.eat_dose_unit;

            r.status = record.status;
            r.edit_time = record.edit_time;

            return r;
        }

        /**
         * Two reminders match when local_alarm_id or local_record_id is equal, ignoring case. An
         * id that is null on both sides counts as no match, so two reminders with neither id are
         * equal only when they are the same object. For example, alarm ids "A1" and "a1" match
         * even when the record ids differ.
         */
        @Override
        public boolean equals(Object obj) {
            boolean rv = false;

            if (this == obj) {
                rv = true;
            } else if (obj instanceof Record) {
                Record record = (Record) obj;

                boolean ret1 = false;
                if (local_alarm_id == null && record.local_alarm_id == null) {
                    ret1 = false;
                } else if (local_alarm_id != null) {
                    ret1 = local_alarm_id.equalsIgnoreCase(record.local_alarm_id);
                } else {
                    ret1 = record.local_alarm_id.equalsIgnoreCase(local_alarm_id);
                }

                boolean ret2 = false;
                if (local_record_id == null && record.local_record_id == null) {
                    ret2 = false;
                }
                else if (local_record_id != null) {
                    ret2 = local_record_id.equalsIgnoreCase(record.local_record_id);
                } else {
                    ret2 = record.local_record_id.equalsIgnoreCase(local_record_id);
                }

                rv = ret1 || ret2;
            }

            return rv;
        }

        public String getName() {
            return NumberUtil.emptyIfNull(
                    name) + " " + eat_dose + NumberUtil.emptyIfNull(eat_dose_unit);
        }

        public long getTime() {
            return DateUtil.fromMillis(getTimeMillis());
        }

        /**
         * Picks record_time when local_record_id is set, and eat_time passed through
         * DateUtil.normalizeMillis when only local_alarm_id is set. With neither id it falls back
         * to the current time, so two calls can give different results.
         */
        public long getTimeMillis() {

            long time;
            if (local_record_id != null)
                time = DateUtil.toMillis(record_time);
            else if (local_alarm_id != null)
                time = DateUtil.normalizeMillis(DateUtil.toMillis(eat_time));
            else
                time = System.currentTimeMillis();

            return time;
        }

        @Override
        public String toString() {
            return JsonUtil.toJson(this);
        }
    }

    @Override
    public Record[] getItems() {
        return record_list;
    }
}
