/*
 * SMS request for a phone number, with user_type copied from AppConfig.storedStatus at creation
 * and opt defaulting to SEND_MSG_OPT_CHECK_ACCOUNT.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.AppConfig;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class SendSMSData extends BaseRequestData {

    public static final int SEND_MSG_OPT_CHECK_ACCOUNT = 0;

    @Override
    public Class getResponseDataClass() {
        return BaseResponseData.class;
    }

    /**
     * Leaves opt at SEND_MSG_OPT_CHECK_ACCOUNT, which is 0.
     */
    public SendSMSData(String phone) {
        this.phone = phone;
    }

    public SendSMSData(String phone, int opt) {
        this.phone = phone;
        this.opt = opt;
    }

    public String phone;
    public int user_type = AppConfig.storedStatus;
    public int opt = SEND_MSG_OPT_CHECK_ACCOUNT;

}
