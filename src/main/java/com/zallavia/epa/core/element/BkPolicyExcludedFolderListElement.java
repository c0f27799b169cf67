/*
 * Holds excluded folder paths as an inline list of ExcludedFolderPathElement under an
 * "excludedFolderList" root. Because the list is inline, its entries sit directly under the root.
 * An absent list reads as the initial empty ArrayList.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "excludedFolderList")
public class BkPolicyExcludedFolderListElement {

	@ElementList(name = "excludedFolderList", inline = true, type = ExcludedFolderPathElement.class, required = false)
	private List<ExcludedFolderPathElement> folderPathList = new ArrayList<ExcludedFolderPathElement>();

	public List<ExcludedFolderPathElement> getFolderPathList() {
		return folderPathList;
	}

	public void setFolderPathList(List<ExcludedFolderPathElement> folderPathList) {
		this.folderPathList = folderPathList;
	}

}
