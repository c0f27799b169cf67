package com.zallavia.epa.core.to;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Transfer object for one file or folder. Equality and hash use the same four fields: folder flag,
 * abstract path, file name and MD5 checksum. Size, timestamps, status, IDs and chunks play no
 * part, so two records of the same file with different backup status are equal.
 */
public class FileTO {
	private String fileName;
	private String abstractFilePath;
	private String md5checksum;
	private String metaData;
	/**
	 * 0 means no modification time has been set.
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
	 * Null until set, with no empty-list default. Callers must handle null.
	 */
	private List<ChunkFileTO> chunkFileList ;
	private boolean isSync;
	private int downloadStatus;
	/**
	 * 0 means no crawl time has been set.
	 */
	private long crawlTimestamp = 0;

	public List<ChunkFileTO> getChunkFileList() {
		return chunkFileList;
	}

	public void setChunkFileList(List<ChunkFileTO> chunkFileList) {
		this.chunkFileList = chunkFileList;
	}
	
	public void getAllChildren(){
		
	}
	public void getAllChildFiles(){
		
	}
	public void getAllChildFolders(){
		
	}

	/**
	 * <p>Getter for the field <code>fileName</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * <p>Setter for the field <code>fileName</code>.</p>
	 *
	 * @param fileName a {@link java.lang.String} object.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * <p>Getter for the field <code>abstractFilePath</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getAbstractFilePath() {
		return abstractFilePath;
	}

	/**
	 * <p>Setter for the field <code>abstractFilePath</code>.</p>
	 *
	 * @param abstarctFilePath a {@link java.lang.String} object.
	 */
	public void setAbstractFilePath(String abstarctFilePath) {
		this.abstractFilePath = abstarctFilePath;
	}

	/**
	 * <p>Getter for the field <code>md5checksum</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getMd5checksum() {
		return md5checksum;
	}

	/**
	 * <p>Setter for the field <code>md5checksum</code>.</p>
	 *
	 * @param md5checksum a {@link java.lang.String} object.
	 */
	public void setMd5checksum(String md5checksum) {
		this.md5checksum = md5checksum;
	}

	/**
	 * <p>Getter for the field <code>metaData</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getMetaData() {
		return metaData;
	}

	/**
	 * <p>Setter for the field <code>metaData</code>.</p>
	 *
	 * @param metaData a {@link java.lang.String} object.
	 */
	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	/**
	 * <p>Getter for the field <code>lastModifiedTimestamp</code>.</p>
	 *
	 * @return a long.
	 */
	public long getLastModifiedTimestamp() {
		return lastModifiedTimestamp;
	}

