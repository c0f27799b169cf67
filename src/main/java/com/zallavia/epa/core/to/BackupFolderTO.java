package com.zallavia.epa.core.to;

/**
 * One configured backup folder (rows of BKFT, exceptionsToExclusions and SQLBackupFolders).
 * Equality is identity.
 */
public class BackupFolderTO {

	private int id;
	private String folderPath;
	private long lastSyncTime;
	private String createBy;
	private String policyName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
}
