/*
 * Wraps DeviceElement entries in a devices root, with inline=true placing each entry directly
 * under that root and no wrapper. The list starts empty, so a document with no entries still
 * yields a non-null list.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "devices")
public class DeviceListElement {

	@ElementList(name = "devices", inline = true, type = DeviceElement.class, required = false)
	private List<DeviceElement> deviceElementList = new ArrayList<DeviceElement>();

	public List<DeviceElement> getDeviceElementList() {
		return deviceElementList;
	}

	public void setDeviceElementList(List<DeviceElement> deviceElementList) {
		this.deviceElementList = deviceElementList;
	}

}
