/*
 * Groups one backup batch's history: an optional batch id and a wrapper around the per-file
 * entries.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This is the base element from where we describe the details of the backup
 * history.
 * 
 */
@Root(name = "bkp-batch-element")
public class BackupStatElement extends BaseElement {

	@Element(name = "batchId", required = false)
	private String batchId;

	/**
	 * The field is optional but starts as an empty wrapper, so reading XML without it still gives
	 * a non-null BackupStatElementList. The entries themselves live one level down, in that
	 * wrapper's inline list.
	 */
	@Element(name = "backupHistoryFileElementList", required = false)
	private BackupStatElementList fileElementList = new BackupStatElementList();

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public BackupStatElementList getFileElementList() {
		return fileElementList;
	}

	public void setFileElementList(BackupStatElementList fileElementList) {
		this.fileElementList = fileElementList;
	}

}
