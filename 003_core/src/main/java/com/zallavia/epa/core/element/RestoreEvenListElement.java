/*
 * Describes one restore action, read from and written to the XML element restore-events-element by
 * the Simple XML framework. It records who acted, on which device, where the data goes and how
 * many threads to use. Every element is optional except noOfThreads, so a document without that
 * one fails to deserialize. When any other element is missing, its field keeps its initial value.
 */
package com.zallavia.epa.core.element;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class is responsible Restore event list elements
 * 
 */
@Root(name = "restore-events-element")
public class RestoreEvenListElement {

	@Element(name = "actionBy", required = false)
	private String actionBy;
	
	@Element(name = "actionOnDeviceUUID", required = false)
	private String actionOnDeviceUUID;
	
	@Element(name = "destinationDeviceUUID", required = false)
	private String destinationDeviceUUID;
	
	@Element(name = "destinationPath", required = false)
	private String destinationPath;
	
	/**
	 * Explicitly false, matching the Java default; both this and restoreAllVersions read as false
	 * when their elements are missing.
	 */
	@Element(name = "inPlaceRestore", required = false)
	private boolean inPlaceRestore=false;
	
	/**
	 * Long read from restoreDataBefore; 0 when absent, which a caller cannot tell from an explicit
	 * 0.
	 */
	@Element(name = "restoreDataBefore", required = false)
	private long restoreDataBefore;

	@Element(name = "restoreAllVersions", required = false)
	private boolean restoreAllVersions=false;
	
	/**
	 * Starts as a new FileElement, so an absent fileElement gives a default-constructed object
	 * rather than null; calling setFileElement(null) would undo that.
	 */
	@Element(name = "fileElement", required = false)
	private FileElement fileElement=new FileElement();
	
	/**
	 * Field named isSuspendBackup but mapped to the XML name suspendBackup, with accessors
	 * isSuspendBackup and setSuspendBackup.
	 */
	@Element(name = "suspendBackup", required = false)
	private boolean isSuspendBackup = false;
	
	/**
	 * Required because it lacks required=false, so reading fails when noOfThreads is missing;
	 * being an int, it never blocks writing.
	 */
	@Element(name="noOfThreads")
	private int noOfThreads;
	
	@Element(name="actionOnDeviceType",required=false)
	private String actionOnDeviceType;
	
	@Element(name="deviceId",required=false)
	private String deviceId;
	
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
	 * @return the fileElement
	 */
	public FileElement getFileElement() {
		return fileElement;
	}

	/**
	 * @param fileElement the fileElement to set
	 */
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

	/**
	 * @return the actionOnDeviceType
	 */
	public String getActionOnDeviceType() {
		return actionOnDeviceType;
	}

	/**
	 * @param actionOnDeviceType the actionOnDeviceType to set
	 */
	public void setActionOnDeviceType(String actionOnDeviceType) {
		this.actionOnDeviceType = actionOnDeviceType;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	
}
