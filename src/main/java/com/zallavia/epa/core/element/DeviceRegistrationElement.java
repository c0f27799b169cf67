/*
 * Bundles one device's info with its group backup policy and its sync policy under a dev-reg-info
 * root. Each child is optional, so any of the three may be null after reading.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Without strict=false, this root uses Simple's default strict reading: unmapped child elements
 * fail the read instead of being skipped, as DeviceElement's root allows.
 */
@Root(name = "dev-reg-info")
public class DeviceRegistrationElement {
	
	@Element(name = "device-info", required = false)
	DeviceElement deviceElement = null;
	
	@Element(name = "bs-group-policy-element", required = false)
	private GroupPolicyElement backupPolicyElement;
	
	@Element(name = "bs-group-sync-policy-element", required = false)
	private SyncPolicyElement syncPolicyElement;

	public DeviceElement getDeviceElement() {
		return deviceElement;
	}

	public void setDeviceElement(DeviceElement deviceElement) {
		this.deviceElement = deviceElement;
	}

	public GroupPolicyElement getBackupPolicyElement() {
		return backupPolicyElement;
	}

	public void setBackupPolicyElement(GroupPolicyElement backupPolicyElement) {
		this.backupPolicyElement = backupPolicyElement;
	}

	public SyncPolicyElement getSyncPolicyElement() {
		return syncPolicyElement;
	}

	public void setSyncPolicyEelement(SyncPolicyElement syncPolicyElement) {
		this.syncPolicyElement = syncPolicyElement;
	}

	
}
