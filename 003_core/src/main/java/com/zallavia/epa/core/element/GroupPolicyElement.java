/*
 * Maps one group backup policy to and from the "bs-group-policy-element" XML element using Simple
 * XML annotations, adding folder, schedule, exclusion, script-command and tuning settings to what
 * PolicyElement carries. Every mapped element is optional. On reading, a missing element leaves
 * its field at the initializer: the four lists and the callout-script object start as empty
 * instances, other strings stay null, numbers 0 and booleans false. The accessors hand out and
 * store the same objects the serializer reads, so changing a returned list changes what is written
 * next. The CPU-throttle priority getter is the only getter that does more than return its field.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents an XML element of backup policies. This XML element is of type
 * "bs-group-policy-element".
 * 
 *
 */
@Root(name = "bs-group-policy-element")
public class GroupPolicyElement extends PolicyElement {

	/**
	 * Inline list, so each BkPolicyFolderPathElement sits directly under this element with no
	 * wrapping element. An absent list reads as the empty list created here.
	 */
	@ElementList(name = "backupFolderList", inline = true, type = BkPolicyFolderPathElement.class, required = false)
	private List<BkPolicyFolderPathElement> folderPathElement = new ArrayList<BkPolicyFolderPathElement>();

	/**
	 * Unlike the lists, this is a single nested "calloutScriptList" element holding one
	 * BkPolicyCalloutScriptElement. It starts as an empty instance, so getCalloutScriptElement
	 * returns non-null until a setter stores null.
	 */
	@Element(name = "calloutScriptList", type = BkPolicyCalloutScriptElement.class, required = false)
	private BkPolicyCalloutScriptElement calloutScriptElement = new BkPolicyCalloutScriptElement();

	/**
	 * Inline schedule entries, kept in document order. Absent input leaves the empty list.
	 */
	@ElementList(name = "schedulesList", inline = true, type = ScheduleElement.class, required = false)
	private List<ScheduleElement> schedulesElement = new ArrayList<ScheduleElement>();

	/**
	 * Inline exclusion entries. Like the folder list, it stays empty rather than null when the XML
	 * has none.
	 */
	@ElementList(name = "excludedFolderList", inline = true, type = BkPolicyExcludedFolderListElement.class, required = false)
	private List<BkPolicyExcludedFolderListElement> excludedFolderPathElement = new ArrayList<BkPolicyExcludedFolderListElement>();

	/**
	 * This and the next several settings are kept as the raw strings from the XML. This class does
	 * no parsing or checking, so callers interpret the text and get null when an element is
	 * absent.
	 */
	@Element(name = "osType", required = false)
	private String osType;

	@Element(name = "vss-enabled", required = false)
	private String vssEnabled;

	@Element(name = "statistics-collector-enabled", required = false)
	private String isStatisticsEnabled;

	@Element(name = "statistics-refresh", required = false)
	private String statisticsRefreshInterval;
	
	@Element(name = "crawlLimit", required = false)
	private String crawlLimit;
	
	@Element(name = "legalhold-enabled", required = false) 
	private String legalHoldEnabled;
	
	@Element(name = "backup-systemfiles-enabled", required = false) 
	private String backupSystemFilesEnabled;
	
	/**
	 * Bound to the "fullbackupschedule" element. Its accessors are getScriptSchedules and
	 * setScriptSchedules.
	 */
	@Element(name = "fullbackupschedule", required = false)
	private String scriptSchedules;
	
	/**
	 * Bound to "client-name" and exposed as getContainerName and setContainerName.
	 */
	@Element(name = "client-name", required = false)
	private String containerName;
	
	@Element(name = "full-backup-enabled", required = false)
	private String fullBackupEnabled;
	
	/**
	 * Primitive long, so a missing "full-backup-start-date" element reads as 0 rather than null.
	 * This class gives the value no unit.
	 */
	@Element(name = "full-backup-start-date", required = false)
	private long fullBackupStartDate;
	
	/**
	 * The getter limits this to 1 to 10, but the raw field may hold 0 after reading XML that lacks
	 * this element.
	 */
	@Element(name = "thread-priority-for-cpu-throttle", required = false)
	private int threadPriorityForCpuThrottle;
	
	/**
	 * Inline list of ExceptionsToExclusionElement entries, exposed through
	 * getExceptionalInclusions and setExceptionalInclusions.
	 */
	@ElementList(name = "exceptionsToExclusionsList", inline = true, type = ExceptionsToExclusionElement.class, required = false)
	private List<ExceptionsToExclusionElement> exceptionalInclusions = new ArrayList<>();
	
	/**
	 * Primitive int: an absent element means 0, and no range is checked here.
	 */
	@Element(name = "max-fileSize-for-bkp-batch", required = false) 
	private int maxFileSizeinMBBkpbatch;
	
	/**
	 * Bound to "clientDedup". Its accessors drop the field's "is" prefix and are named
	 * isClientDedupEnabled and setClientDedupEnabled.
	 */
	@Element(name = "clientDedup", required = false) 
	private boolean isClientDedupEnabled;
	
