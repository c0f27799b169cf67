package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Connection details of one container a device backs up.
 */
@Root(name = "device-container")
public class DeviceContainerElement {

	@Element(name = "backupPolicyName", required = false)
	private String backupPolicyName;

	@Element(name = "groupName", required = false)
	private String groupName;

	@Element(name = "containerName", required = false)
	private String containerName;

	@Element(name = "containerLocation", required = false)
	private String containerLocation;

	@Element(name = "password", required = false)
	private String password;

	@Element(name = "port", required = false)
	private String port;

	@Element(name = "containerType", required = false)
	private String containerType;

	@Element(name = "username", required = false)
	private String username;

	public String getBackupPolicyName() {
		return backupPolicyName;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getContainerName() {
		return containerName;
	}

	public String getContainerLocation() {
		return containerLocation;
	}

	public String getPassword() {
		return password;
	}

	public String getPort() {
		return port;
	}

	public String getContainerType() {
		return containerType;
	}

	public String getUsername() {
		return username;
	}
}
