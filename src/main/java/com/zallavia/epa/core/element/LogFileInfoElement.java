package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Name, size and last modification time of one log file sent with a support request.
 */
@Root(name = "logFilesList")
public class LogFileInfoElement {

	@Element(name = "filename", required = false)
	private String filename;

	@Element(name = "size", required = false)
	private String size;

	@Element(name = "lastModified", required = false)
	private String lastModified;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
