/*
 * Carries the fields of a reply on top of whatever AADResponseTO already holds: a response text, a
 * numeric code, a token and a set of feature flags. Every field is set and read through plain
 * accessors with no validation. Most flags are Strings rather than booleans, so the caller decides
 * how to test them for truth, and each reads null until it is set.
 */
package com.zallavia.epa.core.to;

public class ResponseTO extends AADResponseTO {
	private String response = null;
	/**
	 * Starts at 0, so a reply whose code is never set reports 0.
	 */
	private int responseCode = 0;
	private String token = null;
	private String syncEnabled = null;
	private String backupEnabled = null;
	/**
	 * Set independently of backupEnabled, and nothing here keeps the two consistent.
	 */
	private String serverBackupEnabled = null;
	/**
	 * Exposed through getIsLDAPEnabled and setIsLDAPEnabled, so the JavaBeans property name keeps
	 * the prefix as isLDAPEnabled; the same holds for isDecoupled and isExternalStorageSelected.
	 */
	private String isLDAPEnabled = null;
	private String restoreEnabled = null;
	private String cloudName = null;
	private String isDecoupled = null;
	private String isExternalStorageSelected = null;
	private String policyName;
	/**
	 * A single String, and any list format inside it is left to producers and consumers.
	 */
	private String deviceList;
	/**
	 * Defaults to 1, unlike responseCode, so a reply that never calls setUiVersion still reports
	 * version 1.
	 */
	private int uiVersion = 1;
	/**
	 * A primitive, so it reads false until setUserConsentGiven(true) is called, and a value that
	 * was never set cannot be told apart from an explicit false.
	 */
	private boolean userConsentGiven;
	/**
	 * @return the serverBackupEnabled
	 */
	public String getServerBackupEnabled() {
		return serverBackupEnabled;
	}

	/**
	 * @param serverBackupEnabled
	 *            the serverBackupEnabled to set
	 */
	public void setServerBackupEnabled(String serverBackupEnabled) {
		this.serverBackupEnabled = serverBackupEnabled;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSyncEnabled() {
		return syncEnabled;
	}

	public void setSyncEnabled(String syncEnabled) {
		this.syncEnabled = syncEnabled;
	}

	public String getBackupEnabled() {
		return backupEnabled;
	}

	public void setBackupEnabled(String backupEnabled) {
		this.backupEnabled = backupEnabled;
	}

	public String getIsLDAPEnabled() {
		return isLDAPEnabled;
	}

	public void setIsLDAPEnabled(String isLDAPEnabled) {
		this.isLDAPEnabled = isLDAPEnabled;
	}

	/**
	 * @return the restoreEnabled
	 */
	public String getRestoreEnabled() {
		return restoreEnabled;
	}

	/**
	 * @param restoreEnabled
	 *            the restoreEnabled to set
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
	 * @param isDecoupled
	 *            the isDecoupled to set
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
	 * @param cloudName
	 *            the cloudName to set
	 */
	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	/**
	 * @return the isExternalStorageSelected
	 */
	public String getIsExternalStorageSelected() {
		return isExternalStorageSelected;
	}

	/**
	 * @param isExternalStorageSelected
	 *            the isExternalStorageSelected to set
	 */
	public void setIsExternalStorageSelected(String isExternalStorageSelected) {
		this.isExternalStorageSelected = isExternalStorageSelected;
	}
	
	/**
	 * @return the uiVersion
	 */
	public int getUiVersion() {
		return uiVersion;
	}

	/**
	 * @param uiVersion the uiVersion to set
	 */
	public void setUiVersion(int uiVersion) {
		this.uiVersion = uiVersion;
	}

	/**
	 * @return the userConsentGiven
	 */
	public boolean isUserConsentGiven() {
		return userConsentGiven;
	}

	/**
	 * @param userConsentGiven the userConsentGiven to set
	 */
	public void setUserConsentGiven(boolean userConsentGiven) {
		this.userConsentGiven = userConsentGiven;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(String deviceList) {
		this.deviceList = deviceList;
	}
}
