package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A response to a crawl, holding the lists of files to delete, to download,
 * not to add, and to rename.
 * 
 */
@Root(name = "crawl-response")
public class CrawlResponseElement extends BaseElement {

	/**
	 * All four lists are optional and start empty. After parsing, each getter returns a holder
	 * even when the element was left out.
	 */
	@Element(name = "deleted-file-list", type = FileListElement.class, required = false)
	private FileListElement deletedFileList = new FileListElement();

	@Element(name = "download-file-list", type = FileListElement.class, required = false)
	private FileListElement downloadFileList = new FileListElement();

	@Element(name = "files-not-to-add-list", type = FileListElement.class, required = false)
	private FileListElement filesNotToAddList = new FileListElement();

	/**
	 * Rename entries use their own holder type, FileRenamedListElement, not FileListElement.
	 */
	@Element(name = "rename-list", type = FileRenamedListElement.class, required = false)
	private FileRenamedListElement renameList = new FileRenamedListElement();

	public FileListElement getDeletedFileList() {
		return deletedFileList;
	}

	public void setDeletedFileList(FileListElement deletedFileList) {
		this.deletedFileList = deletedFileList;
	}

	/**
	 * Gets the list of the files to be downloaded to the client.
	 * 
	 * @return the downloadFileList
	 */
	public FileListElement getDownloadFileList() {
		return downloadFileList;
	}

	/**
	 * Sets the list of the files to be downloaded to the client.
	 * 
	 * @param downloadFileList
	 *            the downloadFileList to set
	 */
	public void setDownloadFileList(FileListElement downloadFileList) {
		this.downloadFileList = downloadFileList;
	}
	
	public FileListElement getFilesNotToAddList() {
		return filesNotToAddList;
	}

	public void setFilesNotToAddList(FileListElement filesNotToAddList) {
		this.filesNotToAddList = filesNotToAddList;
	}

	public FileRenamedListElement getRenameList() {
		return renameList;
	}

	public void setRenameList(FileRenamedListElement renameList) {
		this.renameList = renameList;
	}
	
	

	@Override
	public String toString() {
		// The text relies on each holder's own toString, and it leaves out the token and error
		// fields inherited from BaseElement.
		return "CrawlResponseElement [deletedFileList=" + deletedFileList + ", downloadFileList=" + downloadFileList
				+ ", filesNotToAddList=" + filesNotToAddList + ", renameList=" + renameList + "]";
	}




}
