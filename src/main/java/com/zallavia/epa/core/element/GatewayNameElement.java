package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Name (host) and type of one privacy gateway of a policy.
 */
@Root(name = "bsPrivacyGatewayElement")
public class GatewayNameElement {

	@Element(name = "name", required = false)
	private String name;

	@Element(name = "type", required = false)
	private String type;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
