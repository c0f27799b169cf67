/*
 * Extends the policy bean with sync settings: an automatic-sync value kept as text, a sync
 * interval, a network throttle speed and a client dedup flag, all behind plain accessors with
 * zero, false or null defaults.
 */
package com.zallavia.epa.core.to;

public class SyncPolicyTo extends PolicyTo {
	private String automaticSync;
	private int syncInterval;
	private float networkThrottleSpeed;
	/**
	 * The accessors are isClientDedupEnabled and setClientDedupEnabled, so the bean property is
	 * clientDedupEnabled.
	 */
	private boolean isClientDedupEnabled;

	public float getNetworkThrottleSpeed() {
		return networkThrottleSpeed;
	}

	public void setNetworkThrottleSpeed(float networkThrottleSpeed) {
		this.networkThrottleSpeed = networkThrottleSpeed;
	}

	public String getAutomaticSync() {
		return automaticSync;
	}

	public void setAutomaticSync(String automaticSync) {
		this.automaticSync = automaticSync;
	}

	public int getSyncInterval() {
		return syncInterval;
	}

	public void setSyncInterval(int syncInterval) {
		this.syncInterval = syncInterval;
	}

	public boolean isClientDedupEnabled() {
		return isClientDedupEnabled;
	}

	/**
	 * @param isClientDedupEnabled the isClientDedupEnabled to set
	 */
	public void setClientDedupEnabled(boolean isClientDedupEnabled) {
		this.isClientDedupEnabled = isClientDedupEnabled;
	}
}
