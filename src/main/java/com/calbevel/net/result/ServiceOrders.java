package com.calbevel.net.result;

import com.calbevel.common.adapter.PageResult;

/**
 * A page of the user's service orders.
 */
public class ServiceOrders extends PagedResult {
    public Record[] record_list;

    public static class Record {
        public String service_id;
        public String doctor_uid;
        public String order_id;
        /**
         * 11 can be paid on, 4 booked again.
         */
        public int order_state;
        /**
         * 4 and 5 can be booked again.
         */
        public int consult_state;
        public String service_title;
        public double price;
        public int duration_value;
        public int duration_unit;
        public String doctor_name;
        public long create_time;
        /**
         * The state as text, shown as it is.
         */
        public String state_tag;
    }

    @Override
    public Record[] getItems() {
        return record_list;
    }
}
