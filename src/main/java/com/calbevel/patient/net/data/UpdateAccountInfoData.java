/*
 * Request body for updating the signed-in account's profile, with one public field per value sent;
 * getResponseDataClass names the plain BaseResponseData as the reply type.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class UpdateAccountInfoData extends BaseRequestData {

    public String real_name;
    public String nick_name;
    public int account_state;
    public String head;
    /**
     * Sex, weight, height and dm_type start at 0 and age at 1000, so these values are sent
     * whenever the caller does not set them.
     */
    public int sex = 0;
    public int age = 1000;
    public String department;
    public String hospital;
    public String title;
    public String resume;
    public String personal_info;
    public String patient_type;
    public String field;
    public int body_weight = 0;
    public int body_height = 0;
    public int dm_type = 0;
    public int is_register;
    public String bmi;
    public long diagnosis_time;


    @Override
    public Class getResponseDataClass() {
        return BaseResponseData.class;
    }
}
