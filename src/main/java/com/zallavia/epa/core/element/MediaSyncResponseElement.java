package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an XML of file list which will not be backed up. This XML element
 * is of type "media-response".
 * 
 *
 * 
 */
@Root(name = "media-response")
public class MediaSyncResponseElement {

	/**
	 * Same "media-response" root as MediaListResponseElement, but the list here is a
	 * FileListElement. The two classes cannot read each other's documents.
	 */
	@Element(name = "files-not-to-add-list", type = FileListElement.class, required = false)
	private FileListElement filesNotToAddList = new FileListElement();

	/**
	 * @return the filesNotToAddList
	 */
	public FileListElement getFilesNotToAddList() {
		return filesNotToAddList;
	}

	/**
	 * @param filesNotToAddList
	 *            the filesNotToAddList to set
	 */
	public void setFilesNotToAddList(FileListElement filesNotToAddList) {
		this.filesNotToAddList = filesNotToAddList;
	}

}
