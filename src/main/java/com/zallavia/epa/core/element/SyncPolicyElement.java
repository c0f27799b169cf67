/*
 * Maps one sync-group policy element from XML onto PolicyElement plus the sync-specific fields
 * here, using the Simple XML framework. Every element is optional, so an absent value leaves a
 * String null, an int 0 and the boolean false. The root is not marked strict=false, so an unmapped
 * child element makes reading fail.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "blu-sync-group-sync-policyelement")
public class SyncPolicyElement extends PolicyElement {
	/**
	 * The complex-password, high-secure, share-enabled and sync-enable-automatic settings are kept
	 * as raw Strings, with no parsing or validation here.
	 */
	@Element(name="complex-password", required= false)
	private String isComplexPassword;
	
	@Element(name="expire-date", required= false)
	private String expiryPeriod;
	
	@Element(name="high-secure", required= false)
	private String isHighSecure;
	
	@Element(name="share-enabled", required= false)
	private String shareEnabled;

	@Element(name = "sync-enable-automatic", required = false)
	private String automaticSync;
	
	/**
	 * A missing sync-interval or status reads as 0, which callers cannot tell apart from an
	 * explicit 0 in the XML.
	 */
	@Element(name = "sync-interval",required = false)
	private int syncInterval;
	
	@Element(name = "status",required = false)
	private int status;
	
	@Element(name = "clientDedup",required = false)
	private boolean isClientDedupEnabled;
	
	public String getAutomaticSync() {
		return automaticSync;
	}

	public void setAutomaticSync(String automaticSync) {
		this.automaticSync = automaticSync;
	}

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

	public int getSyncInterval() {
		return syncInterval;
	}

	public void setSyncInterval(int syncInterval) {
		this.syncInterval = syncInterval;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isClientDedupEnabled() {
		return isClientDedupEnabled;
	}

	public void setClientDedupEnabled(boolean isClientDedupEnabled) {
		this.isClientDedupEnabled = isClientDedupEnabled;
	}


}
