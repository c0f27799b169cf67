/*
 * Models a "backup-request" with two required file lists, one of files to add and one of files to
 * delete. Both lists start empty, so a fresh instance serializes with two empty lists. Reading XML
 * that lacks either element fails in Simple XML because both are required.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An element representing the sets of files to be added and deleted in a backup.
 * 
 */
@Root(name = "backup-request")
public class BackupValidationElement {

	@Element(name = "added-file-list")
	private FileListElement filesToAddList = new FileListElement();

	/**
	 * Required like the add list; setting it to null makes writing fail.
	 */
	@Element(name = "deleted-file-list")
	private FileListElement filesToDeleteList = new FileListElement();

	public FileListElement getFilesToDeleteList() {
		return filesToDeleteList;
	}

	public void setFilesToDeleteList(FileListElement filesToDeleteList) {
		this.filesToDeleteList = filesToDeleteList;
	}

	public FileListElement getFilesToAddList() {
		return filesToAddList;
	}

	public void setFilesToAddList(FileListElement filesToAddList) {
		this.filesToAddList = filesToAddList;
	}

}
