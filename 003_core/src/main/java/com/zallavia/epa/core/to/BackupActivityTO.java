/*
 * Mutable holder for the state of one backup activity run: counts, status strings, a batch link, a
 * size total, and restart and snapshot identifiers. Every field is read and written only through
 * plain getters and setters, with no validation.
 */
package com.zallavia.epa.core.to;

public class BackupActivityTO {
	private String backupActivityStatus;
	/**
	 * Held as a String, so any numeric use needs parsing by the caller, which must also handle a
	 * null or non-numeric value.
	 */
	private String backupUploadCount;
	private String backupActivityTimeStamp;
	/**
	 * Starts at 0, so a reader sees 0 until setBackupActivityID is called.
	 */
	private long backupActivityID = 0;
	private String batchId;
	/**
	 * Defaults to the empty string rather than null, so callers can compare it without a null
	 * check before it is set.
	 */
	private String batchStatus = "";
	/**
	 * Starts at 909 until setFailCode overrides it, so an untouched object never reports 0 here.
	 */
	private int failCode=909;
	private long totalUploadSize;
	/**
	 * Defaults to 1, unlike backupActivityID, which starts at 0.
	 */
	private long restartID = 1;
	private String fullBackup;
	private String snapId;
	
	public String getBackupActivityStatus() {
		return backupActivityStatus;
	}
	
	public void setBackupActivityStatus(String backupActivityStatus) {
		this.backupActivityStatus = backupActivityStatus;
	}
	public String getBackupUploadCount() {
		return backupUploadCount;
	}
	public void setBackupUploadCount(String backupUploadCount) {
		this.backupUploadCount = backupUploadCount;
	}
	public String getBackupActivityTimeStamp() {
		return backupActivityTimeStamp;
	}
	public void setBackupActivityTimeStamp(String backupActivityTimeStamp) {
		this.backupActivityTimeStamp = backupActivityTimeStamp;
	}
	public long getBackupActivityID() {
		return backupActivityID;
	}

	public void setBackupActivityID(long backupActivityID) {
		this.backupActivityID = backupActivityID;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getBatchStatus() {
		return batchStatus;
	}

	public void setBatchStatus(String batchStatus) {
		this.batchStatus = batchStatus;
	}
	
	public int getFailCode() {
		return failCode;
	}
	public void setFailCode(int failCode) {
		this.failCode = failCode;
	}
	public long getTotalUploadSize() {
		return totalUploadSize;
	}
	public void setTotalUploadSize(long totalUploadSize) {
		this.totalUploadSize = totalUploadSize;
	}

	public long getRestartID() {
		return restartID;
	}

	public void setRestartID(long restartID) {
		this.restartID = restartID;
	}

	public String getFullBackup() {
		return fullBackup;
	}

	public void setFullBackup(String fullBackup) {
		this.fullBackup = fullBackup;
	}

	public String getSnapId() {
		return snapId;
	}

	public void setSnapId(String snapId) {
		this.snapId = snapId;
	}
	

}
