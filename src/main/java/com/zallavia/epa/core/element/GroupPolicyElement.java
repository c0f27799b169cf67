/*
 * Holds one group backup policy as a Simple XML mapped object. The bs-group-policy-element root
 * adds backup folders, exclusions and their exceptions, schedules, callout scripts, pre and post
 * command settings, SQL folders and per-client tuning to the settings inherited from
 * PolicyElement. A Simple XML Serializer fills these fields from XML and writes them back out, and
 * plain getters and setters are the only other way in or out. Every mapped element is optional, so
 * an absent element leaves its field at the initializer or Java default. Only the CPU throttle
 * priority getter checks its value.
 */
package com.zallavia.epa.core.element;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root name covers the whole object, including the inherited PolicyElement fields, because
 * Simple XML also maps annotated fields declared in superclasses.
 */
@Root(name = "bs-group-policy-element")
public class GroupPolicyElement extends PolicyElement {
	
	/**
	 * Inline list, so each folder entry sits directly inside the root element with no wrapping
	 * element. It starts empty, so a policy with no folders reads back as an empty list rather
	 * than null, unless a setter later replaces it with null.
	 */
	@ElementList(name="backupFolderList", inline=true, type=BkPolicyFolderPathElement.class , required=false)
	private List<BkPolicyFolderPathElement> folderPathElement = new ArrayList<BkPolicyFolderPathElement>() ;

	
	/**
	 * A single nested element, not a list, despite its XML name. It is pre-built so that the
	 * getter returns a usable object even when the element is absent.
	 */
	@Element(name = "calloutScriptList", type=BkPolicyCalloutScriptElement.class, required = false)
	private BkPolicyCalloutScriptElement calloutScriptElement = new BkPolicyCalloutScriptElement();
	
	/**
	 * Inline like the folder list: schedule entries appear directly under the root. The list
	 * starts empty.
	 */
	@ElementList (name="schedulesList", inline=true, type=ScheduleElement.class , required=false)
	private List<ScheduleElement> schedulesElement =  new ArrayList<ScheduleElement>();
	
	/**
	 * Inline list of exclusion entries, empty by default. Its exceptions are kept separately in
	 * exceptionalInclusions further down.
	 */
	@ElementList (name="excludedFolderList", inline=true, type=BkPolicyExcludedFolderListElement.class , required=false)
	private List<BkPolicyExcludedFolderListElement> excludedFolderPathElement = new ArrayList<BkPolicyExcludedFolderListElement>();
	
	/**
	 * This switch and several below (vss, statistics, legal hold, system files, full backup) are
	 * kept as raw strings exactly as read. Nothing here parses them into booleans, so callers
	 * compare the text themselves, and an absent element gives null.
	 */
	@Element(name = "osType",required = false)
	private String osType;
	
	@Element(name = "vss-enabled",required = false)
	private String vssEnabled;

	@Element(name = "statistics-collector-enabled",required = false)
	private String isStatisticsEnabled;

	@Element(name = "statistics-refresh",required = false)
	private String statisticsRefreshInterval;

	@Element(name = "crawlLimit",required = false)
	private String crawlLimit;
	
	@Element(name = "legalhold-enabled",required = false)
	private String legalHoldEnabled;
	
	@Element(name = "backup-systemfiles-enabled",required = false)
	private String backupSystemFilesEnabled;
	
	@Element(name="fullbackupschedule" , required=false)
	private String scriptSchedules;
	
	@Element(name="client-name" , required=false)
	private String containerName;
	
	@Element(name = "full-backup-enabled",required = false)
	private String fullBackupEnabled;
	
	/**
	 * Read as a long. It stays 0 when the element is absent.
	 */
	@Element(name = "full-backup-start-date",required = false)
	private long fullBackupStartDate;

	/**
	 * Absent means 0, which lies outside 1 to 10, so the getter turns it into 5.
	 */
	@Element(name = "thread-priority-for-cpu-throttle", required = false)
	private int threadPriorityForCpuThrottle;
	
	/**
	 * Inline list of ExceptionsToExclusionElement entries, empty by default. The
	 * applyFilterToExceptionsToExclusion flag further down is a separate field.
	 */
	@ElementList(name = "exceptionsToExclusionsList", inline = true, type = ExceptionsToExclusionElement.class, required = false)
	private List<ExceptionsToExclusionElement> exceptionalInclusions = new ArrayList<ExceptionsToExclusionElement>();
	
	/**
	 * Plain int with no range check here. It is 0 when the element is absent.
	 */
	@Element(name = "max-fileSize-for-bkp-batch", required = false)
	private int maxFileSizeinMBBkpbatch;
	
