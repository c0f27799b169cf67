/*
 * Carries a server reply: the fields inherited from AADResponseTO plus a response body, numeric
 * code, token and a set of feature switches. Each switch is a String that starts as null. A caller
 * must therefore check for null before comparing a switch's text.
 */
package com.zallavia.epa.core.to;

public class ResponseTO extends AADResponseTO {

	private String response = null;
	/**
	 * Starts at 0 and stays there until setResponseCode is called.
	 */
	private int responseCode = 0;
	private String token = null;
	private String syncEnabled = null;
	private String backupEnabled = null;
	private String serverBackupEnabled = null;
	/**
	 * The getter and setter keep the is prefix (getIsLDAPEnabled), so tools that follow bean
	 * naming see the property as isLDAPEnabled.
	 */
	private String isLDAPEnabled = null;
	private String restoreEnabled = null;
	private String cloudName = null;
	private String isDecoupled = null;
	private String isExternalStorageSelected = null;
	/**
	 * The only field with a non-default starting value: getUiVersion returns 1 when nothing has
	 * been set.
	 */
	private int uiVersion = 1;

	public String getServerBackupEnabled() {
		return serverBackupEnabled;
	}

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

	public String getRestoreEnabled() {
		return restoreEnabled;
	}

	public void setRestoreEnabled(String restoreEnabled) {
		this.restoreEnabled = restoreEnabled;
	}

	public String getIsDecoupled() {
		return isDecoupled;
	}

	public void setIsDecoupled(String isDecoupled) {
		this.isDecoupled = isDecoupled;
	}
	
	public String getCloudName() {
		return cloudName;
	}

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
}
