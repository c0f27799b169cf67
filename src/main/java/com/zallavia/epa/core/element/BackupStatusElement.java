package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An element indicating the status of a backup.
 * 
 */
@Root(name = "backup-status-element")
public class BackupStatusElement {

	/**
	 * Reads as 0 when the element is absent.
	 */
	@Element(name = "last-crawl-time", required = false)
	private long lastSuccessfulCrawlTimeStamp;

	@Element(name = "status", required = false)
	private String status;

	@Element(name = "backup-log-element", required = false)
	private BackupLogElement backupLogElement;

	/**
	 * Not annotated, so Simple neither writes nor reads it; it exists only in memory on this side.
	 */
	private String batchId;

	/**
	 * Also unmapped; it stays 0 until a caller records a response code.
	 */
	private int responseCode = 0;

	/**
	 * Optional; false when absent, so a missing element cannot be told apart from an explicit
	 * false.
	 */
	@Element(name = "full-backup", required = false)
	private boolean isFullBackup;

	/**
	 * 0 when absent.
	 */
	@Element(name = "total-size-to-upload", required = false)
	private long totalSizeToUpload;
	
	/**
	 * Kept as text; null when absent.
	 */
	@Element(name = "first-backup-start-time", required = false)
	private String firstBkpStartTime;
	
	
	/**
	 * Null when no error code is sent.
	 */
	@Element(name = "errorCode", required = false)
	private String errorCode;

	/**
	 * The only constructor, and it takes no arguments; Simple uses it to create the object before
	 * filling the fields.
	 */
	public BackupStatusElement() {
	}

	/**
	 * Returns the timestamp of the last successful crawl.
	 * 
	 * @return Timestamp of the last successful crawl.
	 */
	public long getLastSuccessfulCrawlTimeStamp() {
		return lastSuccessfulCrawlTimeStamp;
	}

	/**
	 * Sets the timestamp of the last successful crawl.
	 * 
	 * @param timeStamp
	 *            Timestamp of the last successful crawl.
	 */
	public void setLastSuccessfulCrawlTimeStamp(long timeStamp) {
		this.lastSuccessfulCrawlTimeStamp = timeStamp;
	}

	/**
	 * Returns the status of this backup.
	 * 
	 * @return Status of the backup.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Sets the status of the backup.
	 * 
	 * @param status
	 *            Status of the backup.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the batch Id of this backup.
	 * 
	 * @return Batch Id of this backup.
	 */
	public String getBatchId() {
		return batchId;
	}

	/**
	 * Sets the batch Id of this backup.
	 * 
	 * @param batchId
	 *            Batch Id of this backup.
	 */
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	/**
	 * Get the response code of the request which ran from client to get the
	 * status
	 * 
	 * @return int containing response code
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Sets the response code of the request which ran from client to get the
	 * status
	 * 
	 * @param responseCode
	 *            Response code of the request
	 */
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * Returns the details of the backup log for this Backup.
	 * 
	 * @return Backup Log Details
	 */
	public BackupLogElement getBackupLogElement() {
		return backupLogElement;
	}

	/**
	 * Sets the details of the backup log for this Backup.
	 * 
	 * @param blElement
	 *            Backup Log Details
	 */
	public void setBackupLogElement(BackupLogElement blElement) {
		this.backupLogElement = blElement;
	}

	public boolean isFullBackup() {
		return isFullBackup;
	}

	public void setFullBackup(boolean isFullBackup) {
		this.isFullBackup = isFullBackup;
	}

	public long getTotalSizeToUpload() {
		return totalSizeToUpload;
	}

	public void setTotalSizeToUpload(long totalSizeToUpload) {
		this.totalSizeToUpload = totalSizeToUpload;
	}

	public String getFirstBkpStartTime() {
		return firstBkpStartTime;
	}

	public void setFirstBkpStartTime(String firstBkpStartTime) {
		this.firstBkpStartTime = firstBkpStartTime;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
