package com.zallavia.epa.core.to;

import com.zallavia.epa.core.element.DeviceRegistrationElement;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.SyncPolicyElement;

/**
 * Class which holds the device registration data.
 */
public class DeviceRegTo extends AADResponseTO{
	/**
	 * Set to null explicitly. The AAD constructor never assigns it, so it stays null on that path.
	 */
	private DeviceRegistrationElement deviceRegistrationElement = null;
	/**
	 * The only field that every constructor sets.
	 */
	private int status;
	/**
	 * Feature switches arrive as strings, not booleans, so callers compare text values. Any of
	 * them is null when built by one of the shorter constructors.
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
	 * Set to 0 by the status-only and policy constructors, and left at the Java default 0 by the
	 * AAD constructor.
	 */
	private int uiVersion;
	private String serverBackupEnabled;
	private GroupPolicyElement backupPolicyElement;
	private SyncPolicyElement syncPolicyElement;
	/**
	 * False unless the full constructor passes true or the setter is called.
	 */
	private boolean userConsentGiven;
	private  String policyName;
	private  String deviceList;
	/**
	 * Whether the AAD sign-in uses the Graph API. No registration answer sets it, so it reads false.
	 */
	private boolean graphApiEnabledForAAD;
	/**
	 * constructor for device registration and deregistration operations
	 * 
	 * @param status
	 *            status for device registration and deregistration operations
	 * @param deviceRegistrationElement
	 *            deviceregistration element
	 * @param syncEnabled
	 *            whether sync feature is enabled for the policy which is
	 *            assigned to this device
	 * @param backupEnabled
	 *            whether backup feature is enabled for the policy which is
	 *            assigned to this device
	 * @param ldapEnabled
	 *            whether ldap authentication feature is enabled for the policy
	 *            which is assigned to this device
	 * @param deviceUUId
	 *            Device UUID assigned to this device
	 * @param restoreEnabled
	 *            whether restore feature is enabled for the policy which is
	 *            assigned to this device
	 *
	 */
	public DeviceRegTo(int status,
			DeviceRegistrationElement deviceRegistrationElement,
			String syncEnabled, String backupEnabled, String ldapEnabled,
			String deviceUUId, String restoreEnabled, String isDecoupled,String cloudName,
			String isExternalStorageSelected, int uiVersion,
			String serverBackupEnabled,GroupPolicyElement backupPolicyElement, 
			SyncPolicyElement syncPolicyElement, boolean userConsentGiven,String policyName,String deviceList) {
		// Stores every argument as given. There are no null checks, and object references such as
		// the policy elements are kept, not copied.
		this.deviceRegistrationElement = deviceRegistrationElement;
		this.status = status;
		this.syncEnabled = syncEnabled;
		this.backupEnabled = backupEnabled;
		this.ldapEnabled = ldapEnabled;
		this.deviceUUId = deviceUUId;
		this.restoreEnabled = restoreEnabled;
		this.isDecoupled = isDecoupled;
		this.cloudName=cloudName;
		this.isExternalStorageSelected=isExternalStorageSelected;
		this.uiVersion = uiVersion;
		this.serverBackupEnabled=serverBackupEnabled;
		this.backupPolicyElement=backupPolicyElement;
		this.syncPolicyElement=syncPolicyElement;
		this.userConsentGiven = userConsentGiven;
		this.policyName=policyName;
		this.deviceList=deviceList;
	}

	/**
	 * constructor for AAD redirection operations
	 */
	public DeviceRegTo(int status, String clientId, String tenantName,
			String redirectUri, String loginMode,
			String accessToken) {		
		// Only the status and the inherited AAD fields are set here. All registration fields keep
		// Java defaults: null strings, uiVersion 0, userConsentGiven false.
		this.status = status;
		setClientId(clientId);
		setEndPointRedirectUri(redirectUri);
		setTenantName(tenantName);
		setLoginMode(loginMode);
		setAccessToken(accessToken);
	}
	
