/*
 * Holds settings shared by policy elements, mapped to XML with Simple XML annotations and exposed
 * through plain getters and setters. These cover gateway and vault mappings, network throttling,
 * the inclusion filter, file size and version limits, resource use, UI preference lists and agent
 * options. The class has no @Root, so the element name comes from the subclass being serialized,
 * such as GroupPolicyElement, whose XML carries these fields next to its own. Every element is
 * optional, and no method checks or converts a value.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Reference-typed fields other than the throttling list start null, so their getters return null
 * when the matching element is absent.
 */
public class PolicyElement {
	
	/**
	 * The name attribute, not the field name, fixes the XML element name, so fields can be renamed
	 * without changing the XML, but changing a name attribute breaks reading existing documents.
	 */
	@Element(name="bsPrivacyGatewayMappingElement" , required=false)
	private GatewayElement gatewayElement;
	
	@Element(name="BluVaultList" , required=false)
	private BluVaultMappingListElement bluvaultMappingListElements;
	
	@Element(name="policygroupName" ,required=false)
	private String policygroupName;
	
	/**
	 * The timestamp is kept as text exactly as read. Nothing here parses or compares it.
	 */
	@Element(name="last-modified-timestamp" ,required=false)
	private String lastModifiedTime;
	
	/**
	 * The enabled switch is a string while the size next to it is an int. Neither is checked
	 * against the other.
	 */
	@Element(name = "pft-enabled",required = false)
	private String pftEnabled;
	
	@Element(name = "pft-size", required = false)
	private int pftSize;
	
	/**
	 * Percentages and sizes in this class are plain ints with no range checks, and each is 0 when
	 * its element is absent.
	 */
	@Element(name = "cpu-utilization", required = false)
	private int cpuUtilization;

	@Element(name = "policy-refresh", required = false)
	private String policyRefreshInterval;
	
	@Element(name="ui-version" ,required=false)
	private int uiVersion;

	

	/**
	 * The only field with a preset value: an empty list, written inline so that entries sit
	 * directly in the parent element. The getter hands out this live list.
	 */
	@ElementList(name="networkThrottlingsList", inline=true, type=NetworkThrottlings.class , required=false)
	private List<NetworkThrottlings> networkThrottleElement = new ArrayList<NetworkThrottlings>();

	@Element(name="inclusionFilterElement" , required=false)
	private InclusionFilterElement inclusionFilterElement;
	
	/**
	 * Mapped from the fileChunkableSize element. It is 0 when absent.
	 */
	@Element(name = "fileChunkableSize", required=false)
	private int chunkSize;
	
	@Element(name = "max-file-size", required=false)
	private int maxFileSize;
	
	@Element(name = "maxVersions", required = false)
	private int maxVersions;
	
	@Element(name = "compression-enabled", required=false)
	private boolean compressionEnabled;
	
	@Element(name = "userSizeAllowed", required=false)
	private int userSizeAllowed;
	
	@Element(name = "memory-utilisation", required=false)
	private int memoryUtilisation;
	
	/**
	 * Read as a float from nw-client-pg-mb, separate from the networkThrottlingsList entries. It
	 * is 0.0 when absent.
	 */
	@Element(name = "nw-client-pg-mb", required = false)
	private float networkThrottleSpeed;
	
	@Element(name = "dcm-enabled", required = false)
	private String dcmEnabled;
	
	/**
	 * The XML element is searchAlgoForPg. The value is kept as raw text.
	 */
	@Element(name = "searchAlgoForPg", required = false)
	private String blukryptSelectionAlgorithm;
	
	@Element(name = "endpoint-interface-preference-list", required = false)
	private EndpointUIPreferencesListelement endpointUiPreferencesListElement;
	
	@Element(name = "skip-hidden-file", required = false)
	private boolean skipHiddenfile;
	
	/**
	 * The flag and the allowedDomains string below are independent fields. Any separator format
	 * inside allowedDomains is left to callers.
	 */
	@Element(name = "domain-check-enabled", required = false)
	private boolean domainCheckEnabled;
	
	@Element(name = "allowed-domains", required = false)
	private String allowedDomains;
	
	/**
	 * A separate element from the enabled preference list above. Either can be absent and is then
	 * null.
	 */
	@Element(name = "endpoint-interface-disabled-preference-list", required = false)
	private EndpointUiDisabledListElement endpointDisabledListElement;
	
	@Element(name = "agentPassword",required = false)
	private String agentPassword;
	
	/**
	 * An independent boolean beside the agentPassword string. This class does not relate the two.
	 */
	@Element(name = "switchAgentPassword",required = false)
	private boolean switchAgentPassword;
	
	/**
	 * False when absent, like every primitive boolean here.
	 */
	@Element(name = "logUnaccessedFiles", required = false)
	private boolean logUnaccessedFiles;
	
	public int getUiVersion() {
		return uiVersion;
	}

	public void setUiVersion(int uiVersion) {
		this.uiVersion = uiVersion;
	}
	
