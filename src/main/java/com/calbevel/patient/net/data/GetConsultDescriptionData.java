/*
 * Requests a doctor's consultation service, identified by the service id and doctor uid passed to
 * the constructor, and maps the answer to ConsultDescriptionData. The response bundles the
 * service's price, duration, rating and counts, order and consult state, the doctor's profile and
 * the chat group ids. star arrives as text, and getStar turns it into a float.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.common.util.DeviceUtil;
import com.calbevel.patient.net.BaseResponseData;

public class GetConsultDescriptionData extends BaseRequestData {
    // 服务id
    public String service_id;
    // 医生uid
    public String doctor_uid;

    public GetConsultDescriptionData(String serviceId, String doctorUid) {
        service_id = serviceId;
        doctor_uid = doctorUid;
    }

    @Override
    public Class getResponseDataClass() {
        return GetConsultDescriptionData.ConsultDescriptionData.class;
    }

    public static class ConsultDescriptionData extends BaseResponseData {
        public int service_type;
        public String order_id;
        public int consult_state;
        public int order_state;
        public GetUserInfoListData.UserInfoDataItem doctor_info;
        public double price;
        public int duration_value;
        public int duration_unit;
        public String star;
        public int comment_num;
        public int service_num;
        public int buy_num;
        public String service_id;
        public String service_title;
        public String service_desp;
        public String logo;
        public int is_consult;
        public String group_id;
        public String easemob_group_id;

        public float getStar() {
            // An empty or missing star gives 0.0 instead of a parse error. "4.5" becomes 4.5f, but
            // non-numeric text still throws.
            return !DeviceUtil.isEmpty(star) ? Float.parseFloat(star) : 0.0F;
        }
    }
}
