package com.calbevel.patient.net.data;

/**
 * One invited person, with invite time and state.
 */
public class GetInviteListData$InviteListItem {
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
