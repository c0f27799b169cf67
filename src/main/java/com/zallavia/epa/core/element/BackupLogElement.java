package com.zallavia.epa.core.element;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Log part of a backup status answer: where an interrupted backup restarts and which files failed.
 */
@Root(name = "backup-log-element")
public class BackupLogElement {

	@Element(name = "restart-id", required = false)
	private long restartId;

	@ElementList(name = "failed-files", type = FileElement.class, required = false)
	private List<FileElement> failedFiles;

	public long getRestartId() {
		return restartId;
	}

	public List<FileElement> getFailedFiles() {
		return failedFiles;
	}
}
