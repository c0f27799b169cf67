/*
 * Holds two float storage figures, a total size limit and the amount consumed, both 0 until set;
 * the class does not compare or convert them.
 */
package com.zallavia.epa.core.to;

public class CloudStorageTO {

	private float totalSizeLimit;
	private float consumedStorage;
		
	public float getTotalSizeLimit() {
		return totalSizeLimit;
	}
	
	public void setTotalSizeLimit(float totalSizeLimit) {
		this.totalSizeLimit = totalSizeLimit;
	}
	
	public float getConsumedStorage() {
		return consumedStorage;
	}
	
	public void setConsumedStorage(float consumedStorage) {
		this.consumedStorage = consumedStorage;
	}
	
}
