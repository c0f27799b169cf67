/*
 * Carries a single endpoint interface preference string inside an endpoint-interface-preferences
 * element. The string is optional and stays null when the element is absent.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="endpoint-interface-preferences")
public class EndpointUIPreferencesElement {

	@Element(name = "endpoint-interface-preference", required = false)
	private String endpointUiPreference;


	public String getEndpointUiPreference() {
		return endpointUiPreference;
	}

	public void setEndpointUiPreference(String endpointUiPreferences) {
		this.endpointUiPreference = endpointUiPreferences;
	}
	
}
