/*
 * Simple XML binding for a crawl-response document that carries four optional lists: deleted
 * files, files to download, files not to add, and renames. Each field starts as an empty list
 * element. When the matching XML element is absent, the getter therefore returns that empty object
 * rather than null, unless a setter has replaced it.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "crawl-response")
public class CrawlResponseElement extends BaseElement {

  public CrawlResponseElement() {
    super();
  }

  /**
   * Setting required = false lets a response omit this list without failing deserialization, and
   * type fixes the class used to read it.
   */
  @Element(name = "deleted-file-list", type = FileListElement.class, required = false)
  private FileListElement deletedFileList = new FileListElement();

  @Element(name = "download-file-list", type = FileListElement.class, required = false)
  private FileListElement downloadFileList = new FileListElement();

  @Element(name = "files-not-to-add-list", type = FileListElement.class, required = false)
  private FileListElement filesNotToAddList = new FileListElement();

  /**
   * The rename list is read into its own element type, FileRenamedListElement, not into
   * FileListElement like the other three lists.
   */
  @Element(name = "rename-list", type = FileRenamedListElement.class, required = false)
  private FileRenamedListElement renameList = new FileRenamedListElement();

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
   * @return the downloadFileList
   */
  public FileListElement getDownloadFileList() {
    return downloadFileList;
  }

  /**
   * @param downloadFileList the downloadFileList to set
   */
  public void setDownloadFileList(FileListElement downloadFileList) {
    this.downloadFileList = downloadFileList;
  }

  /**
   * @return the filesNotToAddList
   */
  public FileListElement getFilesNotToAddList() {
    return filesNotToAddList;
  }

  /**
   * @param filesNotToAddList the filesNotToAddList to set
   */
  public void setFilesNotToAddList(FileListElement filesNotToAddList) {
    this.filesNotToAddList = filesNotToAddList;
  }

  /**
   * @return the renameList
   */
  public FileRenamedListElement getRenameList() {
    return renameList;
  }

  /**
   * @param renameList the renameList to set
   */
  public void setRenameList(FileRenamedListElement renameList) {
    this.renameList = renameList;
  }

  /**
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // The nested lists are printed through their own toString methods.
    return "CrawlResponseElement [deletedFileList=" + deletedFileList + ", downloadFileList=" + downloadFileList
            + ", filesNotToAddList=" + filesNotToAddList + ", renameList=" + renameList + "]";
  }

}
