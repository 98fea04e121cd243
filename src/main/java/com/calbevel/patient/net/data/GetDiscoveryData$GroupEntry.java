package com.calbevel.patient.net.data;

/**
 * Summary used for the group entry point: an image plus group and member counts.
 */
public class GetDiscoveryData$GroupEntry {
   public String head;
   public int group_num;
   public int member_num;
}
