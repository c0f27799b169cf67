/*
 * Groups the settings that describe one container for a policy: location, name, type, group, port,
 * user name, password and a previous timestamp. Each is a String with a plain getter and setter,
 * and nothing is validated or converted, so any field never set reads as null.
 */
package com.zallavia.epa.core.to;

public class ContainerDetailsTo {

	private String policyname;
	private String containerLocation;
	private String containerName;
	private String containerType;
	private String groupName;
	/**
	 * Held in a String exactly as given and returned unchanged by its getter.
	 */
	private String containerPassword;
	/**
	 * Kept as a String, so a caller needing a number must parse it and handle null or non-digit
	 * text.
	 */
	private String containerPort;
	private String containerUserName;
	/**
	 * Stored as text with no format enforced here, so comparing two values requires the caller to
	 * know the format used when each was set.
	 */
	private String prevTimesamp;

	public String getPolicyname() {
		return policyname;
	}

	public void setPolicyname(String policyname) {
		this.policyname = policyname;
	}

	public String getContainerLocation() {
		return containerLocation;
	}

	public void setContainerLocation(String containerLocation) {
		this.containerLocation = containerLocation;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getContainerPassword() {
		return containerPassword;
	}

	public void setContainerPassword(String containerPassword) {
		this.containerPassword = containerPassword;
	}

	public String getContainerPort() {
		return containerPort;
	}

	public void setContainerPort(String containerPort) {
		this.containerPort = containerPort;
	}

	public String getContainerUserName() {
		return containerUserName;
	}

	public void setContainerUserName(String containerUserName) {
		this.containerUserName = containerUserName;
	}

	public String getPrevTimesamp() {
		return prevTimesamp;
	}

	public void setPrevTimesamp(String prevTimesamp) {
		this.prevTimesamp = prevTimesamp;
	}

}
