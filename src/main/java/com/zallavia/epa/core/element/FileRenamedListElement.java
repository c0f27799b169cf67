/*
 * Holds a list of RenamedElement entries written inline. The class has no @Root annotation, so
 * unlike its sibling list classes it fixes no root element name.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class FileRenamedListElement {

  @ElementList(name = "file", inline = true, type = RenamedElement.class, required = false)
  private List<RenamedElement> fileElementList = new ArrayList<RenamedElement>();

	public List<RenamedElement> getFileElementList() {
		return fileElementList;
	}

	public void setFileElementList(List<RenamedElement> fileElementList) {
		this.fileElementList = fileElementList;
	}

}
