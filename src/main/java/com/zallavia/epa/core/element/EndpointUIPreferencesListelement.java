/*
 * Collects EndpointUIPreferencesElement entries under an endpoint-interface-preference-list root,
 * writing each one inline with no wrapper element.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "endpoint-interface-preference-list")
public class EndpointUIPreferencesListelement {

	/**
	 * The list starts empty, so callers can add entries directly. The setter replaces the whole
	 * list, and passing null leaves the getter returning null.
	 */
	@ElementList(name = "endpoint-interface-preferences", inline = true, type = EndpointUIPreferencesElement.class, required = false)
	private List<EndpointUIPreferencesElement> endpointUIPreferencesList = new ArrayList<EndpointUIPreferencesElement>();

	public List<EndpointUIPreferencesElement> getEndpointUIPreferencesList() {
		return endpointUIPreferencesList;
	}

	public void setEndpointUIPreferencesList(List<EndpointUIPreferencesElement> endpointUIPreferencesList) {
		this.endpointUIPreferencesList = endpointUIPreferencesList;
	}
	
}
