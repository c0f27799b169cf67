/*
 * Response object for device registration that adds registration details, feature switches, a UI
 * version and backup and sync policy elements to the fields inherited from AADResponseTO. Three
 * constructors fill different subsets: the full one sets every local field, and the status-only
 * one delegates to it with nulls and a zero UI version. The AAD one sets status plus the inherited
 * login fields and leaves the other local fields at their defaults. Callers therefore need to know
 * which constructor built an object before relying on a field being non-null.
 */
package com.zallavia.epa.core.to;

import com.zallavia.epa.core.element.DeviceRegistrationElement;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.SyncPolicyElement;

public class DeviceRegTo extends AADResponseTO {

	/**
	 * Explicitly null by default; only the full constructor or the setter fills it.
	 */
	private DeviceRegistrationElement deviceRegistrationElement = null;
	private int status;
	/**
	 * The enabled flags here are Strings, not booleans, so their values pass through unchanged
	 * from whatever the caller supplies.
	 */
	private String syncEnabled;
	private String backupEnabled;
	private String ldapEnabled;
	private String deviceUUId;
	private String restoreEnabled;
	private String isDecoupled;
	private String cloudName;
	private String isExternalStorageSelected;
	/**
	 * Plain int, so it reads 0 whenever the status-only or AAD constructor was used.
	 */
	private int uiVersion;
	private String serverBackupEnabled;
	private GroupPolicyElement backupPolicyElement;
	private SyncPolicyElement syncPolicyElement;

	/**
	 * Copies each argument into its field with no checks, so null arguments stay null; the
	 * parameter clouName is the one stored in cloudName.
	 */
	public DeviceRegTo(int status, DeviceRegistrationElement deviceRegistrationElement, String syncEnabled,
			String backupEnabled, String ldapEnabled, String deviceUUId, String restoreEnabled, String isDecoupled, String clouName,
			String isExternalStorageSelected, int uiVersion, String serverBackupEnabled, GroupPolicyElement backupPolicyElement, SyncPolicyElement syncPolicyElement) {
		this.deviceRegistrationElement = deviceRegistrationElement;
		this.status = status;
		this.syncEnabled = syncEnabled;
		this.backupEnabled = backupEnabled;
		this.ldapEnabled = ldapEnabled;
		this.deviceUUId = deviceUUId;
		this.restoreEnabled = restoreEnabled;
		this.isDecoupled = isDecoupled;
		this.cloudName = clouName;
		this.isExternalStorageSelected = isExternalStorageSelected;
		this.uiVersion = uiVersion;
		this.serverBackupEnabled = serverBackupEnabled;
		this.backupPolicyElement = backupPolicyElement;
		this.syncPolicyElement = syncPolicyElement;
	}
	
	/**
	 * Sets status locally and passes the other values through setters inherited from
	 * AADResponseTO. deviceRegistrationElement, the switch strings and the policy elements stay
	 * null, and uiVersion stays 0. The signature lists tenantName before redirectUri, so
	 * positional callers must follow that order.
	 */
	public DeviceRegTo(int status, String clientId, String tenantName,String redirectUri,String loginMode, String accessToken, boolean isGraphApienabledForAAD) {
		this.status = status;
		setClientId(clientId);
        setEndPointRedirectUri(redirectUri);
        setTenantName(tenantName);
        setLoginMode(loginMode);
        setAccessToken(accessToken);
        setGraphApiEnabledForAAD(isGraphApienabledForAAD);
	}

	/**
	 * Delegates to the full constructor, so for example new DeviceRegTo(5) yields status 5 with
	 * every reference field null and uiVersion 0.
	 */
	public DeviceRegTo(int status) {
		this(status, null, null, null, null, null, null, null, null, null,0,null, null, null);
	}

	/**
	 * @return the deviceRegistrationElement
	 */
	public DeviceRegistrationElement getDeviceRegistrationElement() {
		return deviceRegistrationElement;
	}

	/**
	 * @param deviceRegistrationElement the deviceRegistrationElement to set
	 */
	public void setDeviceRegistrationElement(DeviceRegistrationElement deviceRegistrationElement) {
		this.deviceRegistrationElement = deviceRegistrationElement;
	}

	/**
	 * @return the syncEnabled
	 */
	public String getSyncEnabled() {
		return syncEnabled;
	}

	/**
	 * @param syncEnabled the syncEnabled to set
	 */
	public void setSyncEnabled(String syncEnabled) {
		this.syncEnabled = syncEnabled;
	}

	/**
	 * @return the backupEnabled
	 */
	public String getBackupEnabled() {
		return backupEnabled;
	}

	/**
	 * @param backupEnabled the backupEnabled to set
	 */
	public void setBackupEnabled(String backupEnabled) {
		this.backupEnabled = backupEnabled;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the ldapEnabled
	 */
	public String getLdapEnabled() {
		return ldapEnabled;
	}

	/**
	 * @param ldapEnabled the ldapEnabled to set
	 */
	public void setLdapEnabled(String ldapEnabled) {
		this.ldapEnabled = ldapEnabled;
	}

	/**
	 * @return the deviceUUId
	 */
	public String getDeviceUUId() {
		return deviceUUId;
	}

	/**
	 * @param deviceUUId the deviceUUId to set
	 */
	public void setDeviceUUId(String deviceUUId) {
		this.deviceUUId = deviceUUId;
	}

	/**
	 * @return the restoreEnabled
	 */
	public String getRestoreEnabled() {
		return restoreEnabled;
	}

	/**
	 * @param restoreEnabled the restoreEnabled to set
	 */
	public void setRestoreEnabled(String restoreEnabled) {
		this.restoreEnabled = restoreEnabled;
	}

	/**
	 * @return the isDecoupled
	 */
	public String getIsDecoupled() {
		return isDecoupled;
	}

	/**
	 * @param isDecoupled the isDecoupled to set
	 */
	public void setIsDecoupled(String isDecoupled) {
		this.isDecoupled = isDecoupled;
	}

	/**
	 * @return the cloudName
	 */
	public String getCloudName() {
		return cloudName;
	}

	/**
	 * @param cloudName the cloudName to set
	 */
	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	public String getIsExternalStorageSelected() {
		return isExternalStorageSelected;
	}

	public void setIsExternalStorageSelected(String isExternalStorageSelected) {
		this.isExternalStorageSelected = isExternalStorageSelected;
	}

	public int getUiVersion() {
		return uiVersion;
	}

	public void setUiVersion(int uiVersion) {
		this.uiVersion = uiVersion;
	}

	public String getServerBackupEnabled() {
		return serverBackupEnabled;
	}

	public void setServerBackupEnabled(String serverBackupEnabled) {
		this.serverBackupEnabled = serverBackupEnabled;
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

	/**
	 * The setter for syncPolicyElement is named setSyncPolicy, so code looking up
	 * setSyncPolicyElement by name will not find it.
	 */
	public void setSyncPolicy(SyncPolicyElement syncPolicyElement) {
		this.syncPolicyElement = syncPolicyElement;
	}

	
}
