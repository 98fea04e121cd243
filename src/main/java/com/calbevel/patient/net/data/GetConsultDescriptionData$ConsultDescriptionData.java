package com.calbevel.patient.net.data;

import com.calbevel.common.util.DeviceUtil;
import com.calbevel.patient.net.BaseResponseData;

/**
 * Consult service details with the doctor's info. star and price come in different forms: star is
 * text, price is a double.
 */
public class GetConsultDescriptionData$ConsultDescriptionData extends BaseResponseData {
    public int service_type;
    public String order_id;
    public int consult_state;
    public int order_state;
    public GetUserInfoListData$UserInfoDataItem doctor_info;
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

    /**
     * An empty star gives 0.0. Any other value goes to Float.parseFloat, which throws on
     * non-numeric text.
     */
    public float getStar() {
        return !DeviceUtil.isEmpty(star) ? Float.parseFloat(star) : 0.0F;
    }
}
