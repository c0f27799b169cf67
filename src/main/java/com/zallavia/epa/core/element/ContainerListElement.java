/*
 * Holds device containers as an inline list of DeviceContainerElement under a
 * "device-container-list-element" root. The list starts empty and is optional, so XML with no
 * containers reads as an empty list and never as null.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "device-container-list-element")
public class ContainerListElement {

	@ElementList(name = "device-container", inline = true, type = DeviceContainerElement.class, required = false)
	private List<DeviceContainerElement> deviceContainerElement = new ArrayList<DeviceContainerElement>();

	public List<DeviceContainerElement> getDeviceContainerElement() {
		return deviceContainerElement;
	}

	public void setDeviceContainerElement(List<DeviceContainerElement> deviceContainerElement) {
		this.deviceContainerElement = deviceContainerElement;
	}

}
