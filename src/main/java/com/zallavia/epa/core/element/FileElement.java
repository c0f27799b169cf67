package com.zallavia.epa.core.element;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict=false makes Simple ignore unknown child elements when reading, and all fields here are
 * optional.
 */
@Root(name = "file", strict = false)
public class FileElement extends BaseElement {

  public FileElement() {
    super();
  }

  @Element(name = "file-name", required = false)
  private String fileName;

  @Element(name = "file-path", required = false)
  private String fileCompletePath;

  @Element(name = "checksum", required = false)
  private String md5checksum;

  @Element(name = "meta-data", required = false)
  private String metaData;

  /**
   * Both long fields, modified-timestamp and crawl-timestamp, stay 0 when absent. The boolean
   * folder and exists flags stay false.
   */
  @Element(name = "modified-timestamp", required = false)
  private long lastModifiedTimestamp;

  @Element(name = "folder", required = false)
  private boolean isFolder;

  @Element(name = "exists", required = false)
  private boolean isExists;

  /**
   * Size is kept as text. Nothing here converts it to a number.
   */
  @Element(name = "size", required = false)
  private String size;

  @Element(name = "backupId", required = false)
  private String backupId;

  @Element(name = "file-user", required = false)
  private String fileUserOwner;

  @Element(name = "file-revision-id", required = false)
  private String fileRevisionId;

  /**
   * inline=true puts each ChunkFileElement directly under the file element with no wrapping
   * element. The field has no initial value, so it is null when no chunks arrive.
   */
  @ElementList(name = "chunk-files", inline = true, type = ChunkFileElement.class, required = false)
  private List<ChunkFileElement> chunkFiles;

  @Element(name = "minicloud-id", required = false)
  private String miniCloudId;

  @Element(name = "crawl-timestamp", required = false)
  private long crawlTimestamp;

  /**
   * @return the chunkFiles
   */
  public List<ChunkFileElement> getChunkFiles() {
    return chunkFiles;
  }

  /**
   * @param chunkFiles
   *          the chunkFiles to set
   */
  public void setChunkFiles(List<ChunkFileElement> chunkFiles) {
    this.chunkFiles = chunkFiles;
  }

  /**
   * @return the size
   */
  public String getSize() {
    return size;
  }

  /**
   * @param size
   *          the size to set
   */
  public void setSize(String size) {
    this.size = size;
  }

  /**
   * @return the fileName
   */
  public String getFileName() {
    return fileName;
  }

  /**
   * @param fileName
   *          the fileName to set
   */
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * @return the fileCompletePath
   */
  public String getFileCompletePath() {
    return fileCompletePath;
  }

  /**
   * @param fileCompletePath
   *          the fileCompletePath to set
   */
  public void setFileCompletePath(String fileCompletePath) {
    this.fileCompletePath = fileCompletePath;
  }

  /**
   * @return the md5checksum
   */
  public String getMd5checksum() {
    return md5checksum;
  }

  /**
   * @param md5checksum
   *          the md5checksum to set
   */
  public void setMd5checksum(String md5checksum) {
    this.md5checksum = md5checksum;
  }

  /**
   * @return the metaData
   */
  public String getMetaData() {
    return metaData;
  }

  /**
   * @param metaData
   *          the metaData to set
   */
  public void setMetaData(String metaData) {
    this.metaData = metaData;
  }

  /**
   * @return the lastModifiedTimestamp
   */
  public long getLastModifiedTimestamp() {
    return lastModifiedTimestamp;
  }

  /**
   * @param lastModifiedTimestamp
   *          the lastModifiedTimestamp to set
   */
  public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
    this.lastModifiedTimestamp = lastModifiedTimestamp;
  }

  /**
   * @return the isFolder
   */
  public boolean isFolder() {
    return isFolder;
  }

  /**
   * @param isFolder
   *          the isFolder to set
   */
  public void setFolder(boolean isFolder) {
    this.isFolder = isFolder;
  }

  /**
   * @return the isExists
   */
  public boolean isExists() {
    return isExists;
  }

  /**
   * @param isExists
   *          the isExists to set
   */
  public void setExists(boolean isExists) {
    this.isExists = isExists;
  }

  /**
   * @return the backupId
   */
  public String getBackupId() {
    return backupId;
  }

  /**
   * @param backupId
   *          the backupId to set
   */
  public void setBackupId(String backupId) {
    this.backupId = backupId;
  }

  /**
   * Uses exactly the fields equals compares: folder flag, path, name and checksum. Both methods
   * must change together. Differences in timestamp, size, owner or revision do not affect
   * equality.
   */
  @Override
  public int hashCode() {
    // HashCodeBuilder needs two odd numbers, a seed and a multiplier. An even value makes it
    // throw.
    return new HashCodeBuilder(19, 31).// two prime numbers
            append(isFolder()).append(getFileCompletePath()).append(getFileName()).append(getMd5checksum())
            .toHashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof FileElement)) {
      return false;
    }
    if (obj == this) {
      return true;
    }

    // EqualsBuilder treats two null fields as equal. Two files with no checksum and the same path
    // and name therefore compare equal.
    FileElement file = (FileElement) obj;
    boolean isequal = new EqualsBuilder().append(isFolder(), file.isFolder())
            .append(getFileCompletePath(), file.getFileCompletePath()).append(getFileName(), file.getFileName())
            .append(getMd5checksum(), file.getMd5checksum()).isEquals();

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

  /**
   * @return the miniCloudId
   */
  public String getMiniCloudId() {
    return miniCloudId;
  }

  /**
   * @param miniCloudId
   *          the miniCloudId to set
   */
  public void setMiniCloudId(String miniCloudId) {
    this.miniCloudId = miniCloudId;
  }

  /**
   * @return the crawlTimestamp
   */
  public long getCrawlTimestamp() {
    return crawlTimestamp;
  }

  /**
   * @param crawlTimestamp
   *          the crawlTimestamp to set
   */
  public void setCrawlTimestamp(long crawlTimestamp) {
    this.crawlTimestamp = crawlTimestamp;
  }

}
