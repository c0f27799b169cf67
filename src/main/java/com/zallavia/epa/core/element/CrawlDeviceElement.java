package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "crawl")
public class CrawlDeviceElement extends BaseElement {

  public CrawlDeviceElement() {
    super();
  }
  
  @Element(name = "minicloud-id")
  private String miniCloudId;
  
  @Element(name = "minicloud-name")
  private String miniCloudName;

  /**
   * The three file lists start as empty FileListElement objects. They are only null if a setter is
   * given null.
   */
  @Element(name = "deleted-file-list")
  private FileListElement deletedFileList = new FileListElement();

  @Element(name = "modified-file-list")
  private FileListElement modifiedFileList = new FileListElement();

  @Element(name = "new-file-list")
  private FileListElement newFilesToAddList = new FileListElement();

  /**
   * The tag name is spelled exactly as the receiving side expects. Changing the spelling changes
   * the XML.
   */
  @Element(name = "last-succesful-crawl-timestamp")
  private String lastsuccessfulCrawlTimeStamp = null;

  @Element(name = "crawl-timestamp")
  private String currentCrawlTimestamp = null;

  /**
   * @return the deletedFileList
   */
  public FileListElement getDeletedFileList() {
    return deletedFileList;
  }

  /**
   * @param deletedFileList the deletedFileList to set
   */
  public void setDeletedFileList(FileListElement deletedFileList) {
    this.deletedFileList = deletedFileList;
  }

  /**
   * @return the modifiedFileList
   */
  public FileListElement getModifiedFileList() {
    return modifiedFileList;
  }

  /**
   * @param modifiedFileList the modifiedFileList to set
   */
  public void setModifiedFileList(FileListElement modifiedFileList) {
    this.modifiedFileList = modifiedFileList;
  }

  /**
   * @return the newFilesToAddList
   */
  public FileListElement getNewFilesToAddList() {
    return newFilesToAddList;
  }

  /**
   * @param newFilesToAddList the newFilesToAddList to set
   */
  public void setNewFilesToAddList(FileListElement newFilesToAddList) {
    this.newFilesToAddList = newFilesToAddList;
  }

  /**
   * @return the lastsuccessfulCrawlTimeStamp
   */
  public String getLastsuccessfulCrawlTimeStamp() {
    return lastsuccessfulCrawlTimeStamp;
  }

  /**
   * @param lastsuccessfulCrawlTimeStamp the lastsuccessfulCrawlTimeStamp to set
   */
  public void setLastsuccessfulCrawlTimeStamp(String lastsuccessfulCrawlTimeStamp) {
    this.lastsuccessfulCrawlTimeStamp = lastsuccessfulCrawlTimeStamp;
  }

  /**
   * @return the currentCrawlTimestamp
   */
  public String getCurrentCrawlTimestamp() {
    return currentCrawlTimestamp;
  }

  /**
   * @param currentCrawlTimestamp the currentCrawlTimestamp to set
   */
  public void setCurrentCrawlTimestamp(String currentCrawlTimestamp) {
    this.currentCrawlTimestamp = currentCrawlTimestamp;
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
   * @return the miniCloudName
   */
  public String getMiniCloudName() {
    return miniCloudName;
  }

  /**
   * @param miniCloudName
   *          the miniCloudName to set
   */
  public void setMiniCloudName(String miniCloudName) {
    this.miniCloudName = miniCloudName;
  }
}
