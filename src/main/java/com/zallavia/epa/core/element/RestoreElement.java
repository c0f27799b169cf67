/*
 * Holds the settings and running progress of one restore request. Fields that carry @Element are
 * read from and written to a <restore> XML element by the Simple XML framework. strict=false on
 * the root lets the reader ignore child elements this class does not map. The other fields have no
 * annotation, so the mapping skips them; they exist only as in-memory state that other code sets
 * and reads through the getters and setters. Every accessor is a plain get or set with no checks
 * or conversion.
 */
package com.zallavia.epa.core.element;

import com.zallavia.epa.core.to.FileTO;

import java.util.Set;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "restore", strict = false)
public class RestoreElement {

	@Element(name = "cloud-name")
	private String cloudName;
	
	@Element(name = "restoreBatchId")
	private String restoreBatchId;
	
	/**
	 * Kept as a String, not a number, and starts at "0". Callers that count restores must parse
	 * the value and store it back themselves. It is not mapped to XML.
	 */
	private String restoreCount = "0";
	
	private String fileBeingRestored;
	
	/**
	 * Optional elements keep their "" initializer when they are absent from the XML, so these
	 * paths read as empty rather than null.
	 */
	@Element(name = "device-path", required = false)
	private String devicePath = "";
	
	@Element(name = "file-name", required = false)
	private String fileName = "";
	
	@Element(name = "deviceUUID")
	private String deviceUUid;
	
	private String destinationPath = "";
	
	private String fileUserOwner;
	
	/**
	 * Required despite the "" initializer. The default only matters for objects built in code,
	 * because a read without a backupId element fails.
	 */
	@Element(name = "backupId")
	private String fileBackupId = "";
	
	/**
	 * Required boolean, so the XML must supply it. The Java default of false applies only to
	 * objects created directly.
	 */
	@Element(name = "downloadAllVersions")
	private boolean restoreAllVersions;
	
	/**
	 * None of the fields from here on is mapped, so none of these values survives a write to XML
	 * and a read back.
	 */
	private String selectedDevicePath = "";

	private boolean restoreInterrupted;
	
	private String restoreTillDate;

	private long totalRestoredSize;
	
	private boolean deleteRestoreEvent;
	
	private String restoredFolder;
	
	private int totalFolderTorestore;
	
	private int restoredFolderCount;
	
	private String selectedDestinationPath = "";
	
	private boolean restoreDeletedFiles;
	
	private boolean overwriteNewerFiles;
	
	private boolean restoreToOnedrive; 
	
	private long restoreStartTime;
	
	private long totalRestorableSize;

	private long crawlTimestamp;
	
	/**
	 * Null until setRestoredFiles is called. The getter returns the stored set itself, so callers
	 * that change it change this object's set.
	 */
	private Set<FileTO> restoredFiles;
	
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

	public boolean isRestoreDeletedFiles() {
		return restoreDeletedFiles;
	}

	public void setRestoreDeletedFiles(boolean restoreDeletedFiles) {
		this.restoreDeletedFiles = restoreDeletedFiles;
	}

	public boolean isOverwriteNewerFiles() {
		return overwriteNewerFiles;
	}

	public void setOverwriteNewerFiles(boolean overwriteNewerFiles) {
		this.overwriteNewerFiles = overwriteNewerFiles;
	}

	public boolean isRestoreToOnedrive() {
		return restoreToOnedrive;
	}

	public void setRestoreToOnedrive(boolean restoreToOnedrive) {
		this.restoreToOnedrive = restoreToOnedrive;
	}

	

	public long getTotalRestorableSize() {
		return totalRestorableSize;
	}

	public void setTotalRestorableSize(long totalRestorableSize) {
		this.totalRestorableSize = totalRestorableSize;
	}
	
	public long getRestoreStartTime() {
		return restoreStartTime;
	}

	public void setRestoreStartTime(long restoreStartTime) {
		this.restoreStartTime = restoreStartTime;
	}

	public long getCrawlTimestamp() {
		return crawlTimestamp;
	}

	public void setCrawlTimestamp(long crawlTimestamp) {
		this.crawlTimestamp = crawlTimestamp;
	}

	public Set<FileTO> getRestoredFiles() {
		return restoredFiles;
	}

	public void setRestoredFiles(Set<FileTO> restoredFiles) {
		this.restoredFiles = restoredFiles;
	}
}
