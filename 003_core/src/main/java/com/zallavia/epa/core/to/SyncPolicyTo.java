/*
 * Adds an automatic-sync switch, a sync interval and a network throttle speed to the policy
 * settings; every PolicyTo field and accessor is inherited unchanged.
 */
package com.zallavia.epa.core.to;

public class SyncPolicyTo extends PolicyTo{

	private String automaticSync;
	private int syncInterval;
	/**
	 * A float, so fractional speeds are kept; it reads 0.0 until set.
	 */
	private float networkThrottleSpeed;	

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

}
