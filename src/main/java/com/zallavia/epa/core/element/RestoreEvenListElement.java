/*
 * Holds the settings of a restore request as a mutable bean that the Simple XML framework reads
 * from and writes to a "restore-events-element" XML element, with each field bound by annotation
 * to a child element. Callers fill it through the setters or by deserialization and read it back
 * through the getters. No method does more than get or set one field, so any checking of values
 * lies with the code that uses it.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "restore-events-element")
public class RestoreEvenListElement {

	/**
	 * Optional string fields whose element is absent in the XML stay null, and Simple XML leaves
	 * null optional fields out when writing.
	 */
	@Element(name = "actionBy", required = false)
	private String actionBy;

	@Element(name = "actionOnDeviceUUID", required = false)
	private String actionOnDeviceUUID;

	@Element(name = "destinationDeviceUUID", required = false)
	private String destinationDeviceUUID;

	@Element(name = "destinationPath", required = false)
	private String destinationPath;

	/**
	 * An optional primitive keeps its initial value when its element is missing, so this reads
	 * false; primitives are always written out because they cannot be null.
	 */
	@Element(name = "inPlaceRestore", required = false)
	private boolean inPlaceRestore = false;

	/**
	 * Stays 0 when the element is missing from the XML.
	 */
	@Element(name = "restoreDataBefore", required = false)
	private long restoreDataBefore;

	@Element(name = "restoreAllVersions", required = false)
	private boolean restoreAllVersions = false;

	/**
	 * Starts as a fresh instance, so getFileElement returns non-null when the XML has no
	 * fileElement, unless a caller passes null to setFileElement.
	 */
	@Element(name = "fileElement", required = false)
	private FileElement fileElement = new FileElement();

	/**
	 * The annotation name, not the field name, decides the XML tag, so this field is read and
	 * written as "suspendBackup".
	 */
	@Element(name = "suspendBackup", required = false)
	private boolean isSuspendBackup = false;

	/**
	 * The only required element here: Simple XML rejects input that lacks noOfThreads instead of
	 * defaulting it to 0.
	 */
	@Element(name = "noOfThreads")
	private int noOfThreads;
	
	@Element(name = "actionOnDeviceType", required = false)
	private String actionOnDeviceType;
	
	@Element(name = "deviceId", required = false)
	private String deviceId;
	
	@Element(name = "restoreDeletedFiles", required = false)
	private boolean restoreDeletedFiles; 
	
	@Element(name = "overwriteNewerFiles", required = false)
	private boolean overwriteNewerFiles; 

	public String getActionBy() {
		return actionBy;
	}

	public void setActionBy(String actionBy) {
		this.actionBy = actionBy;
	}

	public String getActionOnDeviceUUID() {
		return actionOnDeviceUUID;
	}

	public void setActionOnDeviceUUID(String actionOnDeviceUUID) {
		this.actionOnDeviceUUID = actionOnDeviceUUID;
	}

	public String getDestinationDeviceUUID() {
		return destinationDeviceUUID;
	}

	public void setDestinationDeviceUUID(String destinationDeviceUUID) {
		this.destinationDeviceUUID = destinationDeviceUUID;
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}

	public boolean isInPlaceRestore() {
		return inPlaceRestore;
	}

	public void setInPlaceRestore(boolean inPlaceRestore) {
		this.inPlaceRestore = inPlaceRestore;
	}

	public long getRestoreDataBefore() {
		return restoreDataBefore;
	}

	public void setRestoreDataBefore(long restoreDataBefore) {
		this.restoreDataBefore = restoreDataBefore;
	}

	public boolean isRestoreAllVersions() {
		return restoreAllVersions;
	}

	public void setRestoreAllVersions(boolean restoreAllVersions) {
		this.restoreAllVersions = restoreAllVersions;
	}

	/**
	 * Returns the held instance itself, so changes made through it alter this object.
	 */
	public FileElement getFileElement() {
		return fileElement;
	}

	public void setFileElement(FileElement fileElement) {
		this.fileElement = fileElement;
	}

	public boolean isSuspendBackup() {
		return isSuspendBackup;
	}

	public void setSuspendBackup(boolean isSuspendBackup) {
		this.isSuspendBackup = isSuspendBackup;
	}

	public int getNoOfThreads() {
		return noOfThreads;
	}

	public void setNoOfThreads(int noOfThreads) {
		this.noOfThreads = noOfThreads;
	}

	public String getActionOnDeviceType() {
		return actionOnDeviceType;
	}

	public void setActionOnDeviceType(String actionOnDeviceType) {
		this.actionOnDeviceType = actionOnDeviceType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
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

}
