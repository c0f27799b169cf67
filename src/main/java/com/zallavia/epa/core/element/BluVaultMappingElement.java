/*
 * Maps a single required "bluvault-name" string under a "BluVaultNames" root.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The Class BluVaultMappingElement.
 */
@Root(name = "BluVaultNames")
public class BluVaultMappingElement {

    @Element(name = "bluvault-name")
    private String bluvaultName;

    public String getBluvaultName() {
		return bluvaultName;
	}

	/**
	 * Stores the value as given; a null name fails on write because the element is required.
	 */
	public void setBluvaultName(String ebmsName) {
		this.bluvaultName = ebmsName;
	}
}
