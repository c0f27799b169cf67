/*
 * Records, for a policy group, whether a full backup applies and when it started.
 */
package com.zallavia.epa.core.to;

public class FullBackupInfoTO {

	private String policyGroupName;
	/**
	 * A long number rather than a date object; this class fixes neither its unit nor its epoch,
	 * and it reads 0 until set.
	 */
	private long fullBackupStartDate;
	private boolean isFullBackup;

	public String getPolicyGroupName() {
		return policyGroupName;
	}

	public void setPolicyGroupName(String policyGroupName) {
		this.policyGroupName = policyGroupName;
	}

	public long getFullBackupStartDate() {
		return fullBackupStartDate;
	}

	public void setFullBackupStartDate(long fullBackupStartDate) {
		this.fullBackupStartDate = fullBackupStartDate;
	}

	public boolean isFullBackup() {
		return isFullBackup;
	}

	public void setFullBackup(boolean isFullBackup) {
		this.isFullBackup = isFullBackup;
	}

}
