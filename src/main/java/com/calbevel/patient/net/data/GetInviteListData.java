/*
 * Paged request for a user's invitation list, with user_type choosing the kind and a string
 * page_id plus page_time as the cursor. InviteListData has separate doctor_list and patient_list
 * arrays of one item type, each item holding contact details, invite_time and state.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetInviteListData extends BaseRequestData {

    /**
     * A long here, while the uids in the returned items are strings.
     */
    public long to_uid;

    // 获取类型
    public int user_type;

    // 分页标志
    public int page_flag;

    // 分页的起始值
    public String page_id;

    // 分页的起始时间
    public long page_time;

    @Override
    public Class getResponseDataClass() {
        return GetInviteListData.InviteListData.class;
    }

    public static class InviteListItem {
        public String uid;
        public String nick_name;
        public String head;
        public String real_name;
        public String hospital;
        public String department;
        public String title;
        public String phone;
        public long invite_time;
        public int state;
    }

    public static class InviteListData extends BaseResponseData {
        public int hasnext;
        public int total_num;
        public GetInviteListData.InviteListItem[] doctor_list;
        public GetInviteListData.InviteListItem[] patient_list;
    }
}
