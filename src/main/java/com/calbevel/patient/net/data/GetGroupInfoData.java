package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.util.Util;

public class GetGroupInfoData extends BaseRequestData {

    public String group_id;
    public String easemob_group_id;

    // the group id takes precedence; the easemob group id is used only without it
    public GetGroupInfoData(String group_id, String easemob_group_id) {
        // When both ids are empty, neither field is set and both stay null.
        if (!Util.isEmpty(group_id))
            this.group_id = group_id;
        else if (!Util.isEmpty(easemob_group_id))
            this.easemob_group_id = easemob_group_id;
    }

    @Override
    public Class getResponseDataClass() {
        return GetGroupInfoData$GroupInfo.class;
    }
}
