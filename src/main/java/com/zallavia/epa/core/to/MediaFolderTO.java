/*
 * Describes a media folder by id, path, media type and last sync time, and uses the path alone as
 * its identity.
 */
package com.zallavia.epa.core.to;

public class MediaFolderTO {
	
	private int id;
	
	private String folderPath;

	private String mediaType;

	private long lastSyncTime = 0;

	/**
	 * Uses only folderPath, as equals does, so folderPath must be set before an instance is hashed
	 * or compared.
	 */
	@Override
	public int hashCode() {
		return folderPath.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof MediaFolderTO)) {
			return false;
		} else {
			// Folders with the same path but a different id, media type or sync time are equal, so
			// a HashSet ignores the second add.
			MediaFolderTO backupFolderTO = (MediaFolderTO) object;
			if (backupFolderTO.getFolderPath().equals(this.getFolderPath())) {
				return true;
			} else {
				return false;
			}
		}
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
