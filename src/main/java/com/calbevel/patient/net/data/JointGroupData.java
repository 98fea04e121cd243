/*
 * Request naming a group_id, with to_uid taken from AccountManager; its reply is plain
 * BaseResponseData.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class JointGroupData extends BaseRequestData {

    public String group_id;
    public long to_uid;

    public JointGroupData(String group_id) {
        this.group_id = group_id;
        // Read once, at construction; a later change in AccountManager does not reach an existing
        // request.
        to_uid = AccountManager.getInstance().getUid();
    }

    @Override
    public Class getResponseDataClass() {
        return BaseResponseData.class;
    }

}
