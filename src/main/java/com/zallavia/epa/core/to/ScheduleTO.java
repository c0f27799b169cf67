/*
 * Describes one backup schedule: its name, start time, days, backup type, policy and container.
 */
package com.zallavia.epa.core.to;

public class ScheduleTO {

	private String scheduleName;
	private String startTime;
	/**
	 * All days are kept in one String, and this class neither defines nor parses its format.
	 */
	private String dayArray;
	private String backupType;
	/**
	 * These two start as empty Strings rather than null, unlike the other four fields, so they
	 * read as empty until a caller sets them.
	 */
	private String policyName = "";
	private String containerName = "";

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getDayArray() {
		return dayArray;
	}

	public void setDayArray(String dayArray) {
		this.dayArray = dayArray;
	}

	public String getBackupType() {
		return backupType;
	}

	public void setBackupType(String backupType) {
		this.backupType = backupType;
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

}
