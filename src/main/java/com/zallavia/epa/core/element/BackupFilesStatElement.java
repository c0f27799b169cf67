package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Backup result of one file, sent in the backup statistics (BackupStatElementList).
 */
@Root(name = "bkp-hstory-file-element")
public class BackupFilesStatElement {

	@Element(name = "file-name", required = false)
	private String fileName;

	@Element(name = "file-path", required = false)
	private String filePath;

	@Element(name = "size", required = false)
	private String size;

	@Element(name = "status", required = false)
	private String status;

	@Element(name = "failed-reason", required = false)
	private String failedReason;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFailedReason(String failedReason) {
		this.failedReason = failedReason;
	}
}
