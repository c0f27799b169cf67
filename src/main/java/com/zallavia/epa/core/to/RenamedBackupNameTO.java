/*
 * Holds a backup's previous and current name as two Strings that read null until set; instances
 * compare by reference only.
 */
package com.zallavia.epa.core.to;

public class RenamedBackupNameTO {
	private String oldBackupName;
	private String currentBackupName;

	public String getOldBackupName() {
		return oldBackupName;
	}

	public void setOldBackupName(String oldBackupName) {
		this.oldBackupName = oldBackupName;
	}

	public String getCurrentBackupName() {
		return currentBackupName;
	}

	public void setCurrentBackupName(String currentBackupName) {
		this.currentBackupName = currentBackupName;
	}

}
