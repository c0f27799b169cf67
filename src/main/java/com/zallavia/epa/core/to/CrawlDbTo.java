/*
 * Pairs an activity ID with an image table name.
 */
package com.zallavia.epa.core.to;

public class CrawlDbTo {
	
	private long activityId = 0;
	private String imageTableName = null;
	
	/**
	 * Sets both fields to the same values as their initialisers, 0 and null, so every new object
	 * starts in that state.
	 */
	public CrawlDbTo(){
		this.activityId = 0;
		this.imageTableName = null;
	}
	
	public long getActivityId() {
		return activityId;
	}
	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
	public String getImageTableName() {
		return imageTableName;
	}
	public void setImageTableName(String imageTableName) {
		this.imageTableName = imageTableName;
	}
}
