package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element of file list which will not be backed up. This XML
 * element is of type "media-response".
 * 
 *
 * 
 */
@Root(name = "media-response")
public class MediaListResponseElement {

	/**
	 * Shares the "media-response" root with MediaSyncResponseElement but holds a MediaListElement.
	 * The reader must pick the class that matches the response it expects.
	 */
	@Element(name = "files-not-to-add-list", type = MediaListElement.class, required = false)
	private MediaListElement filesNotToAddList = new MediaListElement();

	
	/**
	 * @return the filesNotToAddList
	 */
	public MediaListElement getFilesNotToAddList() {
		return filesNotToAddList;
	}

	/**
	 * @param filesNotToAddList the filesNotToAddList to set
	 */
	public void setFilesNotToAddList(MediaListElement filesNotToAddList) {
		this.filesNotToAddList = filesNotToAddList;
	}

}
