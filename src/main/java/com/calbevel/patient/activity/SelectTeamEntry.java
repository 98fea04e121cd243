/*
 * Pairs a team id, used as the send target, with the user shown for that row in the share list.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.data.GetUserInfoListData;

class SelectTeamEntry {
    public String id;
    public GetUserInfoListData.UserInfoDataItem user;
    
    public SelectTeamEntry(String id, GetUserInfoListData.UserInfoDataItem user) {
        this.user = user;
        this.id = id;
    }
}
