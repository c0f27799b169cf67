/*
 * Carries one file's or folder's description between parts of the program: name, path, checksum,
 * metadata, timestamps, backup and revision details, and an optional list of chunk records.
 * Equality and hashing are built from the same four values: the folder flag, path, name and MD5
 * checksum. Two instances that differ only in size, timestamp, backup id or chunks therefore count
 * as the same entry in a set or as the same map key.
 */
package com.zallavia.epa.core.to;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FileTO {

	private String fileName;	
	private String abstractFilePath;	
	private String md5checksum;	
	private String metaData;
	/**
	 * The explicit zero matches the Java default, and it is what getLastModifiedTimestamp returns
	 * until a value is set.
	 */
	private long lastModifiedTimestamp = 0;
	private boolean isFolder;
	private boolean isExists;
	private String miniCloudId;
	private String bkupStatus;
	private String backupId;
	private long fileSize;
	private String fileRevisionId;
	/**
	 * Held by reference: setChunkFileList stores the caller's list as it is, so later changes to
	 * that list show through getChunkFileList.
	 */
	private List<ChunkFileTO> chunkFileList;
	
	
	public List<ChunkFileTO> getChunkFileList() {
		return chunkFileList;
	}

	public void setChunkFileList(List<ChunkFileTO> chunkFileList) {
		this.chunkFileList = chunkFileList;
	}

	public void getAllChildren() {

	}

	public void getAllChildFiles() {

	}

	public void getAllChildFolders() {

	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getAbstractFilePath() {
		return abstractFilePath;
	}

	public void setAbstractFilePath(String abstarctFilePath) {
		this.abstractFilePath = abstarctFilePath;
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

	public String getBkupStatus() {
		return bkupStatus;
	}

	public void setBkupStatus(String bkupStatus) {
		this.bkupStatus = bkupStatus;
	}

	/**
	 * Hashes the same four fields that equals compares, seeding HashCodeBuilder with 19 and
	 * multiplying by 31. Any field hashed here must also be compared in equals, or equal objects
	 * could get different hashes.
	 */
	@Override
	public int hashCode() {	
		return new HashCodeBuilder(19, 31).append(this.isFolder())
                .append(this.getAbstractFilePath())
                .append(this.getFileName())
                .append(this.getMd5checksum())
                .toHashCode();
		
				
	}

	/**
	 * Null and non-FileTO arguments return false before the cast, and the same reference returns
	 * true. Otherwise EqualsBuilder compares the four fields in order and treats two nulls as
	 * equal, so two folders with null checksums and matching path and name are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof FileTO)) {
			return false;
		} else {
			if (obj == this) {
				return true;
			}
			FileTO file = (FileTO) obj;
			boolean isequal = new EqualsBuilder()
					       .append(this.isFolder(), file.isFolder())
		               .append(this.getAbstractFilePath(), file.getAbstractFilePath())
		               .append(this.getFileName(), file.getFileName())
		               .append(this.getMd5checksum(), file.getMd5checksum()).  
		               isEquals();
		      
			return isequal;

		}
	}
	
	/**
	 * Builds a multi-line, tab-indented dump. The path is labelled fileCompletePath, and size,
	 * ids, revision and chunks are left out.
	 */
	public String toString(){
		StringBuilder retString = new StringBuilder("");		
		retString.append("\n\t fileName\t\t").append(this.fileName);		
		retString.append("\n\t fileCompletePath\t\t").append(this.abstractFilePath);
		retString.append("\n\t isExists \t").append(this.isExists);
		retString.append("\n\t isFolder \t").append(this.isFolder);
		retString.append("\n\t md5checksum \t").append(this.md5checksum);
		retString.append("\n\t metaData \t").append(this.metaData);
		retString.append("\n\t lastmdodified \t").append(this.lastModifiedTimestamp);
		retString.append("\n\t bkupstatus \t").append(this.bkupStatus);		
		return retString.toString();
	}

	public String getBackupId() {
		return backupId;
	}

	public void setBackupId(String backupId) {
		this.backupId = backupId;
	}
  
	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileRevisionId() {
		return fileRevisionId;
	}

	public void setFileRevisionId(String fileRevisionId) {
		this.fileRevisionId = fileRevisionId;
	}

	public String getMiniCloudId() {
		return miniCloudId;
	}

	public void setMiniCloudId(String miniCloudId) {
		this.miniCloudId = miniCloudId;
	}

}
