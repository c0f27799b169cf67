/*
 * Collects EndpointUiDisabledPreferencesElement entries under an
 * endpoint-interface-disabled-preference-list root. It mirrors the enabled-preferences list, using
 * separate element names.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "endpoint-interface-disabled-preference-list")
public class EndpointUiDisabledListElement {
	
	/**
	 * The field name starts with a capital letter, so the setter assigns it without this; the
	 * parameter differs from it only in case. The list starts empty, so a read without entries
	 * gives an empty list.
	 */
	@ElementList(name = "endpoint-interface-disabled-preferences", inline = true, type = EndpointUiDisabledPreferencesElement.class, required = false)
	private List<EndpointUiDisabledPreferencesElement> EndpointDisabledPreferencesList = new ArrayList<EndpointUiDisabledPreferencesElement>();

	public List<EndpointUiDisabledPreferencesElement> getEndpointDisabledPreferencesList() {
		return EndpointDisabledPreferencesList;
	}

	public void setEndpointDisabledPreferencesList(List<EndpointUiDisabledPreferencesElement> endpointDisabledPreferencesList) {
		EndpointDisabledPreferencesList = endpointDisabledPreferencesList;
	}
}
