/*
 * Holds one disabled endpoint interface preference string. The child element is named
 * endpoint-interface-disable-preference, without the d, inside an
 * endpoint-interface-disabled-preferences root.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "endpoint-interface-disabled-preferences")
public class EndpointUiDisabledPreferencesElement {
	

	@Element(name = "endpoint-interface-disable-preference", required = false)
	private String endpointdisabledPreference;


	public String getEndpointdisabledPreference() {
		return endpointdisabledPreference;
	}

	public void setEndpointdisabledPreference(String endpointdisabledPreference) {
		this.endpointdisabledPreference = endpointdisabledPreference;
	}
	

}