	/**
	 * constructor carrying only a status
	 * 
	 * @param status
	 *            status of the operation
	 */
	public DeviceRegTo(int status) {
		// Delegates to the full constructor with nulls, uiVersion 0 and consent false. Every field
		// other than status then reads as null, 0 or false.
		this(status, null, null, null, null, null, null, null, null, null, 0,
				null, null, null,false,null,null);

	}
	public DeviceRegTo(int status,String policyName, String deviceList) {
		// Same defaults as the status-only form, but keeps the given policy name and device list.
		this(status, null, null, null, null, null, null, null, null, null, 0,
				null, null, null,false,policyName,deviceList);
	}
	/**
	 * <p>Getter for the field <code>deviceRegistrationElement</code>.</p>
	 *
	 * @return a {@link com.zallavia.epa.core.element.DeviceRegistrationElement} object.
	 */
	public DeviceRegistrationElement getDeviceRegistrationElement() {
		return deviceRegistrationElement;
	}

	/**
	 * <p>Setter for the field <code>deviceRegistrationElement</code>.</p>
	 *
	 * @param deviceRegistrationElement a {@link com.zallavia.epa.core.element.DeviceRegistrationElement} object.
	 */
	public void setDeviceRegistrationElement(
			DeviceRegistrationElement deviceRegistrationElement) {
		this.deviceRegistrationElement = deviceRegistrationElement;
	}

	/**
	 * <p>Getter for the field <code>syncEnabled</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getSyncEnabled() {
		return syncEnabled;
	}

	/**
	 * <p>Setter for the field <code>syncEnabled</code>.</p>
	 *
	 * @param syncEnabled a {@link java.lang.String} object.
	 */
	public void setSyncEnabled(String syncEnabled) {
		this.syncEnabled = syncEnabled;
	}

	/**
	 * <p>Getter for the field <code>backupEnabled</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getBackupEnabled() {
		return backupEnabled;
	}

	/**
	 * <p>Setter for the field <code>backupEnabled</code>.</p>
	 *
	 * @param backupEnabled a {@link java.lang.String} object.
	 */
	public void setBackupEnabled(String backupEnabled) {
		this.backupEnabled = backupEnabled;
	}

	/**
	 * <p>Getter for the field <code>status</code>.</p>
	 *
	 * @return a int.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * <p>Setter for the field <code>status</code>.</p>
	 *
	 * @param status a int.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * <p>Getter for the field <code>ldapEnabled</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getLdapEnabled() {
		return ldapEnabled;
	}

	/**
	 * <p>Setter for the field <code>ldapEnabled</code>.</p>
	 *
	 * @param ldapEnabled a {@link java.lang.String} object.
	 */
	public void setLdapEnabled(String ldapEnabled) {
		this.ldapEnabled = ldapEnabled;
	}

	/**
	 * <p>Getter for the field <code>deviceUUId</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getDeviceUUId() {
		return deviceUUId;
	}

	/**
	 * <p>Setter for the field <code>deviceUUId</code>.</p>
	 *
	 * @param deviceUUId a {@link java.lang.String} object.
	 */
	public void setDeviceUUId(String deviceUUId) {
		this.deviceUUId = deviceUUId;
	}

	/**
	 * <p>Getter for the field <code>restoreEnabled</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getRestoreEnabled() {
		return restoreEnabled;
	}

	/**
	 * <p>Setter for the field <code>restoreEnabled</code>.</p>
	 *
	 * @param restoreEnabled a {@link java.lang.String} object.
	 */
	public void setRestoreEnabled(String restoreEnabled) {
		this.restoreEnabled = restoreEnabled;
	}

	/**
	 * <p>Getter for the field <code>isDecoupled</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getIsDecoupled() {
		return isDecoupled;
	}

	/**
	 * <p>Setter for the field <code>isDecoupled</code>.</p>
	 *
	 * @param isDecoupled a {@link java.lang.String} object.
	 */
	public void setIsDecoupled(String isDecoupled) {
		this.isDecoupled = isDecoupled;
	}

