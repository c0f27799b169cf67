package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Both child elements are required by default, so reading XML without either one fails.
 */
@Root(name = "rw-element")
public class RwResultElement {

	@Element(name = "filePath")
	String filePath;

	/**
	 * This is a primitive, so it reads as false whenever it is never set.
	 */
	@Element(name = "fileEncrypted")
	boolean fileEncrypted;

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath
	 *            the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @return the fileEncrypted
	 */
	public boolean isFileEncrypted() {
		return fileEncrypted;
	}

	/**
	 * @param fileEncrypted
	 *            the fileEncrypted to set
	 */
	public void setFileEncrypted(boolean fileEncrypted) {
		this.fileEncrypted = fileEncrypted;
	}
}