	/**
	 * <p>Setter for the field <code>lastModifiedTimestamp</code>.</p>
	 *
	 * @param lastModifiedTimestamp a long.
	 */
	public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
		this.lastModifiedTimestamp = lastModifiedTimestamp;
	}

	/**
	 * <p>isFolder.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isFolder() {
		return isFolder;
	}

	/**
	 * <p>Setter for the field <code>folder</code>.</p>
	 *
	 * @param isFolder a boolean.
	 */
	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	/**
	 * <p>isExists.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isExists() {
		return isExists;
	}

	/**
	 * <p>Setter for the field <code>exists</code>.</p>
	 *
	 * @param isExists a boolean.
	 */
	public void setExists(boolean isExists) {
		this.isExists = isExists;
	}

	/**
	 * <p>Getter for the field <code>bkupStatus</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getBkupStatus() {
		return bkupStatus;
	}

	/**
	 * <p>Setter for the field <code>bkupStatus</code>.</p>
	 *
	 * @param bkupStatus a {@link java.lang.String} object.
	 */
	public void setBkupStatus(String bkupStatus) {
		this.bkupStatus = bkupStatus;
	}

	/**
	 * <p>hashCode.</p>
	 *
	 * @return a int.
	 */
	@Override
	public int hashCode() {
		// Built from exactly the fields equals compares, so equal objects hash alike, as HashSet
		// and HashMap need. Change both methods together.
		return new HashCodeBuilder(19, 31).append(isFolder())
				.append(getAbstractFilePath()).append(getFileName())
				.append(getMd5checksum()).toHashCode();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof FileTO )) {
			return false;
		} else if (obj == this) {
			return true;
		}
		FileTO file = (FileTO ) obj;
		// EqualsBuilder treats two nulls as equal. Two entries with null path, name and checksum
		// therefore compare equal when their folder flags match.
		boolean isequal = new EqualsBuilder().append(isFolder(), file.isFolder())
				.append(getAbstractFilePath(), file.getAbstractFilePath())
				.append(getFileName(), file.getFileName()).append(getMd5checksum(),file.getMd5checksum()).isEquals();
		return isequal;
	}

	/**
	 * <p>toString.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	@Override
	public String toString() {
		// Prints only a subset of the fields, each on its own tab-indented line, with null values
		// printed as "null". Size, IDs, sync and download state and the chunk list are left out.
		StringBuilder retString = new StringBuilder("");
		retString.append("\n\t fileName\t\t").append(fileName);
		retString.append("\n\t fileCompletePath\t\t").append(abstractFilePath);
		retString.append("\n\t isExists \t").append(isExists);
		retString.append("\n\t isFolder \t").append(isFolder);
		retString.append("\n\t md5checksum \t").append(md5checksum);
		retString.append("\n\t metaData \t").append(metaData);
		retString.append("\n\t lastmdodified \t").append(lastModifiedTimestamp);
		retString.append("\n\t bkupstatus \t").append(bkupStatus);
		return retString.toString();
	}

	/**
	 * <p>Getter for the field <code>backupId</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getBackupId() {
		return backupId;
	}

	/**
	 * <p>Setter for the field <code>backupId</code>.</p>
	 *
	 * @param backupId a {@link java.lang.String} object.
	 */
	public void setBackupId(String backupId) {
		this.backupId = backupId;
	}

	/**
	 * <p>Getter for the field <code>fileSize</code>.</p>
	 *
	 * @return a long.
	 */
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * <p>Setter for the field <code>fileSize</code>.</p>
	 *
	 * @param fileSize a long.
	 */

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * <p>Getter for the field <code>fileRevisionId</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getFileRevisionId() {
	
		return fileRevisionId;
	}

	/**
	 * <p>Setter for the field <code>fileRevisionId</code>.</p>
	 *
	 * @param fileRevisionId a {@link java.lang.String} object.
	 */
	public void setFileRevisionId(String fileRevisionId) {
		this.fileRevisionId = fileRevisionId;
	}

	/**
	 * <p>Getter for the field <code>miniCloudId</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getMiniCloudId() {
		return miniCloudId;
	}

	/**
	 * <p>Setter for the field <code>miniCloudId</code>.</p>
	 *
	 * @param miniCloudId a {@link java.lang.String} object.
	 */
	public void setMiniCloudId(String miniCloudId) {
		this.miniCloudId = miniCloudId;
	}

	/**
	 * <p>isSync.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isSync() {
		return isSync;
	}

	/**
	 * <p>Setter for the field <code>sync</code>.</p>
	 *
	 * @param sync a boolean.
	 */
	public void setSync(boolean sync) {
		// Subclasses that override isSync and setSync with their own flag do not reach this field
		// through those methods.
		isSync = sync;
	}

	/**
	 * <p>Getter for the field <code>downloadStatus</code>.</p>
	 *
	 * @return a int.
	 */
	public int getDownloadStatus() {
		return downloadStatus;
	}

	/**
	 * <p>Setter for the field <code>downloadStatus</code>.</p>
	 *
	 * @param downloadStatus a int.
	 */
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	/**
	 * <p>Getter for the field <code>crawlTimestamp</code>.</p>
	 *
	 * @return a long.
	 */
	public long getCrawlTimestamp() {
		return crawlTimestamp;
	}

	/**
	 * <p>Setter for the field <code>crawlTimestamp</code>.</p>
	 *
	 * @param crawlTimestamp a long.
	 */
	public void setCrawlTimestamp(long crawlTimestamp) {
		this.crawlTimestamp = crawlTimestamp;
	}
}
