package com.calbevel.patient.net.data;

/**
 * One recommended group. id is kept as text.
 */
public class GetDiscoveryData$RecommendGroup {
   public String name;
   public String id;
   public int member_num;
   public int type;
}
