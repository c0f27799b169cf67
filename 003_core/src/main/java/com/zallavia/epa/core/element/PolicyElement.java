/*
 * Holds one policy's settings as read from or written to XML by the Simple XML framework, which
 * fills the annotated fields through reflection and leaves callers to read them through plain
 * getters and setters. Every mapped element is optional, so a missing element leaves its field at
 * the Java default: 0 for the int and float settings, false for the booleans, and null for strings
 * and nested elements. The throttling entries are the exception and come back as an empty list.
 * Several XML names differ from the field names, such as fileChunkableSize for chunkSize and
 * searchAlgoForPg for blukryptSelectionAlgorithm. Stored documents must match the annotation name,
 * so a field can be renamed freely but changing a name attribute stops existing documents from
 * filling it.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * This class is used to get policy element information
 * 
 */
public class PolicyElement {

  /**
   * Nested element read from bsPrivacyGatewayMappingElement; it stays null when the document lacks
   * it, so callers of getGatewayElement must check before use.
   */
  @Element(name = "bsPrivacyGatewayMappingElement", required = false)
  private GatewayElement gatewayElement;

  /**
   * Returns the element read from BluVaultList, or null when the parsed document had none.
   */
  public BluVaultMappingListElement getBluVaultMappingListElements() {
    return bluVaultMappingListElements;
  }

  public void setBluVaultMappingListElements(BluVaultMappingListElement bluVaultMappingListElements) {
    this.bluVaultMappingListElements = bluVaultMappingListElements;
  }

  @Element(name = "BluVaultList", required = false)
  private BluVaultMappingListElement bluVaultMappingListElements;

  @Element(name = "policygroupName", required = false)
  private String policygroupName;

  /**
   * Timestamp kept as raw text from last-modified-timestamp; nothing here parses or compares it,
   * so its format is whatever the sender wrote.
   */
  @Element(name = "last-modified-timestamp", required = false)
  private String lastModifiedTime;

  /**
   * Flag held as a String rather than a boolean, so the value is the element's text as sent and
   * null when absent; callers decide how to read it.
   */
  @Element(name = "pft-enabled", required = false)
  private String pftEnabled;

  /**
   * Zero when pft-size is absent, which cannot be told apart from an explicit 0 in the document.
   */
  @Element(name = "pft-size", required = false)
  private int pftSize;

  /**
   * Read as an int, like memory-utilisation further down; a missing element gives 0 in both.
   */
  @Element(name = "cpu-utilization", required = false)
  private int cpuUtilization;

  /**
   * Interval stored as unparsed text; turning it into a number is left to the caller, which must
   * also cope with null.
   */
  @Element(name = "policy-refresh", required = false)
  private String policyRefreshInterval;

  /**
   * Read from ui-version; a missing element leaves 0.
   */
  @Element(name = "ui-version", required = false)
  private int uiVersion;

  /**
   * Inline list, so each NetworkThrottlings entry appears directly under the policy element with
   * no wrapping element. The field starts as an empty ArrayList, so a document with no entries
   * gives an empty list rather than null.
   */
  @ElementList(name = "networkThrottlingsList", inline = true, type = NetworkThrottlings.class, required = false)
  private List<NetworkThrottlings> networkThrottleElement = new ArrayList<NetworkThrottlings>();

  @Element(name = "inclusionFilterElement", required = false)
  private InclusionFilterElement inclusionFilterElement;

  /**
   * Read from fileChunkableSize; absent means 0.
   */
  @Element(name = "fileChunkableSize", required = false)
  private int chunkSize;

  @Element(name = "max-file-size", required = false)
  private int maxFileSize;

  /**
   * Like max-file-size above, an int that reads as 0 when the element is missing.
   */
  @Element(name = "maxVersions", required = false)
  private int maxVersions;

  /**
   * Primitive boolean, so a document without compression-enabled yields false, never null.
   */
  @Element(name = "compression-enabled", required = false)
  private boolean compressionEnabled;

  @Element(name = "userSizeAllowed", required = false)
  private int userSizeAllowed;

  @Element(name = "memory-utilisation", required = false)
  private int memoryUtilisation;

  /**
   * Float read from nw-client-pg-mb; a missing element gives 0.0f.
   */
  @Element(name = "nw-client-pg-mb", required = false)
  private float networkThrottleSpeed;

  /**
   * Text rather than boolean, like pft-enabled; null when dcm-enabled is absent.
   */
  @Element(name = "dcm-enabled", required = false)
  private String dcmEnabled;

  /**
   * Read from searchAlgoForPg and kept as the raw string.
   */
  @Element(name = "searchAlgoForPg", required = false)
  private String blukryptSelectionAlgorithm;

  @Element(name = "endpoint-interface-preference-list", required = false)
  private EndpointUIPreferencesListelement endpointUiPreferencesListElement;

  // SKIP THE HIDDEN FILEs from backup
  @Element(name = "skip-hidden-file", required = false)
  private boolean skipHiddenfile;

