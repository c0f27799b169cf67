/*
 * Collects two sets of files from a backup run: the crawled files and the backup images.
 */
package com.zallavia.epa.core.to;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class BackupResultTO {
	private Set<File> crawledFileList;
	private Set<File> backupImageList;

	/**
	 * Starts both sets empty, so the getters return a usable set until a setter replaces it. A
	 * HashSet of File drops entries whose paths are equal.
	 */
	public BackupResultTO() {
		this.crawledFileList = new HashSet<>();
		this.backupImageList = new HashSet<>();
	}

	public Set<File> getBackupImageList() {
		return backupImageList;
	}

	/**
	 * Stores the given set reference as is, and null is accepted.
	 */
	public void setBackupImageList(Set<File> backupImageList) {
		this.backupImageList = backupImageList;
	}

	public Set<File> getCrawledFileList() {
		return crawledFileList;
	}

	public void setCrawledFileList(Set<File> crawledFileList) {
		this.crawledFileList = crawledFileList;
	}
}
