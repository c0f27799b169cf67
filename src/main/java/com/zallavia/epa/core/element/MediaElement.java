/*
 * Maps one "media-file" XML element, adding folder, client-data, path, media-type and extension
 * fields to those inherited from FileElement. Equality and hashing use only inherited file
 * identity, so the media fields never decide whether two entries match.
 */
package com.zallavia.epa.core.element;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element for media. This XML element is of type
 * "media-file".
 * 
 *
 * 
 */
@Root(name = "media-file")
public class MediaElement extends FileElement {

	@Element(name = "is-basefolder", required = false)
	private boolean baseFolder;

	@Element(name = "client-data", required = false)
	private String clientData;

	@Element(name = "file-sys-path", required = false)
	private String fileSysPath;

	@Element(name = "file-thumb-path", required = false)
	private String fileThumbPath;

	@Element(name = "media-type", required = false)
	private String mediaType;

	@Element(name = "extension", required = false)
	private String extension;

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

	/**
	 * @return the baseFolder
	 */
	public boolean isBaseFolder() {
		return baseFolder;
	}

	/**
	 * @param baseFolder
	 *            the baseFolder to set
	 */
	public void setBaseFolder(boolean baseFolder) {
		this.baseFolder = baseFolder;
	}

	/**
	 * @return the clientData
	 */
	public String getClientData() {
		return clientData;
	}

	/**
	 * @param clientData
	 *            the clientData to set
	 */
	public void setClientData(String clientData) {
		this.clientData = clientData;
	}

	/**
	 * Accepts any FileElement, not just a MediaElement, and compares four inherited values with
	 * EqualsBuilder: folder flag, complete path, name and MD5 checksum. For example, a plain
	 * FileElement with the same four values counts as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof FileElement))
			return false;
		if (obj == this)
			return true;

		FileElement file = (FileElement) obj;

		boolean isequal = new EqualsBuilder().append(this.isFolder(), file.isFolder())
				.append(this.getFileCompletePath(), file.getFileCompletePath())
				.append(this.getFileName(), file.getFileName()).append(this.getMd5checksum(), file.getMd5checksum())
				.isEquals();

		return isequal;
	}

	@Override
	public int hashCode() {
		// Hashes the file name alone, appended twice, so the result is (19·31 + h)·31 + h for name
		// hash h. Objects that are equal under equals share a name and so share this hash.
		return new HashCodeBuilder(19, 31).append(this.getFileName()).append(this.getFileName()).toHashCode();
	}
}
