/*
 * Holds one policy group's settings as plain fields with getters and setters: versions, size
 * limits, resource use, refresh interval, chunking, compression, domain checks and hidden-file
 * skipping. No field has an initializer, so unset numbers read as zero, flags as false and strings
 * as null. SyncPolicyTo extends it with sync settings.
 */
package com.zallavia.epa.core.to;

public class PolicyTo {

	private String policyGroupName;
	private int maxVersions;
	/**
	 * An int, so the largest value it can hold is Integer.MAX_VALUE; this class does not state the
	 * unit.
	 */
	private int maxFileSize;
	/**
	 * Kept as a String, unlike the long timestamps elsewhere in this package, and nothing here
	 * parses it.
	 */
	private String lastModifiedTime;
	private int pftSize;
	/**
	 * A String rather than a boolean, so callers compare its text; no accepted values are defined
	 * here.
	 */
	private String pftEnabled;
	private int cpuUtilization;
	private int policyRefreshInterval;
	private boolean compressionEnabled;
	private int memoryUtilization;
	private int chunkSize;
	private String blukryptSelectionAlgorithm;
	
	// domain checking
	private boolean doaminCheckEnabled;
	/**
	 * One String holds the allowed domains. This class neither splits nor validates it, and it is
	 * stored independently of the doaminCheckEnabled flag.
	 */
	private String allowedDomains;
	
	/**
	 * The accessors drop the field's is prefix (isSkipHiddenFile, setSkipHiddenFile), following
	 * the usual bean pattern for a boolean property.
	 */
	private boolean isSkipHiddenFile;

	public String getPolicyGroupName() {
		return policyGroupName;
	}

	public void setPolicyGroupName(String policyGroupName) {
		this.policyGroupName = policyGroupName;
	}

	public int getMaxVersions() {
		return maxVersions;
	}

	public void setMaxVersions(int maxVersions) {
		this.maxVersions = maxVersions;
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public int getPftSize() {
		return pftSize;
	}

	public void setPftSize(int pftSize) {
		this.pftSize = pftSize;
	}

	public int getCpuUtilization() {
		return cpuUtilization;
	}

	public void setCpuUtilization(int cpuUtilization) {
		this.cpuUtilization = cpuUtilization;
	}

	public int getPolicyRefreshInterval() {
		return policyRefreshInterval;
	}

	public void setPolicyRefreshInterval(int policyRefreshInterval) {
		this.policyRefreshInterval = policyRefreshInterval;
	}

	public int getChunkSize() {
		return chunkSize;
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	public boolean isCompressionEnabled() {
		return compressionEnabled;
	}

	public void setCompressionEnabled(boolean compressionEnabled) {
		this.compressionEnabled = compressionEnabled;
	}

	public int getMemoryUtilization() {
		return memoryUtilization;
	}

	public void setMemoryUtilization(int memoryUtilization) {
		this.memoryUtilization = memoryUtilization;
	}

	public String getPftEnabled() {
		return pftEnabled;
	}

	public void setPftEnabled(String pftEnabled) {
		this.pftEnabled = pftEnabled;
	}

	public String getBlukryptSelectionAlgorithm() {
		return blukryptSelectionAlgorithm;
	}

	public void setBlukryptSelectionAlgorithm(String blukryptSelectionAlgorithm) {
		this.blukryptSelectionAlgorithm = blukryptSelectionAlgorithm;
	}

	public boolean isSkipHiddenFile() {
		return isSkipHiddenFile;
	}

	public void setSkipHiddenFile(boolean isSkipHiddenFile) {
		this.isSkipHiddenFile = isSkipHiddenFile;
	}
	
	public boolean isDoaminCheckEnabled() {
		return doaminCheckEnabled;
	}

	public String getAllowedDomains() {
		return allowedDomains;
	}

	public void setDoaminCheckEnabled(boolean doaminCheckEnabled) {
		this.doaminCheckEnabled = doaminCheckEnabled;
	}

	public void setAllowedDomains(String allowedDomains) {
		this.allowedDomains = allowedDomains;
	}

}
