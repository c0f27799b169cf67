/*
 * Holds the state of one backup activity as a mutable bean: status, upload count and size, batch,
 * restart and snapshot identifiers, and a count of folders that could not be read. Each field is
 * read and written only through its own getter and setter, and none of them checks its value.
 */
package com.zallavia.epa.core.to;

public class BackupActivityTO {
	
	private String backupActivityStatus;
	/**
	 * Upload count and, below, the timestamp are kept as strings, so any numeric or date parsing
	 * is left to callers; both are null until set.
	 */
	private String backupUploadCount ;
	private String backupActivityTimeStamp;
	/**
	 * Defaults that callers see before any setter runs: activity ID 0, batch status an empty
	 * string rather than null, fail code 909 and restart ID 1.
	 */
	private long backupActivityID = 0;
	private String batchId;
	private String batchStatus = "";
	private int failCode = 909;
	/**
	 * Stays 0 until set; no upper bound or sign check is made.
	 */
	private long totalUploadSize ;
	private long restartID = 1;
	private String fullBackup;
	private String snapId;
	private int unaccessedFolders;
	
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
	
	public int getUnaccessedFolders() {
		return unaccessedFolders;
	}
	public void setUnaccessedFolders(int unaccessedFolders) {
		this.unaccessedFolders = unaccessedFolders;
	}
}
