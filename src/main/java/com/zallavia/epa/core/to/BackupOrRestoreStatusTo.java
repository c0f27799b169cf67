package com.zallavia.epa.core.to;

import java.io.File;

/**
 * State of a backup or restore batch, sent to the server as headers by sendEmailNotification.
 */
public class BackupOrRestoreStatusTo {

	private String batchId;
	private String jobType;
	private String status;
	private String ip;
	private String token;
	private String deviceName;
	private String deviceUUID;
	private String crawlTimeStamp;
	private String diskSpaceDetails;
	private String policyConfiguredFolders;
	private String totalUploadedCount;
	private String restoreDeviceUUID;
	private String restoreFolder;
	private String selectedDestinationPath;
	private String actionBy;
	private int errorCode;
	private int crawlCount;
	private int totalCount;
	private long totalUploadSize;
	private long totalSizeRestored;
	private long totalSizeToUpload;
	private long deletedFilesSize;
	private long newFilesSize;
	private long encryptedFilesSize;
	private boolean fullBackup;
	private boolean deleteRestoreEvent;
	private boolean destPathChanged;
	private File failedFileslogFile;

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public String getCrawlTimeStamp() {
		return crawlTimeStamp;
	}

	public void setCrawlTimeStamp(String crawlTimeStamp) {
		this.crawlTimeStamp = crawlTimeStamp;
	}

	public String getDiskSpaceDetails() {
		return diskSpaceDetails;
	}

	public void setDiskSpaceDetails(String diskSpaceDetails) {
		this.diskSpaceDetails = diskSpaceDetails;
	}

	public String getPolicyConfiguredFolders() {
		return policyConfiguredFolders;
	}

	public void setPolicyConfiguredFolders(String policyConfiguredFolders) {
		this.policyConfiguredFolders = policyConfiguredFolders;
	}

	public String getTotalUploadedCount() {
		return totalUploadedCount;
	}

	public void setTotalUploadedCount(String totalUploadedCount) {
		this.totalUploadedCount = totalUploadedCount;
	}

	public String getRestoreDeviceUUID() {
		return restoreDeviceUUID;
	}

	public void setRestoreDeviceUUID(String restoreDeviceUUID) {
		this.restoreDeviceUUID = restoreDeviceUUID;
	}

	public String getRestoreFolder() {
		return restoreFolder;
	}

	public void setRestoreFolder(String restoreFolder) {
		this.restoreFolder = restoreFolder;
	}

	public String getSelectedDestinationPath() {
		return selectedDestinationPath;
	}

	public void setSelectedDestinationPath(String selectedDestinationPath) {
		this.selectedDestinationPath = selectedDestinationPath;
	}

	public String getActionBy() {
		return actionBy;
	}

	public void setActionBy(String actionBy) {
		this.actionBy = actionBy;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getCrawlCount() {
		return crawlCount;
	}

	public void setCrawlCount(int crawlCount) {
		this.crawlCount = crawlCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public long getTotalUploadSize() {
		return totalUploadSize;
	}

	public void setTotalUploadSize(long totalUploadSize) {
		this.totalUploadSize = totalUploadSize;
	}

	public long getTotalSizeRestored() {
		return totalSizeRestored;
	}

	public void setTotalSizeRestored(long totalSizeRestored) {
		this.totalSizeRestored = totalSizeRestored;
	}

	public long getTotalSizeToUpload() {
		return totalSizeToUpload;
	}

	public void setTotalSizeToUpload(long totalSizeToUpload) {
		this.totalSizeToUpload = totalSizeToUpload;
	}

	public long getDeletedFilesSize() {
		return deletedFilesSize;
	}

	public void setDeletedFilesSize(long deletedFilesSize) {
		this.deletedFilesSize = deletedFilesSize;
	}

	public long getNewFilesSize() {
		return newFilesSize;
	}

	public void setNewFilesSize(long newFilesSize) {
		this.newFilesSize = newFilesSize;
	}

	public long getEncryptedFilesSize() {
		return encryptedFilesSize;
	}

	public void setEncryptedFilesSize(long encryptedFilesSize) {
		this.encryptedFilesSize = encryptedFilesSize;
	}

	public boolean isFullBackup() {
		return fullBackup;
	}

	public void setFullBackup(boolean fullBackup) {
		this.fullBackup = fullBackup;
	}

	public boolean isDeleteRestoreEvent() {
		return deleteRestoreEvent;
	}

	public void setDeleteRestoreEvent(boolean deleteRestoreEvent) {
		this.deleteRestoreEvent = deleteRestoreEvent;
	}

	public boolean isDestPathChanged() {
		return destPathChanged;
	}

	public void setDestPathChanged(boolean destPathChanged) {
		this.destPathChanged = destPathChanged;
	}

	public File getFailedFileslogFile() {
		return failedFileslogFile;
	}

	public void setFailedFileslogFile(File failedFileslogFile) {
		this.failedFileslogFile = failedFileslogFile;
	}
}