  // Domain names check
  @Element(name = "domain-check-enabled", required = false)
  private boolean domainCheckEnabled;

  /**
   * One unsplit string from allowed-domains; this class does not break it into separate domains,
   * and absence gives null.
   */
  @Element(name = "allowed-domains", required = false)
  private String allowedDomains;

  /**
   * Read from endpoint-interface-disabled-preference-list, a separate element from the preference
   * list above; null when absent.
   */
  @Element(name = "endpoint-interface-disabled-preference-list", required = false)
  private EndpointUiDisabledListElement endpointDisabledListElement;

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
   * Returns the stored list itself, not a copy, so changes a caller makes to it change this
   * policy's list.
   */
  public List<NetworkThrottlings> getNetworkThrottleElement() {
    return networkThrottleElement;
  }

  /**
   * Replaces the list reference outright; passing null makes getNetworkThrottleElement return null
   * afterwards instead of the empty default.
   */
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

  /**
   * @return the chunkSize
   */
  public int getChunkSize() {
    return chunkSize;
  }

  /**
   * @param chunkSize the chunkSize to set
   */
  public void setChunkSize(int chunkSize) {
    this.chunkSize = chunkSize;
  }

  /**
   * @return the compressionEnabled
   */
  public boolean isCompressionEnabled() {
    return compressionEnabled;
  }

  /**
   * @param compressionEnabled the compressionEnabled to set
   */
  public void setCompressionEnabled(boolean compressionEnabled) {
    this.compressionEnabled = compressionEnabled;
  }

  /**
   * @return the memoryUtilisation
   */
  public int getMemoryUtilisation() {
    return memoryUtilisation;
  }

  /**
   * @param memoryUtilisation the memoryUtilisation to set
   */
  public void setMemoryUtilisation(int memoryUtilisation) {
    this.memoryUtilisation = memoryUtilisation;
  }

  /**
   * @return the dcmEnabled
   */
  public String getDcmEnabled() {
    return dcmEnabled;
  }

  /**
   * @param dcmEnabled the dcmEnabled to set
   */
  public void setDcmEnabled(String dcmEnabled) {
    this.dcmEnabled = dcmEnabled;
  }

  /**
   * @return the blukryptSelectionAlgorithm
   */
  public String getBlukryptSelectionAlgorithm() {
    return blukryptSelectionAlgorithm;
  }

  /**
   * @param blukryptSelectionAlgorithm the blukryptSelectionAlgorithm to set
   */
  public void setBlukryptSelectionAlgorithm(String blukryptSelectionAlgorithm) {
    this.blukryptSelectionAlgorithm = blukryptSelectionAlgorithm;
  }

  /**
   * @return the endpointUiPreferencesListElement
   */
  public EndpointUIPreferencesListelement getEndpointUiPreferencesListElement() {
    return endpointUiPreferencesListElement;
  }

  /**
   * @param endpointUiPreferencesListElement the endpointUiPreferencesListElement to set
   */
  public void setEndpointUiPreferencesListElement(
      EndpointUIPreferencesListelement endpointUiPreferencesListElement) {
    this.endpointUiPreferencesListElement = endpointUiPreferencesListElement;
  }

  /**
   * @return the networkThrottleSpeed
   */
  public float getNetworkThrottleSpeed() {
    return networkThrottleSpeed;
  }

  /**
   * @param networkThrottleSpeed the networkThrottleSpeed to set
   */
  public void setNetworkThrottleSpeed(float networkThrottleSpeed) {
    this.networkThrottleSpeed = networkThrottleSpeed;
  }

  /**
   * @return the skipHiddenfile
   */
  public boolean isSkipHiddenfile() {
    return skipHiddenfile;
  }

  /**
   * @param skipHiddenfile the skipHiddenfile to set
   */
  public void setSkipHiddenfile(boolean skipHiddenfile) {
    this.skipHiddenfile = skipHiddenfile;
  }

  /**
   * @return the domainCheckEnabled
   */
  public boolean isDomainCheckEnabled() {
    return domainCheckEnabled;
  }

  /**
   * @param domainCheckEnabled the domainCheckEnabled to set
   */
  public void setDomainCheckEnabled(boolean domainCheckEnabled) {
    this.domainCheckEnabled = domainCheckEnabled;
  }

  /**
   * @return the allowedDomains
   */
  public String getAllowedDomains() {
    return allowedDomains;
  }

  /**
   * @param allowedDomains the allowedDomains to set
   */
  public void setAllowedDomains(String allowedDomains) {
    this.allowedDomains = allowedDomains;
  }

  /**
   * @return the endpointDisabledListElement
   */
  public EndpointUiDisabledListElement getEndpointDisabledListElement() {
    return endpointDisabledListElement;
  }

  /**
   * @param endpointDisabledListElement the endpointDisabledListElement to set
   */
  public void setEndpointDisabledListElement(
      EndpointUiDisabledListElement endpointDisabledListElement) {
    this.endpointDisabledListElement = endpointDisabledListElement;
  }

}
