package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element of type "media-request" having validation details.
 * 
 *
 * 
 */
@Root(name = "media-request")
public class MediaValidationElement {
	/**
	 * Neither element sets required = false, so reading fails when "added-file-list" or
	 * "deleted-file-list" is missing. The comparable lists in the other classes are optional.
	 */
	@Element(name = "added-file-list")
	private MediaListElement filesToAddList = new MediaListElement();

	@Element(name = "deleted-file-list")
	private MediaListElement filesToDeleteList = new MediaListElement();

	/**
	 * @return the filesToDeleteList
	 */
	public MediaListElement getFilesToDeleteList() {
		return filesToDeleteList;
	}

	/**
	 * @param filesToDeleteList the filesToDeleteList to set
	 */
	public void setFilesToDeleteList(MediaListElement filesToDeleteList) {
		this.filesToDeleteList = filesToDeleteList;
	}

	/**
	 * @return the filesToAddList
	 */
	public MediaListElement getFilesToAddList() {
		return filesToAddList;
	}

	/**
	 * @param filesToAddList the filesToAddList to set
	 */
	public void setFilesToAddList(MediaListElement filesToAddList) {
		this.filesToAddList = filesToAddList;
	}
	
	

}
