/*
 * Holds a name, written as throttling-name, and a list of GatewayNameElement entries, and extends
 * BaseElement.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "bsPrivacyGatewayElementsList")
public class GatewayElement extends BaseElement {

	/**
	 * The list is not inline, so its entries sit inside a wrapping bsPrivacyGatewayElementsList
	 * element nested within the root of the same name. It starts empty, so a read with no list
	 * gives an empty one.
	 */
	@ElementList(name = "bsPrivacyGatewayElementsList", required = false)
	private List<GatewayNameElement> gatewayList = new ArrayList<GatewayNameElement>();

	@Element(name = "throttling-name", required = false)
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<GatewayNameElement> getGatewayList() {
		return gatewayList;
	}

	public void setGatewayList(List<GatewayNameElement> gatewayList) {
		this.gatewayList = gatewayList;
	}
}
