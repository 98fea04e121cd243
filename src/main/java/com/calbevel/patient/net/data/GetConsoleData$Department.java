package com.calbevel.patient.net.data;

public class GetConsoleData$Department
{
  /**
   * One primary department with the names of its secondary departments.
   */
  public String primary_department;
  public String[] secondary_department;
}
