package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element for the file list, which will be backed up. This XML
 * element is of type "media-sync".
 * 
 *
 * 
 */
@Root(name = "media-sync")
public class MediaSyncListElement {

	/**
	 * Both lists are optional and start as empty FileListElement objects. A missing deleted or
	 * added list therefore reads as empty, not null.
	 */
	@Element(name = "deleted-file-list", required = false)
	private FileListElement deletedFileList = new FileListElement();

	@Element(name = "added-file-list", required = false)
	private FileListElement filesToAddList = new FileListElement();

	/**
	 * @return the deletedFileList
	 */
	public FileListElement getDeletedFileList() {
		return deletedFileList;
	}

	/**
	 * @param deletedFileList
	 *            the deletedFileList to set
	 */
	public void setDeletedFileList(FileListElement deletedFileList) {
		this.deletedFileList = deletedFileList;
	}

	/**
	 * @return the filesToAddList
	 */
	public FileListElement getFilesToAddList() {
		return filesToAddList;
	}

	/**
	 * @param filesToAddList
	 *            the filesToAddList to set
	 */
	public void setFilesToAddList(FileListElement filesToAddList) {
		this.filesToAddList = filesToAddList;
	}

}