	@Element(name = "sqlbkpEnabled", required = false) 
	private boolean sqlbkpEnabled;
	
	@Element(name = "status", required = false) 
	private int status;
	
	@Element(name = "preScanCommand", required = false) 
	private String preScanCommand;
	
	@Element(name = "preBackupCommand", required = false) 
	private String preBackupCommand;
	
	@Element(name = "postBackupCommand", required = false) 
	private String postBackupCommand;
	
	/**
	 * The continue and enabled flags are primitives, so each one defaults to false when its
	 * element is missing.
	 */
	@Element(name = "continueOnPreScan", required = false) 
	private boolean continueOnPreScan;
	
	@Element(name = "continueOnPreBkp", required = false) 
	private boolean continueOnPreBkp;
	
	@Element(name = "continueOnPostBkp", required = false) 
	private boolean continueOnPostBkp;
	
	@Element(name = "preScanCommandEnabled", required = false) 
	private boolean preScanCommandEnabled;
	
	@Element(name = "preBackupCommandEnabled", required = false) 
	private boolean preBackupCommandEnabled;
	
	@Element(name = "postBackupCommandEnabled", required = false) 
	private boolean postBackupCommandEnabled;

	/**
	 * @return the osType
	 */
	public String getOsType() {
		return osType;
	}

	/**
	 * @param osType
	 *            the osType to set
	 */
	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getVssEnabled() {
		return vssEnabled;
	}

	public void setVssEnabled(String vssEnabled) {
		this.vssEnabled = vssEnabled;
	}

	/**
	 * @return the folderPathElement
	 */
	public List<BkPolicyFolderPathElement> getFolderPathElement() {
		// Returns the live list, not a copy. Entries added through it change what the next
		// serialization writes.
		return folderPathElement;
	}

	/**
	 * @param folderPathElement
	 *            the folderPathElement to set
	 */
	public void setFolderPathElement(
			List<BkPolicyFolderPathElement> folderPathElement) {
		// Stores the given reference as is. Passing null makes the getter return null, and the
		// optional list is then left out on write.
		this.folderPathElement = folderPathElement;
	}

	/**
	 * @return the schedulesElement
	 */
	public List<ScheduleElement> getSchedulesElement() {
		return schedulesElement;
	}

	/**
	 * @param schedulesElement
	 *            the schedulesElement to set
	 */
	public void setSchedulesElement(List<ScheduleElement> schedulesElement) {
		this.schedulesElement = schedulesElement;
	}

	/**
	 * @return the isStatisticsEnabled
	 */
	public String getIsStatisticsEnabled() {
		return isStatisticsEnabled;
	}

	/**
	 * @param isStatisticsEnabled
	 *            the isStatisticsEnabled to set
	 */
	public void setIsStatisticsEnabled(String isStatisticsEnabled) {
		this.isStatisticsEnabled = isStatisticsEnabled;
	}

	/**
	 * @return the excludedFolderPathElement
	 */
	public List<BkPolicyExcludedFolderListElement> getExcludedFolderPathElement() {
		return excludedFolderPathElement;
	}

	/**
	 * @param excludedFolderPathElement
	 *            the excludedFolderPathElement to set
	 */
	public void setExcludedFolderPathElement(
			List<BkPolicyExcludedFolderListElement> excludedFolderPathElement) {
		this.excludedFolderPathElement = excludedFolderPathElement;
	}

	/**
	 * @return the statisticsRefreshInterval
	 */
	public String getStatisticsRefreshInterval() {
		return statisticsRefreshInterval;
	}

	/**
	 * @param statisticsRefreshInterval
	 *            the statisticsRefreshInterval to set
	 */
	public void setStatisticsRefreshInterval(String statisticsRefreshInterval) {
		this.statisticsRefreshInterval = statisticsRefreshInterval;
	}

	/**
	 * @return the crawlLimit
	 */
	public String getCrawlLimit() {
		return crawlLimit;
	}

	/**
	 * @param crawlLimit the crawlLimit to set
	 */
	public void setCrawlLimit(String crawlLimit) {
		this.crawlLimit = crawlLimit;
	}

	/**
	 * @return the legalHoldEnabled
	 */
	public String getLegalHoldEnabled() {
		return legalHoldEnabled;
	}

	/**
	 * @param legalHoldEnabled the legalHoldEnabled to set
	 */
	public void setLegalHoldEnabled(String legalHoldEnabled) {
		this.legalHoldEnabled = legalHoldEnabled;
	}

	/**
	 * @return the backupSystemFilesEnabled
	 */
	public String getBackupSystemFilesEnabled() {
		return backupSystemFilesEnabled;
	}

	/**
	 * @param backupSystemFilesEnabled the backupSystemFilesEnabled to set
	 */
	public void setBackupSystemFilesEnabled(String backupSystemFilesEnabled) {
		this.backupSystemFilesEnabled = backupSystemFilesEnabled;
	}

