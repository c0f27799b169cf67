/*
 * Wraps one optional file list under a "backup-response" root. The list starts empty, so the
 * getter returns an empty list, not null, when the XML lacks it.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "backup-response")
public class BackupListResponseElement {

    @Element(name = "files-not-to-add-list", type = FileListElement.class, required = false)
    private FileListElement filesNotToAddList = new FileListElement();

    public FileListElement getFilesNotToAddList() {
		return filesNotToAddList;
	}

	public void setFilesNotToAddList(FileListElement filesNotToAddList) {
		this.filesNotToAddList = filesNotToAddList;
	}

}
