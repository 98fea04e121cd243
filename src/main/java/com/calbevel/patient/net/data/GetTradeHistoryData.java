/*
 * Paged request for trade history with page_time, page_flag and a String page_id. Each
 * TradeHistoryItem keeps the raw reply fields and adds getters that turn them into display text: a
 * prefixed order id, a type label and a formatted time.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.common.util.DateUtil;
import com.calbevel.common.util.DeviceUtil;
import com.calbevel.patient.net.BaseResponseData;

public class GetTradeHistoryData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return GetTradeHistoryData.TradeHistoryData.class;
    }

    public long page_time;
    public int page_flag;
    public String page_id;

    public static class TradeHistoryItem {
            public String trade_id;
            public String trade_amount;
            public int trade_type;//  1:订单支付，2:现金提现，3:红包金额提现，4:红包金额转现金，5:支付成功,6:存入退款,7:拦截退款,8:超时退款,9:订单取消,10:投诉成功,其它为未知交易
            public String order_id;// 21位数订单id,用‘:’连接显示标题
            public int trade_time;
            public String comment;// 交易备注

            public String getAmount() {
                return trade_amount;
            }

            public boolean hasOrderId() {
                return !DeviceUtil.isEmpty(order_id);
            }

            public String getOrderId() {
                // With order_id "123" this yields "订单:123". When hasOrderId is false it yields an
                // empty string rather than a bare prefix.
                return hasOrderId() ? "订单:"+ order_id : "";
            }

            /**
             * Only types 5 to 10 get a label. Type 5 maps to the payment label, 6 through 9 share
             * one refund label, and 10 has its own. Every other type, including 1 to 4 from the
             * field comment, returns "".
             */
            public String getName() {
                String name = "";
                switch(trade_type) {
                    case 5:
                        name = "支付成功-预约服务";
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        name = "存入退款-预约未通过";
                        break;
                    case 10:
                        name = "存入退款-投诉成功";
                        break;
                }
                return name;
            }

            public String getTime() {
                // trade_time is an int passed to DateUtil.toDate, then formatted with a
                // year-month-day, hour-minute pattern that uses Chinese date characters.
                return DateUtil.format(DateUtil.toDate(trade_time), "yyyy年MM月dd日 HH:mm");
            }

            public boolean hasComment() {
                return !DeviceUtil.isEmpty(comment);
            }
        }

    public static class TradeHistoryData extends BaseResponseData {
            public GetTradeHistoryData.TradeHistoryItem[] trade_list;
            public int total_num;
            public int hasnext;
        }
}
