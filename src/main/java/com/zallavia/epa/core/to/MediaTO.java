package com.zallavia.epa.core.to;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One media file or folder of the media hub image (table MKIT).
 */
public class MediaTO {

	private String fileName;
	private String abstractFilePath;
	private String md5checksum;
	private String metaData;
	private String mediaType;
	private String extension;
	private String clientData;
	private String miniCloudId;
	private long lastModifiedTimestamp;
	private boolean folder;
	private boolean exists;
	private boolean baseFolder;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getClientData() {
		return clientData;
	}

	public void setClientData(String clientData) {
		this.clientData = clientData;
	}

	public void setMiniCloudId(String miniCloudId) {
		this.miniCloudId = miniCloudId;
	}

	public long getLastModifiedTimestamp() {
		return lastModifiedTimestamp;
	}

	public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
		this.lastModifiedTimestamp = lastModifiedTimestamp;
	}

	public boolean isFolder() {
		return folder;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	public void setBaseFolder(boolean baseFolder) {
		this.baseFolder = baseFolder;
	}

	/**
	 * Same fields as equals, as FileTO does: a scanned file and its media table row are one entry.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(19, 31).append(folder).append(abstractFilePath).append(fileName)
				.append(md5checksum).toHashCode();
	}

	/**
	 * Folder flag, path, name and checksum; SyncJob removes the media already sent by this.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MediaTO)) {
			return false;
		}
		MediaTO other = (MediaTO) obj;
		return new EqualsBuilder().append(folder, other.folder).append(abstractFilePath, other.abstractFilePath)
				.append(fileName, other.fileName).append(md5checksum, other.md5checksum).isEquals();
	}
}
