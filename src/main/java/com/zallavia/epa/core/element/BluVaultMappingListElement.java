/*
 * Collects BluVaultMappingElement items as an inline list under a "BluVaultList" root. The field,
 * getter and setter keep the ebms naming. An absent list reads as the initial empty ArrayList, so
 * the getter returns non-null after parsing.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The Class BluVaultMappingListElement.
 */
@Root(name = "BluVaultList")
public class BluVaultMappingListElement {

	@ElementList(name = "BluVaultNames", inline = true, type = BluVaultMappingElement.class, required = false)
	private List<BluVaultMappingElement> ebmsList = new ArrayList<BluVaultMappingElement>();

	public List<BluVaultMappingElement> getEBMSList() {
		return ebmsList;
	}

	public void setEBMSList(List<BluVaultMappingElement> eBMSList) {
		this.ebmsList = eBMSList;
	}
}
