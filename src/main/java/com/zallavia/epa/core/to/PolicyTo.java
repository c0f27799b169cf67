/*
 * Holds one policy group's settings as a mutable JavaBean. Each private field has a getter and a
 * setter that store and return the value unchanged, with no checks, defaults or ranges enforced.
 * Until a setter runs, numeric fields read 0, boolean fields read false and String fields read
 * null. SyncPolicyTo extends it with sync-only settings, so an instance of either can be passed
 * where this type is expected.
 */
package com.zallavia.epa.core.to;

public class PolicyTo {
	private String policyGroupName;
	private int maxVersions;
	private int maxFileSize;
	/**
	 * Stored as text rather than as a time type, and nothing here parses it or checks its format.
	 */
	private String lastModifiedTime;
	private int pftSize;
	/**
	 * Kept as a String, unlike the boolean flags below, so callers must interpret its text
	 * themselves; null means it was never set.
	 */
	private String pftEnabled;
	private int cpuUtilization;
	private int policyRefreshInterval;
	private boolean compressionEnabled;
	private int memoryUtilization;
	private int chunkSize;
	private String blukryptSelectionAlgorithm;
	/**
	 * The accessors are isSkipHiddenFile and setSkipHiddenFile, so by JavaBeans rules the property
	 * is named skipHiddenFile, not isSkipHiddenFile; reflection-based mappers use that shorter
	 * name.
	 */
	private boolean isSkipHiddenFile;
	/**
	 * Read through isDoaminCheckEnabled and written through setDoaminCheckEnabled, so bean-based
	 * mapping sees the property under this exact spelling.
	 */
	private boolean doaminCheckEnabled;
	private boolean switchAgentPassword;
	/**
	 * Read and written as given; switchAgentPassword is a separate flag, and nothing here ties the
	 * two together.
	 */
	private String agentPassword;
	/**
	 * One String, and any list structure inside it is left to the callers.
	 */
	private String allowedDomains;
	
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

	/**
	 * @return the isSkipHiddenFile
	 */
	public boolean isSkipHiddenFile() {
		return isSkipHiddenFile;
	}

	/**
	 * @param isSkipHiddenFile
	 *            the isSkipHiddenFile to set
	 */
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

	

	/**
	 * @return the switchAgentPassword
	 */
	public boolean isSwitchAgentPassword() {
		return switchAgentPassword;
	}

	/**
	 * @param switchAgentPassword the switchAgentPassword to set
	 */
	public void setSwitchAgentPassword(boolean switchAgentPassword) {
		this.switchAgentPassword = switchAgentPassword;
	}

	/**
	 * @return the agentPassword
	 */
	public String getAgentPassword() {
		return agentPassword;
	}

	/**
	 * @param agentPassword the agentPassword to set
	 */
	public void setAgentPassword(String agentPassword) {
		this.agentPassword = agentPassword;
	}

}
