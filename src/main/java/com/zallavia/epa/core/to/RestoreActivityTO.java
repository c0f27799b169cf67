/*
 * Tracks one restore batch: its id, status text and code, count and size, restore type, the
 * devices involved, the restored folder and the chosen destination.
 */
package com.zallavia.epa.core.to;

public class RestoreActivityTO {
	/**
	 * Starts as an empty String rather than null, so String methods can be called on it before any
	 * status is set; selectedDestinationPath starts the same way.
	 */
	private String restoreBatchStatus = "";
	private String restoreBatchId;
	/**
	 * The count is text while totalRestoredSize is a long, so turning the count into a number is
	 * left to callers.
	 */
	private String totalRestoreCount;
	private long totalRestoredSize;
	private String restoreType;
	private int restoreStatusCode;
	private String deviceuid;
	/**
	 * Stored separately from deviceuid; this class never fills one from the other.
	 */
	private String restoreDeviceUUID;
	/**
	 * The field name starts with a capital letter, so setRestoredFolder assigns it without this;
	 * the accessors still expose the property as restoredFolder.
	 */
	private String RestoredFolder;
	private String selectedDestinationPath = "";

	public String getRestoreBatchStatus() {
		return restoreBatchStatus;
	}

	public void setRestoreBatchStatus(String restoreBatchStatus) {
		this.restoreBatchStatus = restoreBatchStatus;
	}

	public String getRestoreBatchId() {
		return restoreBatchId;
	}

	public void setRestoreBatchId(String restoreBatchId) {
		this.restoreBatchId = restoreBatchId;
	}

	public String getTotalRestoreCount() {
		return totalRestoreCount;
	}

	public void setTotalRestoreCount(String totalRestoreCount) {
		this.totalRestoreCount = totalRestoreCount;
	}

	public long getTotalRestoredSize() {
		return totalRestoredSize;
	}

	public void setTotalRestoredSize(long totalRestoredSize) {
		this.totalRestoredSize = totalRestoredSize;
	}

	public String getRestoreType() {
		return restoreType;
	}

	public void setRestoreType(String restoreType) {
		this.restoreType = restoreType;
	}

	public int getRestoreStatusCode() {
		return restoreStatusCode;
	}

	public void setRestoreStatusCode(int restoreStatusCode) {
		this.restoreStatusCode = restoreStatusCode;
	}

	public String getDeviceuid() {
		return deviceuid;
	}

	public void setDeviceuid(String deviceuid) {
		this.deviceuid = deviceuid;
	}

	public String getRestoreDeviceUUID() {
		return restoreDeviceUUID;
	}

	public void setRestoreDeviceUUID(String restoreDeviceUUID) {
		this.restoreDeviceUUID = restoreDeviceUUID;
	}

	public String getRestoredFolder() {
		return RestoredFolder;
	}

	public void setRestoredFolder(String restoredFolder) {
		RestoredFolder = restoredFolder;
	}

	public String getSelectedDestinationPath() {
		return selectedDestinationPath;
	}

	public void setSelectedDestinationPath(String selectedDestinationPath) {
		this.selectedDestinationPath = selectedDestinationPath;
	}

}
