/*
 * Holds callout scripts as an inline list of CalloutScriptElement under a "calloutScriptList"
 * root. The list starts empty and is optional, so XML with no script entries reads as an empty
 * list and never as null.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "calloutScriptList")
public class BkPolicyCalloutScriptElement {

	@ElementList(name = "script", inline = true, type = CalloutScriptElement.class, required = false)
	private List<CalloutScriptElement> calloutScriptList = new ArrayList<CalloutScriptElement>();

	public List<CalloutScriptElement> getcalloutScriptList() {
		return calloutScriptList;
	}

	public void setcalloutScriptList(List<CalloutScriptElement> calloutScriptList) {
		this.calloutScriptList = calloutScriptList;
	}

}
