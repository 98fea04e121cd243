package com.calbevel.net.result;

import com.calbevel.common.adapter.PageResult;

/**
 * A page of diet records.
 */
public class DietRecordsResult extends PagedResult {
    public Record[] record_list;

    public static class Record {
        public String local_record_id;
        public String record_id;
        public long record_time;
        public long edit_time;
        public int calories;
        public String food;
        /**
         * URLs of the photos; only the first one is shown.
         */
        public String[] img;
        /**
         * Meal type, 1 to 7, see getMeal.
         */
        public int type;

        /**
         * The meal's name for type 1 to 7, or "" for any other type.
         */
        public String getMeal() {
            final String[] types = {
                    "凌晨加餐", "早餐", "上午加餐",
                    "午餐", "下午加餐", "晚餐", "晚上加餐"};

            if (type > 0 && type <= types.length) {
                return types[type - 1];
            }

            return "";
        }

        /**
         * True when there is no first photo URL.
         */
        public boolean noImage() {
            return img == null || img.length == 0 || img[0] == null || img[0].isEmpty();
        }
    }

    @Override
    public Record[] getItems() {
        return record_list;
    }
}
