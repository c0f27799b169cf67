/*
 * Records a rename under the XML root file, holding old and new names, the full path, a checksum,
 * metadata text, a modification time and folder and existence flags, alongside what BaseElement
 * adds. All elements are optional. When one is missing, the Simple XML framework leaves that
 * string null, the timestamp 0 or the flag false.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class is mainly for renaming files
 * 
 */
@Root(name = "file")
public class RenamedElement extends BaseElement {
	@Element(name = "old_file-name", required = false)
	private String oldFileName;
	@Element(name = "new_file-name", required = false)
	private String newfileName;
	@Element(name = "file-path", required = false)
	private String fileCompletePath;
	/**
	 * Checksum is stored exactly as given in the checksum element; nothing here computes or
	 * verifies it.
	 */
	@Element(name = "checksum", required = false)
	private String md5checksum;
	@Element(name = "meta-data", required = false)
	private String metaData;
	/**
	 * Long from modified-timestamp, 0 when the element is missing.
	 */
	@Element(name = "modified-timestamp", required = false)
	private long lastModifiedTimestamp;
	/**
	 * Fields are named isFolder and isExists but map to folder and exists, with accessors
	 * isFolder/setFolder and isExists/setExists.
	 */
	@Element(name = "folder", required = false)
	private boolean isFolder;
	@Element(name = "exists", required = false)
	private boolean isExists;

	public String getOldFileName() {
		return oldFileName;
	}

	public void setOldFileName(String oldFileName) {
		this.oldFileName = oldFileName;
	}

	public String getNewfileName() {
		return newfileName;
	}

	public void setNewfileName(String newfileName) {
		this.newfileName = newfileName;
	}

	public String getFileCompletePath() {
		return fileCompletePath;
	}

	public void setFileCompletePath(String fileCompletePath) {
		this.fileCompletePath = fileCompletePath;
	}

	public String getMd5checksum() {
		return md5checksum;
	}

	public void setMd5checksum(String md5checksum) {
		this.md5checksum = md5checksum;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	public long getLastModifiedTimestamp() {
		return lastModifiedTimestamp;
	}

	public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
		this.lastModifiedTimestamp = lastModifiedTimestamp;
	}

	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public boolean isExists() {
		return isExists;
	}

	public void setExists(boolean isExists) {
		this.isExists = isExists;
	}

}