	/**
	 * <p>Getter for the field <code>cloudName</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getCloudName() {
		return cloudName;
	}

	/**
	 * <p>Setter for the field <code>cloudName</code>.</p>
	 *
	 * @param cloudName a {@link java.lang.String} object.
	 */
	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	/**
	 * <p>getIsExternalStorageSelected.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getIsExternalStorageSelected() {
		return isExternalStorageSelected;
	}

	/**
	 * <p>setIsExternalStorageSelected.</p>
	 *
	 * @param isExternalStorageSelected a {@link java.lang.String} object.
	 */
	public void setIsExternalStorageSelected(String isExternalStorageSelected) {
		this.isExternalStorageSelected = isExternalStorageSelected;
	}

	/**
	 * <p>Getter for the field <code>uiVersion</code>.</p>
	 *
	 * @return a int.
	 */
	public int getUiVersion() {
		return uiVersion;
	}

	/**
	 * <p>Setter for the field <code>uiVersion</code>.</p>
	 *
	 * @param uiVersion a int.
	 */
	public void setUiVersion(int uiVersion) {
		this.uiVersion = uiVersion;
	}

	/**
	 * <p>Getter for the field <code>serverBackupEnabled</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getServerBackupEnabled() {
		return serverBackupEnabled;
	}

	/**
	 * <p>Setter for the field <code>serverBackupEnabled</code>.</p>
	 *
	 * @param serverBackupEnabled a {@link java.lang.String} object.
	 */
	public void setServerBackupEnabled(String serverBackupEnabled) {
		this.serverBackupEnabled = serverBackupEnabled;
	}

	/**
	 * <p>Getter for the field <code>backupPolicyElement</code>.</p>
	 *
	 * @return a {@link com.zallavia.epa.core.element.GroupPolicyElement} object.
	 */
	public GroupPolicyElement getBackupPolicyElement() {
		return backupPolicyElement;
	}

	/**
	 * <p>Setter for the field <code>backupPolicyElement</code>.</p>
	 *
	 * @param backupPolicyElement a {@link com.zallavia.epa.core.element.GroupPolicyElement} object.
	 */
	public void setBackupPolicyElement(GroupPolicyElement backupPolicyElement) {
		this.backupPolicyElement = backupPolicyElement;
	}

	/**
	 * <p>Getter for the field <code>syncPolicyElement</code>.</p>
	 *
	 * @return a {@link com.zallavia.epa.core.element.SyncPolicyElement} object.
	 */
	public SyncPolicyElement getSyncPolicyElement() {
		return syncPolicyElement;
	}

	/**
	 * <p>Setter for the field <code>syncPolicyElement</code>.</p>
	 *
	 * @param syncPolicyElement a {@link com.zallavia.epa.core.element.SyncPolicyElement} object.
	 */
	public void setSyncPolicy(SyncPolicyElement syncPolicyElement) {
		// The setter is named setSyncPolicy while the getter is getSyncPolicyElement. Code that
		// sets this field calls this name, and bean tools do not pair the two.
		this.syncPolicyElement = syncPolicyElement;
	}

	/**
	 * <p>isUserConsentGiven.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isUserConsentGiven() {
		return userConsentGiven;
	}

	/**
	 * <p>Setter for the field <code>userConsentGiven</code>.</p>
	 *
	 * @param userConsentGiven a boolean.
	 */
	public void setUserConsentGiven(boolean userConsentGiven) {
		this.userConsentGiven = userConsentGiven;
	}

	/**
	 * <p>Getter for the field <code>policyName</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getPolicyName() {
		return policyName;
	}

	/**
	 * <p>Setter for the field <code>policyName</code>.</p>
	 *
	 * @param policyName a {@link java.lang.String} object.
	 */
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	/**
	 * <p>Getter for the field <code>deviceList</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getDeviceList() {
		return deviceList;
	}

	/**
	 * <p>Setter for the field <code>deviceList</code>.</p>
	 *
	 * @param deviceList a {@link java.lang.String} object.
	 */
	public void setDeviceList(String deviceList) {
		this.deviceList = deviceList;
	}

	public boolean isGraphApiEnabledForAAD() {
		return graphApiEnabledForAAD;
	}
	
}
