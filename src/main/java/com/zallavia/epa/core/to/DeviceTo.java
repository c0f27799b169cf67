package com.zallavia.epa.core.to;

/**
 * A device, folder or file entry of a backup listing, as shown in the restore tables.
 * folder holds "true" or "false".
 */
public class DeviceTo {

	private String backupId;
	private String deviceId;
	private String deviceName;
	private String deviceOsType;
	private String deviceUid;
	private String fileName;
	private String filePath;
	private String fileUserOwner;
	private String folder;
	private String userName;
	private long size;
	private boolean quarantineDevice;

	public String getBackupId() {
		return backupId;
	}

	public void setBackupId(String backupId) {
		this.backupId = backupId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceOsType() {
		return deviceOsType;
	}

	public void setDeviceOsType(String deviceOsType) {
		this.deviceOsType = deviceOsType;
	}

	public String getDeviceUid() {
		return deviceUid;
	}

	public void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileUserOwner() {
		return fileUserOwner;
	}

	public void setFileUserOwner(String fileUserOwner) {
		this.fileUserOwner = fileUserOwner;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isQuarantineDevice() {
		return quarantineDevice;
	}

	public void setQuarantineDevice(boolean quarantineDevice) {
		this.quarantineDevice = quarantineDevice;
	}
}
