/*
 * Pairs an MD5 value with a backup ID as two Strings, each null until set; no format check is
 * made.
 */
package com.zallavia.epa.core.to;

public class DedupTO {

	private String md5Value;
	private String backupId;
	
	public String getMd5Value() {
		return md5Value;
	}
	public void setMd5Value(String md5Value) {
		this.md5Value = md5Value;
	}
	public String getBackupId() {
		return backupId;
	}
	public void setBackupId(String backupId) {
		this.backupId = backupId;
	}
	
}