	/**
	 * @return the calloutScriptElement
	 */
	public BkPolicyCalloutScriptElement getCalloutScriptElement() {
		return calloutScriptElement;
	}

	/**
	 * @param calloutScriptElement the calloutScriptElement to set
	 */
	public void setCalloutScriptElement(BkPolicyCalloutScriptElement calloutScriptElement) {
		this.calloutScriptElement = calloutScriptElement;
	}

	public String getScriptSchedules() {
		return scriptSchedules;
	}

	public void setScriptSchedules(String scriptSchedules) {
		this.scriptSchedules = scriptSchedules;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public String getFullBackupEnabled() {
		return fullBackupEnabled;
	}

	public void setFullBackupEnabled(String fullBackupEnabled) {
		this.fullBackupEnabled = fullBackupEnabled;
	}

	public long getFullBackupStartDate() {
		return fullBackupStartDate;
	}

	public void setFullBackupStartDate(long fullBackupStartDate) {
		this.fullBackupStartDate = fullBackupStartDate;
	}

	/**
	 * Returns a priority from 1 to 10. Any other stored value is replaced by the default 5 and
	 * written back into the field, so the correction persists for later reads and serialization.
	 */
	public int getThreadPriorityForCpuThrottle() {
		// Example: XML without this element leaves 0, which fails the lower bound and becomes 5. A
		// stored 10 passes and is returned unchanged, while 11 also becomes 5.
		if (threadPriorityForCpuThrottle < 1 || threadPriorityForCpuThrottle > 10) {
			threadPriorityForCpuThrottle = 5;
		}
		return threadPriorityForCpuThrottle;
	}

	/**
	 * No range check here. A value such as 0 or 42 is stored as given and only replaced on the
	 * next get call.
	 */
	public void setThreadPriorityForCpuThrottle(int threadPriorityForCpuThrottle) {
		this.threadPriorityForCpuThrottle = threadPriorityForCpuThrottle;
	}

	public List<ExceptionsToExclusionElement> getExceptionalInclusions() {
		return exceptionalInclusions;
	}

	public void setExceptionalInclusions(List<ExceptionsToExclusionElement> exceptionalInclusions) {
		this.exceptionalInclusions = exceptionalInclusions;
	}

	public int getMaxFileSizeinMBBkpbatch() {
		return maxFileSizeinMBBkpbatch;
	}

	public void setMaxFileSizeinMBBkpbatch(int maxFileSizeinMBBkpbatch) {
		this.maxFileSizeinMBBkpbatch = maxFileSizeinMBBkpbatch;
	}

	public boolean isClientDedupEnabled() {
		return isClientDedupEnabled;
	}

	public void setClientDedupEnabled(boolean isClientDedupEnabled) {
		this.isClientDedupEnabled = isClientDedupEnabled;
	}

	/**
	 * @return the sqlbkpEnabled
	 */
	public boolean isSqlbkpEnabled() {
		return sqlbkpEnabled;
	}

	/**
	 * @param sqlbkpEnabled the sqlbkpEnabled to set
	 */
	public void setSqlbkpEnabled(boolean sqlbkpEnabled) {
		this.sqlbkpEnabled = sqlbkpEnabled;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getPreScanCommand() {
		return preScanCommand;
	}

	public void setPreScanCommand(String preScanCommand) {}

	public String getPreBackupCommand() {
		return preBackupCommand;
	}

	public void setPreBackupCommand(String preBackupCommand) {}

	public String getPostBackupCommand() {
		return postBackupCommand;
	}

	public void setPostBackupCommand(String postBackupCommand) {}

	public boolean isContinueOnPreScan() {
		return continueOnPreScan;
	}

	public void setContinueOnPreScan(boolean continueOnPreScan) {
		this.continueOnPreScan = continueOnPreScan;
	}

	public boolean isContinueOnPreBkp() {
		return continueOnPreBkp;
	}

	public void setContinueOnPreBkp(boolean continueOnPreBkp) {
		this.continueOnPreBkp = continueOnPreBkp;
	}

	public boolean isContinueOnPostBkp() {
		return continueOnPostBkp;
	}

	public void setContinueOnPostBkp(boolean continueOnPostBkp) {
		this.continueOnPostBkp = continueOnPostBkp;
	}

	public boolean isPreScanCommandEnabled() {
		return preScanCommandEnabled;
	}

	public void setPreScanCommandEnabled(boolean preScanCommandEnabled) {
		this.preScanCommandEnabled = preScanCommandEnabled;
	}

	public boolean isPreBackupCommandEnabled() {
		return preBackupCommandEnabled;
	}

	public void setPreBackupCommandEnabled(boolean preBackupCommandEnabled) {
		this.preBackupCommandEnabled = preBackupCommandEnabled;
	}

	public boolean isPostBackupCommandEnabled() {
		return postBackupCommandEnabled;
	}

	public void setPostBackupCommandEnabled(boolean postBackupCommandEnabled) {
		this.postBackupCommandEnabled = postBackupCommandEnabled;
	}
}
