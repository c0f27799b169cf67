/*
 * Simple record of one activity: an ID, a name, upload and download counts held as Strings, a
 * timestamp and a batch ID, all set and read through accessors.
 */
package com.zallavia.epa.core.to;

import java.util.Date;

public class ActivityTO {
	
	public long getActivityID() {
		return activityID;
	}
	public void setActivityID(long activityID) {
		this.activityID = activityID;
	}
	/**
	 * Starts at 0 until setActivityID is called; it is declared below its accessors, which Java
	 * permits.
	 */
	private long activityID= 0;
	private String activityName;
	private String uploadCount;
	private String downloadCount;
	private Date activityTimeStamp;
	private String batchId;
	
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getUploadCount() {
		return uploadCount;
	}
	public void setUploadCount(String uploadCount) {
		this.uploadCount = uploadCount;
	}
	public String getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}
	/**
	 * Returns the stored Date object itself, so any change a caller makes to it also changes this
	 * object's timestamp.
	 */
	public Date getActivityTimeStamp() {
		return activityTimeStamp;
	}
	public void setActivityTimeStamp(Date activityTimeStamp) {
		this.activityTimeStamp = activityTimeStamp;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

}
