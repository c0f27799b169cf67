/*
 * Plain data holder for one no-backup schedule: its name, days, policy and container names, and
 * time window, with no XML mapping.
 */
package com.zallavia.epa.core.to;

public class NoBkpScheduleTO {

  private String scheduleName;

  /**
   * Days are held as one string here, unlike the nested day element in the XML form.
   */
  private String dayArray;

  /**
   * Policy and container names start as empty strings, not null, while the other fields start
   * null.
   */
  private String policyName = "";

  private String containerName = "";

  private String fromTime;

  private String toTime;

  public String getScheduleName() {
    return scheduleName;
  }

  public void setScheduleName(String scheduleName) {
    this.scheduleName = scheduleName;
  }

  public String getDayArray() {
    return dayArray;
  }

  public void setDayArray(String dayArray) {
    this.dayArray = dayArray;
  }

  public String getPolicyName() {
    return policyName;
  }

  public void setPolicyName(String policyName) {
    this.policyName = policyName;
  }

  public String getContainerName() {
    return containerName;
  }

  public void setContainerName(String containerName) {
    this.containerName = containerName;
  }

  public String getToTime() {
    return toTime;
  }

  public void setToTime(String toTime) {
    this.toTime = toTime;
  }

  public String getFromTime() {
    return fromTime;
  }

  public void setFromTime(String fromTime) {
    this.fromTime = fromTime;
  }


}
