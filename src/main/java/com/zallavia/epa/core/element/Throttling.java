/*
 * Maps one network throttling entry to and from XML via the Simple XML framework, under the root
 * element "network-throttlings". Every element is optional, so an absent element leaves its field
 * null. All values, including times and speeds, are kept as raw strings with no parsing or range
 * checks, so callers must interpret their units and formats themselves.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "network-throttlings")
public class Throttling extends BaseElement {

	/**
	 * The XML must use the element names given here, not the Java field names; for example,
	 * networkThrottlingName is read from network-throttling-name.
	 */
	@Element(name = "startTime", required = false)
	private String startTime;

	@Element(name = "location", required = false)
	private String location;

	@Element(name = "maxSpeed", required = false)
	private String maxSpeed;

	@Element(name = "network-throttling-name", required = false)
	private String networkThrottlingName;

	@Element(name = "endTime", required = false)
	private String endTime;

	@Element(name = "downloadSpeed", required = false)
	private String downloadSpeed;

	@Element(name = "uploadSpeed", required = false)
	private String uploadSpeed;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(String maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public String getNetworkThrottlingName() {
		return networkThrottlingName;
	}

	public void setNetworkThrottlingName(String networkThrottlingName) {
		this.networkThrottlingName = networkThrottlingName;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(String downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public String getUploadSpeed() {
		return uploadSpeed;
	}

	public void setUploadSpeed(String uploadSpeed) {
		this.uploadSpeed = uploadSpeed;
	}

}
