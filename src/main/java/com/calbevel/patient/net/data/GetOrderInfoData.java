/*
 * Request for one order by order_id. Despite its name, the reply OrderInfoListData is a single
 * order, not a list. It holds identifiers, service name and duration, start and end times, price,
 * creation, payment and refund times, order_state, and the doctor's profile as a
 * GetUserInfoListData.UserInfoDataItem.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetOrderInfoData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetOrderInfoData.OrderInfoListData.class;
    }

    public String order_id;

    public static class OrderInfoListData extends BaseResponseData {
            public String order_id;
            public String patient_id;
            public String group_id;
            public int order_type;
            public String service_id;
            public String service_name;
            public int duration_unit;//服务时间/周期单位: 1 天
            public int duration_value;//服务时间/周期的数值,如30 (30天服务)
            /**
             * Spelled strt_time here, so code that reads or sets it must use that exact name.
             */
            public long strt_time;//服务开始时间/第一个周期开始时间戳(秒)
            public long end_time;//服务结束时间/第N个周期结束时间戳(秒)
            public String condition_desp;//退款条件
            public double price;//价格/每周期价格/首次购买日加收费
            public long create_time;//本订单的创建时间戳(秒)
            public long pay_time;//本订单的支付时间戳(秒),如果为0则是未支付
            public int order_state;//1:交易成功,-1:交易关闭,0:未付款,6:退款中(询单),7:商家退款成功,4:已退款，询单超时
            public long drawback_time;//订单退款时间戳(秒)
            public GetUserInfoListData.UserInfoDataItem doctor_info;
            public String easemob_group_id;
        }
}
