/*
 * Wraps the no-backup schedules under one NoBkpSchedulesList root so Simple XML reads and writes
 * them together.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NoBkpSchedulesList")
public class NoBackupScheduleElement {

  /**
   * Inline, so each schedule sits directly under the root with no list wrapper; it starts empty
   * rather than null.
   */
  @ElementList(name = "NoBkpScheduleElements", inline = true, type = NoBackupSchedule.class, required = false)
  private List<NoBackupSchedule> noBkpScheduleList = new ArrayList<NoBackupSchedule>();

  public List<NoBackupSchedule> getNoBkpScheduleList() {
    return noBkpScheduleList;
  }

  public void setNoBkpScheduleList(List<NoBackupSchedule> noBkpScheduleList) {
    this.noBkpScheduleList = noBkpScheduleList;
  }
}
