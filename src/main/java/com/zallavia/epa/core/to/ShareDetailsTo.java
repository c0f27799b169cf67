/*
 * Holds a policy's sharing settings. Every value, including the flag-like ones and the expiry
 * period, is a String with no parsing or defaults, so each reads null until set.
 */
package com.zallavia.epa.core.to;

public class ShareDetailsTo {

	private String isComplexPassword;
	private String policyName;
	/**
	 * A String that this class neither parses nor gives a unit.
	 */
	private String expiryPeriod;
	private String isHighSecure;
	private String shareEnabled;

	public String getIsComplexPassword() {
		return isComplexPassword;
	}

	public void setIsComplexPassword(String isComplexPassword) {
		this.isComplexPassword = isComplexPassword;
	}

	public String getExpiryPeriod() {
		return expiryPeriod;
	}

	public void setExpiryPeriod(String expiryPeriod) {
		this.expiryPeriod = expiryPeriod;
	}

	public String getIsHighSecure() {
		return isHighSecure;
	}

	public void setIsHighSecure(String isHighSecure) {
		this.isHighSecure = isHighSecure;
	}

	public String getShareEnabled() {
		return shareEnabled;
	}

	public void setShareEnabled(String shareEnabled) {
		this.shareEnabled = shareEnabled;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

}
