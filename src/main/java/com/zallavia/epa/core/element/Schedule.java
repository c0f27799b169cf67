/*
 * Holds one named schedule under the XML root schedules, with a time, a time zone, a backup type
 * and the days it applies to, alongside what BaseElement adds. Time and time zone are separate
 * strings, and neither is parsed here.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains data related to day and time.
 * 
 */
@Root(name = "schedules")
public class Schedule extends BaseElement {
	@Element(name = "scheduleName", required = false)
	private String scheduleName;

	@Element(name = "time", required = false)
	private String time;

	@Element(name = "timeZone", required = false)
	private String timeZone;

	@Element(name = "backupType", required = false)
	private String backupType;

	/**
	 * Starts as a new DayArrayElement, so a document without daysArrayList gives a default object
	 * rather than null; setDayArrayElementList(null) can still make the getter return null.
	 */
	@Element(name = "daysArrayList", required = false)
	private DayArrayElement dayArrayElementList = new DayArrayElement();

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

}
