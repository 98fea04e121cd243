/*
 * Adds the members in uid_list to a group. Role is always sent and defaults to 0.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class AddGroupMemberData extends BaseRequestData
{
  public String group_id;
  public String uid_list;
  public int role = 0;

  public Class getResponseDataClass()
  {
    return BaseResponseData.class;
  }
}