	public int getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}
	
	public int getMaxVersions() {
		return maxVersions;
	}

	public void setMaxVersions(int maxVersions) {
		this.maxVersions = maxVersions;
	}


	public String getPolicygroupName() {
		return policygroupName;
	}

	public void setPolicygroupName(String policygroupName) {
		this.policygroupName = policygroupName;
	}
	
	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	/**
	 * Returns the live list, so changes made through it are what gets serialized.
	 */
	public List<NetworkThrottlings> getNetworkThrottleElement() {
		return networkThrottleElement;
	}

	public void setNetworkThrottleElement(List<NetworkThrottlings> networkThrottleElement) {
		this.networkThrottleElement = networkThrottleElement;
	}

	public InclusionFilterElement getInclusionFilterElement() {
		return inclusionFilterElement;
	}

	public void setInclusionFilterElement(InclusionFilterElement inclusionFilterElement) {
		this.inclusionFilterElement = inclusionFilterElement;
	}
	
	public String getPftEnabled() {
		return pftEnabled;
	}

	public void setPftEnabled(String pftEnabled) {
		this.pftEnabled = pftEnabled;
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

	public GatewayElement getGatewayElement() {
		return gatewayElement;
	}

	public void setGatewayElement(GatewayElement gatewayElement) {
		this.gatewayElement = gatewayElement;
	}

	public String getPolicyRefreshInterval() {
		return policyRefreshInterval;
	}

	public void setPolicyRefreshInterval(String policyRefreshInterval) {
		this.policyRefreshInterval = policyRefreshInterval;
	}
	
	public int getUserSizeAllowed() {
		return userSizeAllowed;
	}

	public void setUserSizeAllowed(int userSizeAllowed) {
		this.userSizeAllowed = userSizeAllowed;
	}

	public BluVaultMappingListElement getBluVaultMappingListElements() {
		return bluvaultMappingListElements;
	}

	public void setBluVaultMappingListElements(BluVaultMappingListElement bluvaultMappingListElements) {
		this.bluvaultMappingListElements = bluvaultMappingListElements;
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


	public int getMemoryUtilisation() {
		return memoryUtilisation;
	}

	public void setMemoryUtilisation(int memoryUtilisation) {
		this.memoryUtilisation = memoryUtilisation;
	}
	
	public String getDcmEnabled() {
		return dcmEnabled;
	}

	public void setDcmEnabled(String dcmEnabled) {
		this.dcmEnabled = dcmEnabled;
	}

	public String getBlukryptSelectionAlgorithm() {
		return blukryptSelectionAlgorithm;
	}

	public void setBlukryptSelectionAlgorithm(String blukryptSelectionAlgorithm) {
		this.blukryptSelectionAlgorithm = blukryptSelectionAlgorithm;
	}

	public EndpointUIPreferencesListelement getEndpointUiPreferencesListElement() {
		return endpointUiPreferencesListElement;
	}

	public void setEndpointUiPreferencesListElement(EndpointUIPreferencesListelement endpointUiPreferencesListElement) {
		this.endpointUiPreferencesListElement = endpointUiPreferencesListElement;
	}

	/**
	 * Returns 0.0 when nw-client-pg-mb was absent.
	 */
	public float getNetworkThrottleSpeed() {
		return networkThrottleSpeed;
	}

	public void setNetworkThrottleSpeed(float networkThrottleSpeed) {
		this.networkThrottleSpeed = networkThrottleSpeed;
	}

	public boolean isSkipHiddenfile() {
		return skipHiddenfile;
	}

	public void setSkipHiddenfile(boolean skipHiddenfile) {
		this.skipHiddenfile = skipHiddenfile;
	}

	public boolean isDomainCheckEnabled() {
		return domainCheckEnabled;
	}

	public void setDomainCheckEnabled(boolean domainCheckEnabled) {
		this.domainCheckEnabled = domainCheckEnabled;
	}

	public String getAllowedDomains() {
		return allowedDomains;
	}

	public void setAllowedDomains(String allowedDomains) {
		this.allowedDomains = allowedDomains;
	}

	public EndpointUiDisabledListElement getEndpointDisabledListElement() {
		return endpointDisabledListElement;
	}

	public void setEndpointDisabledListElement(EndpointUiDisabledListElement endpointDisabledListElement) {
		this.endpointDisabledListElement = endpointDisabledListElement;
	}
	
	public boolean isSwitchAgentPassword() {
		return switchAgentPassword;
	}

	public void setSwitchAgentPassword(boolean switchAgentPassword) {
		this.switchAgentPassword = switchAgentPassword;
	}

	public String getAgentPassword() {
		return agentPassword;
	}

	public void setAgentPassword(String agentPassword) {
		this.agentPassword = agentPassword;
	}

	public boolean isLogUnaccessedFiles() {
		return logUnaccessedFiles;
	}

	/**
	 * The parameter name differs from the field, but the method simply stores the given flag.
	 */
	public void setLogUnaccessedFiles(boolean setLoggingUnAccessedFiles) {
		this.logUnaccessedFiles = setLoggingUnAccessedFiles;
	}
}
