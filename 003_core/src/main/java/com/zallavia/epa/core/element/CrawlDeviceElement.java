/*
 * Models a crawl's result as XML under a "crawl" root, grouping the deleted, modified and new
 * files, each as its own file list, with two timestamps. Every mapped field is required, so Simple
 * XML rejects a document missing any of them and will not write one with a null field. The file
 * lists start empty, which keeps their getters non-null until a setter passes null. The token and
 * error fields inherited from BaseElement carry no annotations there, so Simple XML leaves them
 * out of the XML.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An element used to capture the information about a crawl result.
 * 
 */
@Root(name = "crawl")
public class CrawlDeviceElement extends BaseElement {

	@Element(name = "deleted-file-list")
	private FileListElement deletedFileList = new FileListElement();

	@Element(name = "modified-file-list")
	private FileListElement modifiedFileList = new FileListElement();

	@Element(name = "new-file-list")
	private FileListElement newFilesToAddList = new FileListElement();

	/**
	 * Starts null and is required, so a caller must set it before serializing; the value is kept
	 * as an unparsed string.
	 */
	@Element(name = "last-succesful-crawl-timestamp")
	private String lastsuccessfulCrawlTimeStamp = null;

	/**
	 * Also required and initially null, so it must be set, like the previous timestamp, before the
	 * element is written.
	 */
	@Element(name = "crawl-timestamp")
	private String currentCrawlTimestamp = null;
	

	public FileListElement getDeletedFileList() {
		return deletedFileList;
	}

	/**
	 * Stores the given list reference as is; passing null makes the required element fail on
	 * write.
	 */
	public void setDeletedFileList(FileListElement deletedFileList) {
		this.deletedFileList = deletedFileList;
	}

	public FileListElement getModifiedFileList() {
		return modifiedFileList;
	}

	public void setModifiedFileList(FileListElement modifiedFileList) {
		this.modifiedFileList = modifiedFileList;
	}

	public FileListElement getNewFilesToAddList() {
		return newFilesToAddList;
	}

	public void setNewFilesToAddList(FileListElement newFilesToAddList) {
		this.newFilesToAddList = newFilesToAddList;
	}

	public String getLastsuccessfulCrawlTimeStamp() {
		return lastsuccessfulCrawlTimeStamp;
	}

	public void setLastsuccessfulCrawlTimeStamp(String lastsuccessfulCrawlTimeStamp) {
		this.lastsuccessfulCrawlTimeStamp = lastsuccessfulCrawlTimeStamp;
	}

	public String getCurrentCrawlTimestamp() {
		return currentCrawlTimestamp;
	}

	public void setCurrentCrawlTimestamp(String currentCrawlTimestamp) {
		this.currentCrawlTimestamp = currentCrawlTimestamp;
	}

}
