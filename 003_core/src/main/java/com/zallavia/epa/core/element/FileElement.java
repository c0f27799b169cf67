/*
 * Describes one file or folder entry, with its name, full path, checksum, size, owner, revision
 * and chunk pieces, and maps it to and from a file XML element. Identity rests on four values: the
 * folder flag, the full path, the name and the checksum. equals and hashCode use exactly these, so
 * instances work consistently as set members and map keys. Two entries that differ only in size,
 * timestamp, backup id, owner, revision, chunks or members inherited from BaseElement therefore
 * count as the same.
 */
package com.zallavia.epa.core.element;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "file", strict = false)
public class FileElement extends BaseElement {

	@Element(name = "file-name", required = false)
	private String fileName;

	@Element(name = "file-path", required = false)
	private String fileCompletePath;

	@Element(name = "checksum", required = false)
	private String md5checksum;

	@Element(name = "meta-data", required = false)
	private String metaData;

	@Element(name = "modified-timestamp", required = false)
	private long lastModifiedTimestamp;

	@Element(name = "folder", required = false)
	private boolean isFolder;

	@Element(name = "exists", required = false)
	private boolean isExists;

	@Element(name = "size", required = false)
	private String size;

	@Element(name = "backupId", required = false)
	private String backupId;

	@Element(name = "file-user", required = false)
	private String fileUserOwner;

	@Element(name = "file-revision-id", required = false)
	private String fileRevisionId;
	
	/**
	 * inline=true writes each chunk entry directly inside the file element, with no wrapping
	 * element. The list has no initial value, so it is null when nothing was read or set.
	 */
	@ElementList(name = "chunk-files", inline = true, type = ChunkFileElement.class, required = false)
	private List<ChunkFileElement> chunkFiles;

	public List<ChunkFileElement> getChunkFiles() {
		return chunkFiles;
	}

	public void setChunkFiles(List<ChunkFileElement> chunkFiles) {
		this.chunkFiles = chunkFiles;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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

	public String getBackupId() {
		return backupId;
	}

	public void setBackupId(String backupId) {
		this.backupId = backupId;
	}

	/**
	 * HashCodeBuilder requires both seeds, 19 and 31, to be odd. The fields are appended in the
	 * same order equals compares them, so equal objects always get equal hashes.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(19, 31).append(this.isFolder())
				.append(this.getFileCompletePath()).append(this.getFileName())
				.append(this.getMd5checksum()).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		boolean isequal;
		// instanceof also admits subclasses of FileElement, which are then compared only on these
		// four values.
		if (!(obj instanceof FileElement)) {
			return false;
		} else {
			if (obj == this) {
				return true;
			}
			FileElement file = (FileElement) obj;
			// EqualsBuilder counts two nulls as equal, so entries without a checksum match on
			// folder flag, path and name alone. For example, path /a/b.txt, name b.txt and
			// checksum abc with size 10 versus size 20 gives true.
			isequal = new EqualsBuilder()
					.append(this.isFolder(), file.isFolder())
					.append(this.getFileCompletePath(),
							file.getFileCompletePath())
					.append(this.getFileName(), file.getFileName())
					.append(this.getMd5checksum(), file.getMd5checksum())
					.isEquals();
		}
		return isequal;
	}

	public String getFileUserOwner() {
		return fileUserOwner;
	}

	public void setFileUserOwner(String fileUserOwner) {
		this.fileUserOwner = fileUserOwner;
	}

	public String getFileRevisionId() {
		return fileRevisionId;
	}

	public void setFileRevisionId(String fileRevisionId) {
		this.fileRevisionId = fileRevisionId;
	}
	
}
