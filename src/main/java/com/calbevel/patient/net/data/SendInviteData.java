/*
 * Invite request carrying a uid with the invitee's department, hospital, title, real name, phone,
 * user_type and reminder; the reply reports remain_invite_num.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class SendInviteData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return SendInviteData.InviteResult.class;
    }
    
    public long uid;
    public String department;
    public String hospital;
    public String title;
    public String real_name;
    public String phone;
    public int user_type;
    public int reminder;

    public static class InviteResult extends BaseResponseData {
            public int remain_invite_num;
        }
}
