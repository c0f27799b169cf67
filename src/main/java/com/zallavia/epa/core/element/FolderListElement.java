/*
 * Holds FolderInfoElement entries inline under a folder-list root. The field is the plural
 * folderListElements, while the accessors use the singular FolderListElement. The list starts
 * empty.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "folder-list")
public class FolderListElement {

	@ElementList(name = "folder-info", inline = true, type = FolderInfoElement.class, required = false)
	private List<FolderInfoElement> folderListElements = new ArrayList<FolderInfoElement>();

	public List<FolderInfoElement> getFolderListElement() {
		return folderListElements;
	}

	public void setFolderListElement(List<FolderInfoElement> folderListElement) {
		this.folderListElements = folderListElement;
	}

}
