/*
 * Carries one restore request under the XML root restore. It mixes elements that the Simple XML
 * framework reads and writes with unannotated fields that the framework ignores, which hold
 * progress state such as counts, sizes and the file currently being restored. Five elements are
 * required: cloud-name, restoreBatchId, deviceUUID, backupId and downloadAllVersions. A document
 * missing any of them fails to deserialize. Writing also fails while cloudName, restoreBatchId or
 * deviceUUid is still null, and all three start null.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class used for restore purpose and action
 * 
 */
@Root(name = "restore")
public class RestoreElement {

	@Element(name = "cloud-name")
	private String cloudName;

	@Element(name = "restoreBatchId")
	private String restoreBatchId;

	/**
	 * Count kept as a String starting at "0", so a caller can parse it as a number even before the
	 * first set. It is not part of the XML, so a freshly read instance shows "0".
	 */
	private String restoreCount = "0";

	private String fileBeingRestored;

	/**
	 * Optional with an empty-string default, so a missing device-path gives "" rather than null;
	 * the same holds for file-name below.
	 */
	@Element(name = "device-path", required = false)
	private String devicePath = "";

	@Element(name = "file-name", required = false)
	private String fileName = "";

	@Element(name = "deviceUUID")
	private String deviceUUid;

	/**
	 * Not mapped to XML, like every unannotated field here, so its value never travels with the
	 * serialized request.
	 */
	private String destinationPath = "";
	
	private String fileUserOwner;
	
	/**
	 * Required like cloud-name, but it starts as an empty string. Writing an instance whose id was
	 * never set therefore still succeeds and emits an empty backupId element.
	 */
	@Element(name="backupId")
	private String fileBackupId="";
	
	/**
	 * Required but primitive, so writing it always succeeds; reading a document that omits
	 * downloadAllVersions fails instead of defaulting to false.
	 */
	@Element(name="downloadAllVersions")
	private boolean restoreAllVersions;

	private String selectedDevicePath = "";
	
	private boolean restoreInterrupted;
	
	private String restoreTillDate;
	
	/**
	 * Running total held only in memory; it is 0 on any new or deserialized instance.
	 */
	private long totalRestoredSize;
	
	private boolean deleteRestoreEvent;
	
	private String restoredFolder;
	
	/**
	 * Together with restoredFolderCount, starts at 0 on every new or deserialized instance because
	 * neither is mapped to XML.
	 */
	private int totalFolderTorestore;
	
	private int restoredFolderCount;
	
	private String selectedDestinationPath = "";

	public String getRestoreCount() {
		return restoreCount;
	}

	public void setRestoreCount(String restoreCount) {
		this.restoreCount = restoreCount;
	}

	public String getFileBeingRestored() {
		return fileBeingRestored;
	}

	public void setFileBeingRestored(String fileBeingRestored) {
		this.fileBeingRestored = fileBeingRestored;
	}

	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDeviceUUid() {
		return deviceUUid;
	}

	public void setDeviceUUid(String deviceUUid) {
		this.deviceUUid = deviceUUid;
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}

	public boolean isRestoreAllVersions() {
		return restoreAllVersions;
	}

	public void setRestoreAllVersions(boolean restoreAllVersions) {
		this.restoreAllVersions = restoreAllVersions;
	}

	public String getRestoreBatchId() {
		return restoreBatchId;
	}

	public void setRestoreBatchId(String restoreBatchId) {
		this.restoreBatchId = restoreBatchId;
	}

	public String getFileUserOwner() {
		return fileUserOwner;
	}

	public void setFileUserOwner(String fileUserOwner) {
		this.fileUserOwner = fileUserOwner;
	}

	public String getFileBackupId() {
		return fileBackupId;
	}

	public void setFileBackupId(String fileBackupId) {
		this.fileBackupId = fileBackupId;
	}

	public String getCloudName() {
		return cloudName;
	}

	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	public String getSelectedDevicePath() {
		return selectedDevicePath;
	}

	public void setSelectedDevicePath(String selectedDevicePath) {
		this.selectedDevicePath = selectedDevicePath;
	}

	public boolean isRestoreInterrupted() {
		return restoreInterrupted;
	}

	public void setRestoreInterrupted(boolean restoreInterrupted) {
		this.restoreInterrupted = restoreInterrupted;
	}

	public String getRestoreTillDate() {
		return restoreTillDate;
	}

	public void setRestoreTillDate(String restoreTillDate) {
		this.restoreTillDate = restoreTillDate;
	}

	public long getTotalRestoredSize() {
		return totalRestoredSize;
	}

	public void setTotalRestoredSize(long totalRestoredSize) {
		this.totalRestoredSize = totalRestoredSize;
	}

	public boolean isDeleteRestoreEvent() {
		return deleteRestoreEvent;
	}

	public void setDeleteRestoreEvent(boolean deleteRestoreEvent) {
		this.deleteRestoreEvent = deleteRestoreEvent;
	}

	public String getRestoredFolder() {
		return restoredFolder;
	}

	public void setRestoredFolder(String restoredFolder) {
		this.restoredFolder = restoredFolder;
	}

	public int getTotalFolderTorestore() {
		return totalFolderTorestore;
	}

	public void setTotalFolderTorestore(int totalFolderTorestore) {
		this.totalFolderTorestore = totalFolderTorestore;
	}

	public int getRestoredFolderCount() {
		return restoredFolderCount;
	}

	public void setRestoredFolderCount(int restoredFolderCount) {
		this.restoredFolderCount = restoredFolderCount;
	}

	public String getSelectedDestinationPath() {
		return selectedDestinationPath;
	}

	public void setSelectedDestinationPath(String selectedDestinationPath) {
		this.selectedDestinationPath = selectedDestinationPath;
	}
	
}