	@Element(name="clientDedup" , required=false)
	private boolean  isClientDedupEnabled;
	
	@Element(name = "sqlbkpEnabled", required = false)
	private boolean sqlbkpEnabled;
	

	/**
	 * Plain int, 0 when absent. No values are interpreted in this class.
	 */
	@Element(name="status" ,required=false)
	private int status;
	



	/**
	 * Each of the three command strings has a matching enabled flag and a continue flag further
	 * down. These are independent fields, and this class enforces no link between them.
	 */
	@Element(name = "preScanCommand", required = false)
	private String preScanCommand;
	
	@Element(name = "preBackupCommand", required = false)
	private String preBackupCommand;

	@Element(name = "postBackupCommand", required = false)
	private String postBackupCommand;
	

	@Element(name = "continueOnPreScan", required = false)
	private boolean  continueOnPreScan;
	
	@Element(name = "continueOnPreBkp", required = false)
	private boolean  continueOnPreBkp;

	@Element(name = "continueOnPostBkp", required = false)
	private boolean  continueOnPostBkp;
	
	@Element(name = "preScanCommandEnabled", required=false)
	private boolean preScanCommandEnabled;
	
	@Element(name = "preBackupCommandEnabled", required=false)
	private boolean preBackupCommandEnabled;

	@Element(name = "postBackupCommandEnabled", required=false)
	private boolean postBackupCommandEnabled;

	@Element(name = "user-consent-enabled", required = false)
	private boolean userConsentEnabled;
	
	@Element(name = "user-consent-display-text", required = false)
	private String userConsentDisplayText;
	
	
	/**
	 * Unlike the CPU throttle priority, this count is returned as stored, so an absent element
	 * yields 0.
	 */
	@Element(name = "numberOf-threads-allowed-forbackup", required=false)
	private int numberOfThreadsAllowedForBackup;
	
	/**
	 * Defaults to true, so a policy whose XML lacks the active element reads as active. The other
	 * primitive booleans default to false.
	 */
	@Element(name = "active", required=false)
	private boolean active=true;




	

	/**
	 * The field name is the same as its element type's name. The annotation, not the field name,
	 * fixes the XML entry layout.
	 */
	@ElementList(name = "sqlBackupFoldersList", inline = true, type = SqlBackupFolderElement.class, required = false)
	private List<SqlBackupFolderElement> SqlBackupFolderElement = new ArrayList<SqlBackupFolderElement>();
	

	/**
	 * The explicit false matches the Java default: an absent element leaves network drives off.
	 */
	@Element(name = "backup-network-drives", required = false)
	private boolean backupNetworkDrives = false;

	
	@Element(name="applyFilterToExceptionsToExclusion", required=false)
	private boolean applyFilterToExceptionsToExclusion; 
	
	

	
	
	
	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getVssEnabled() {
		return vssEnabled;
	}

