package com.calbevel.net.result;

/**
 * What an order costs and what the user can pay it with: wallet balance, coupons and cash
 * channels. continue_pay_info is set when an earlier payment of the order is still pending.
 */
public class PayMixedInfoResult {
    public double price;
    public double balance;
    public double coupon_max;
    public int coupon_number;
    public int duration_value;
    public int duration_unit;
    public String service_title;
    public String real_name;
    public String pay_info_changed_tag;
    public Payment[] pay_channel;
    public ContinuePayInfo continue_pay_info;

    public static class Payment {
        /**
         * For example "alipay", "wx" or "upacp".
         */
        public String channel;
        public String icon;
        public String name;
        public String note;
    }

    public static class ContinuePayInfo {
        public String cash_channel;
        public String charge_info;
        public double cash_amount;
        public double wallet_amount;
        public CouponPackagesResult.Coupon[] coupon_list;
        public String continue_pay_tag;
    }

    public boolean isContinuePay() {
        return continue_pay_info != null;
    }
}
