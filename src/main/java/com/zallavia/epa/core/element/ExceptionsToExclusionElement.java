/*
 * Groups ExceptionsToExclusionsFolderPathElement entries under an exceptionsToExclusionsList root,
 * with each entry written inline and no wrapper element.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "exceptionsToExclusionsList")
public class ExceptionsToExclusionElement {

	/**
	 * The list is initialised empty, so a document with no entries still gives callers a list to
	 * iterate, unless the setter stores null.
	 */
	@ElementList(name = "exceptionsToExclusions", inline = true, type = ExceptionsToExclusionsFolderPathElement.class, required = false)
	private List<ExceptionsToExclusionsFolderPathElement> exceptionalFolderPathList = new ArrayList<ExceptionsToExclusionsFolderPathElement>();

	public List<ExceptionsToExclusionsFolderPathElement> getExceptionalFolderPathList() {
		return exceptionalFolderPathList;
	}

	public void setExceptionalFolderPathList(
			List<ExceptionsToExclusionsFolderPathElement> exceptionalFolderPathList) {
		this.exceptionalFolderPathList = exceptionalFolderPathList;
	}

}
