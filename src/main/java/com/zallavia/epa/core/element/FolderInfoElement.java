/*
 * Summarises one folder as a name, last-modified timestamp, size and file count inside a
 * folder-info element.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "folder-info")
public class FolderInfoElement {

	@Element(name = "folder-name", required = false)
	private String folderName;

	@Element(name = "last-modified-timestamp", required = false)
	private long lastModifiedTimeStamp;
	
	/**
	 * Size, timestamp and count are primitives, so a missing element reads as 0, indistinguishable
	 * from a real zero. Size is a float, so values above 16777216 are not all stored exactly.
	 */
	@Element(name = "size", required = false)
	private float size;
	
	@Element(name = "total-files-count", required = false)
	private int fileCount;	

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public long getLastModifiedTimeStamp() {
		return lastModifiedTimeStamp;
	}

	public void setLastModifiedTimeStamp(long lastModifiedTimeStamp) {
		this.lastModifiedTimeStamp = lastModifiedTimeStamp;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

}
