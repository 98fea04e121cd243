package com.calbevel.net.result;

import com.calbevel.common.adapter.PageResult;
import com.calbevel.common.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of medicine plans, each with its eat spans.
 */
public class MedicinePlansResult extends PagedResult {
    public Record[] record_list;

    public static class Record {
        public String local_record_id;
        public String record_id;
        public long start_time;
        public long edit_time;
        public String name;
        public String category;
        public String format;
        public String remarks;
        /**
         * 1 is daily, 7 weekly, n every n days.
         */
        public int cycle;
        /**
         * Doses per cycle.
         */
        public int times;
        public EatSpan[] eat_span;

        public static class EatSpan {
            public String local_alarm_id;
            public String alarm_id;
            public int is_alarm;
            public double eat_dose;
            public String eat_dose_unit;
            public long eat_time;
            /**
             * name and remarks are not sent by the server; they are copied from the plan.
             */
            public String name;
            public String remarks;

            /**
             * For example, name "Aspirin", dose 1 and unit "mg" gives "Aspirin 1.0mg".
             */
            public String getName() {
                return NumberUtil.emptyIfNull(name) + " " + getDose();
            }

            public String getDose() {
                return eat_dose + NumberUtil.emptyIfNull(eat_dose_unit);
            }
        }

        /**
         * The name followed by the format, either of which may be null.
         */
        public String getName() {
            return NumberUtil.emptyIfNull(name) + " " + NumberUtil.emptyIfNull(format);
        }

        /**
         * The local ids of the eat spans, which are also the ids of their alarms.
         */
        public List<String> getLocalAlarmIds() {
            List<String> ids = new ArrayList<String>();
            if (eat_span != null) {
                for (EatSpan span : eat_span) {
                    if (span != null && span.local_alarm_id != null) {
                        ids.add(span.local_alarm_id);
                    }
                }
            }
            return ids;
        }

        /**
         * True when any eat span has its alarm on.
         */
        public boolean isAlarm() {
            if (eat_span != null) {
                for (EatSpan span : eat_span) {
                    if (span != null && span.is_alarm != 0) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public Record[] getItems() {
        return record_list;
    }
}
