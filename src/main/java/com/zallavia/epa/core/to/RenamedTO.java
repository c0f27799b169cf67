/*
 * Describes a renamed file or folder: its old and new name, plus the same path, checksum,
 * metadata, timestamp and flags that FileTO holds.
 */
package com.zallavia.epa.core.to;

/**
 * Unlike FileTO, it overrides neither equals nor hashCode, so two RenamedTO objects with identical
 * fields are still different keys in a set or map.
 */
public class RenamedTO {

	private String abstractFilePath;	
	private String md5checksum;	
	private String metaData;
	/**
	 * The explicit zero matches the Java default and is returned until setLastModifiedTimestamp is
	 * called.
	 */
	private long lastModifiedTimestamp = 0;
	private boolean isFolder;
	private boolean isExists;
	private String oldFileName;
	private String newfileName;
	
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
	public String getAbstractFilePath() {
		return abstractFilePath;
	}
	public void setAbstractFilePath(String abstractFilePath) {
		this.abstractFilePath = abstractFilePath;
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
