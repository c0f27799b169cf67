package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element of inclusions list.  This XML element is of 
 * type "inclusionsList". 
 * 
 *
 */
@Root(name="inclusionsList")
public class InclusionElement {
  /**
   * The root and the list share the name "inclusionsList". The list is inline, so filter entries
   * sit directly under the root with no second element of that name.
   */
  @ElementList(name="inclusionsList",inline=true,type=InclusionFilterElement.class, required=false)
  private List<InclusionFilterElement> inclusionList = new ArrayList<InclusionFilterElement>();

  /**
 * @return the inclusionList
 */
public List<InclusionFilterElement> getInclusionList() {
	return inclusionList;
}

/**
 * @param inclusionList the inclusionList to set
 */
public void setInclusionList(List<InclusionFilterElement> inclusionList) {
	this.inclusionList = inclusionList;
}

  
  
}
