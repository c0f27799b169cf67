/*
 * Holds folder paths as an inline list of FolderPathElement under a "backupFolderList" root.
 * BackupPolicyElement uses it as the item type of its own inline list. The list starts empty and
 * is optional.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "backupFolderList")
public class BkPolicyFolderPathElement {

	@ElementList(name = "backupFolderList", inline = true, type = FolderPathElement.class, required = false)
	private List<FolderPathElement> folderPathList = new ArrayList<FolderPathElement>();

	public List<FolderPathElement> getFolderPathList() {
		return folderPathList;
	}

	public void setFolderPathList(List<FolderPathElement> folderPathList) {
		this.folderPathList = folderPathList;
	}

}
