/*
 * Maps one no-backup schedule, the NoBkpScheduleElements XML element, to fields through Simple XML
 * annotations, with a getter and setter per field. The times and backup type stay raw strings,
 * with no parsing or checks.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "NoBkpScheduleElements")
public class NoBackupSchedule {

  /**
   * Every element is optional, so when one is missing on read its field keeps its Java default,
   * which is null for the strings.
   */
  @Element(name = "scheduleName", required = false)
  private String scheduleName;

  @Element(name = "timeZone", required = false)
  private String timeZone;

  @Element(name = "backupType", required = false)
  private String backupType;

  @Element(name = "fromTime", required = false)
  private String fromTime;

  @Element(name = "toTime", required = false)
  private String toTime;

  /**
   * Starts as a new instance, so a schedule built in code returns a non-null value here until the
   * setter replaces it.
   */
  @Element(name = "daysArrayList", required = false)
  private DayArrayElement dayArrayElementList = new DayArrayElement();

  public String getScheduleName() {
    return scheduleName;
  }

  public void setScheduleName(String scheduleName) {
    this.scheduleName = scheduleName;
  }

  public String getTimeZone() {
    return timeZone;
  }

  public void setTimeZone(String timeZone) {
    this.timeZone = timeZone;
  }

  public DayArrayElement getDayArrayElementList() {
    return dayArrayElementList;
  }

  public void setDayArrayElementList(DayArrayElement dayArrayElementList) {
    this.dayArrayElementList = dayArrayElementList;
  }

  public String getBackupType() {
    return backupType;
  }

  public void setBackupType(String backupType) {
    this.backupType = backupType;
  }

  public String getFromTime() {
    return fromTime;
  }

  public void setFromTime(String fromTime) {
    this.fromTime = fromTime;
  }

  public String getToTime() {
    return toTime;
  }

  public void setToTime(String toTime) {
    this.toTime = toTime;
  }

}
