package com.zallavia.epa.core.to;

/**
 * A DeviceTo with the values the restore screens display.
 */
public class DisplayTo extends DeviceTo {

	private String displayName;
	private long modifiedTime;
	/**
	 * Public because the restore window reads it directly.
	 */
	public boolean exists;
	private boolean blocked;
	private String isBaseFolder;
	private String storagePlace;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public void setIsBaseFolder(String isBaseFolder) {
		this.isBaseFolder = isBaseFolder;
	}

	public void setStoragePlace(String storagePlace) {
		this.storagePlace = storagePlace;
	}
}