	public void setVssEnabled(String vssEnabled) {
		this.vssEnabled = vssEnabled;
	}
	public List<BkPolicyFolderPathElement> getFolderPathElement() {
		return folderPathElement;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show up in this
	 * policy. Passing null makes the getter return null.
	 */
	public void setFolderPathElement(List<BkPolicyFolderPathElement> folderPathElement) {
		this.folderPathElement = folderPathElement;
	}

	public List<ScheduleElement> getSchedulesElement() {
		return schedulesElement;
	}

	public void setSchedulesElement(List<ScheduleElement> schedulesElement) {
		this.schedulesElement = schedulesElement;
	}

	/**
	 * Returns the raw element text, not a boolean, and null when the element was absent.
	 */
	public String getIsStatisticsEnabled() {
		return isStatisticsEnabled;
	}

	public void setIsStatisticsEnabled(String isStatisticsEnabled) {
		this.isStatisticsEnabled = isStatisticsEnabled;
	}

	
	public List<BkPolicyExcludedFolderListElement> getExcludedFolderPathElement() {
		return excludedFolderPathElement;
	}

	public void setExcludedFolderPathElement(List<BkPolicyExcludedFolderListElement> excludedFolderPathElement) {
		this.excludedFolderPathElement = excludedFolderPathElement;
	}

	public String getStatisticsRefreshInterval() {
		return statisticsRefreshInterval;
	}

	public void setStatisticsRefreshInterval(String statisticsRefreshInterval) {
		this.statisticsRefreshInterval = statisticsRefreshInterval;
	}

	public String getCrawlLimit() {
		return crawlLimit;
	}

	public void setCrawlLimit(String crawlLimit) {
		this.crawlLimit = crawlLimit;
	}

	public String getLegalHoldEnabled() {
		return legalHoldEnabled;
	}

	public void setLegalHoldEnabled(String legalHoldEnabled) {
		this.legalHoldEnabled = legalHoldEnabled;
	}

	public String getBackupSystemFilesEnabled() {
		return backupSystemFilesEnabled;
	}

	public void setBackupSystemFilesEnabled(String backupSystemFilesEnabled) {
		this.backupSystemFilesEnabled = backupSystemFilesEnabled;
	}

	/**
	 * Never null unless a setter stored null, because the field is pre-built.
	 */
	public BkPolicyCalloutScriptElement getCalloutScriptElement() {
		return calloutScriptElement;
	}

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

	/**
	 * Returns 0 when no start date element was read.
	 */
	public long getFullBackupStartDate() {
		return fullBackupStartDate;
	}

	public void setFullBackupStartDate(long fullBackupStartDate) {
		this.fullBackupStartDate = fullBackupStartDate;
	}

	/**
	 * Coerces any value below 1 or above 10 to 5 and stores it back, so a read changes the object.
	 * For example, a stored 0 or 12 returns 5, and later reads and serialization see 5, while 7 is
	 * returned unchanged. The 1 to 10 span matches the java.lang.Thread priority bounds, with 5
	 * equal to Thread.NORM_PRIORITY.
	 */
	public int getThreadPriorityForCpuThrottle() {
		if(threadPriorityForCpuThrottle < 1 || threadPriorityForCpuThrottle > 10){
			threadPriorityForCpuThrottle = 5;
		}
		return threadPriorityForCpuThrottle;
	}

	public void setThreadPriorityForCpuThrottle(int threadPriorityForCpuThrottle) {
		this.threadPriorityForCpuThrottle = threadPriorityForCpuThrottle;
	}

	/**
	 * Returns the live list, so adding to it changes what is serialized for this policy.
	 */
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

	public boolean isSqlbkpEnabled() {
		return sqlbkpEnabled;
	}

	public void setSqlbkpEnabled(boolean sqlbkpEnabled) {
		this.sqlbkpEnabled = sqlbkpEnabled;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPreScanCommand() {
		return preScanCommand;
	}

	public void setPreScanCommand(String preScanCommand) {
	}

	public String getPreBackupCommand() {
		return preBackupCommand;
	}

	public void setPreBackupCommand(String preBackupCommand) {
	}

	public String getPostBackupCommand() {
		return postBackupCommand;
	}

	public void setPostBackupCommand(String postBackupCommand) {
	}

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

	public boolean isUserConsentEnabled() {
		return userConsentEnabled;
	}

	public void setUserConsentEnabled(boolean userConsentEnabled) {
		this.userConsentEnabled = userConsentEnabled;
	}

	/**
	 * Null when the element was absent. The text is not tied to userConsentEnabled here.
	 */
	public String getUserConsentDisplayText() {
		return userConsentDisplayText;
	}

	public void setUserConsentDisplayText(String userConsentDisplayText) {
		this.userConsentDisplayText = userConsentDisplayText;
	}

	public int getNumberOfThreadsAllowedForBackup() {
		return numberOfThreadsAllowedForBackup;
	}

	public void setNumberOfThreadsAllowedForBackup(int numberOfThreadsAllowedForBackup) {
		this.numberOfThreadsAllowedForBackup = numberOfThreadsAllowedForBackup;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public List<SqlBackupFolderElement> getSqlBackupFolderElement() {
		return SqlBackupFolderElement;
	}

	/**
	 * The lowercase parameter name keeps it distinct from the field, so this unqualified
	 * assignment targets the field. The list is stored by reference, not copied.
	 */
	public void setSqlBackupFolderElement(List<SqlBackupFolderElement> sqlBackupFolderElement) {
		SqlBackupFolderElement = sqlBackupFolderElement;
	}

	public boolean isBackupNetworkDrives() {
		return backupNetworkDrives;
	}

	public void setBackupNetworkDrives(boolean backupNetworkDrives) {
		this.backupNetworkDrives = backupNetworkDrives;
	}

	/**
	 * Read from the applyFilterToExceptionsToExclusion element. It is false when absent.
	 */
	public boolean isApplyFilterToExceptionsToExclusion() {
		return applyFilterToExceptionsToExclusion;
	}

	public void setApplyFilterToExceptionsToExclusion(boolean applyFilterToExceptionsToExclusion) {
		this.applyFilterToExceptionsToExclusion = applyFilterToExceptionsToExclusion;
	}

}
