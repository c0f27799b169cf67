/*
 * Carries one backup policy's settings as a mutable bean on top of the inherited PolicyTo fields:
 * paths, statistics and crawl options, throttling, dedup and SQL switches, pre-scan, pre-backup
 * and post-backup commands, user consent, thread count and activity flags. Each field is only
 * stored and returned by its accessor pair. No setter validates, converts or links one field to
 * another, so rules such as which command runs when belong to the callers.
 */
package com.zallavia.epa.core.to;

public class BackupPolicyTO extends PolicyTo {
	/**
	 * Several options here keep text instead of booleans or numbers, including this one and the
	 * enabled switches typed String; they are null until set, and any parsing or comparison is up
	 * to the reader.
	 */
	private String osType;
	private String backupFolderpath;
	private String folderPath;
	/**
	 * Stays 0 until set, and the setter takes any int, negative included.
	 */
	private int statisticsRefreshInterval;
	/**
	 * Exposed as getIsStatisticsCollectorEnabled and setIsStatisticsCollectorEnabled, so bean
	 * tools see the property under the name isStatisticsCollectorEnabled, not
	 * statisticsCollectorEnabled.
	 */
	private String isStatisticsCollectorEnabled;
	private String crawlLimit;
	private String legalHoldEnabled;
	private String vssEnabled;
	private String backupSystemFilesEnabled;
	/**
	 * Unset, this throttle speed reads 0.0 and the priority below reads 0; neither is
	 * range-checked.
	 */
	private float networkThrottleSpeed;
	private int threadPriorityForcpuThrottle;
	/**
	 * The capital M makes the field name differ from the bean property name
	 * maxFileSizeinMBBkpbatch that its getter and setter give.
	 */
	private int MaxFileSizeinMBBkpbatch;
	/**
	 * Accessors are isClientDedupEnabled and setClientDedupEnabled, so the bean property is
	 * clientDedupEnabled even though the field keeps the is prefix.
	 */
	private boolean isClientDedupEnabled;
	private boolean sqlBackupEnabled;
	/**
	 * Each of the three commands has an enabled flag and a continue flag further down. This class
	 * stores the three parts separately, so a command can be set while its enabled flag is still
	 * false, which is the default.
	 */
	private String preScanCommand;
	private String preBackupCommand;
	private String postBackupCommand;
	private boolean continueOnPreScan;
	private boolean continueOnPreBkp;
	private boolean continueOnPostBkp;
	private boolean preScanCommandEnabled;
	private boolean preBackupCommandEnabled;
	private boolean postBackupCommandEnabled;
	/**
	 * Consent flag and display text are independent: the text is kept whether or not the flag is
	 * on.
	 */
	private boolean userConsentEnabled;
	private String userConsentDisplayText;
	/**
	 * Starts at 1 so an unconfigured policy reads as one backup thread; the setter accepts 0 or
	 * less without complaint.
	 */
	private int numberOfThreadsAllowedForBackup=1;
	/**
	 * True by default, so a newly built policy counts as active until setActive(false) is called.
	 */
	private boolean active = true;
	/**
	 * Explicit false matches the Java default; the two flags below are also false until set.
	 */
	private boolean backupNetworkDrives = false;
	private boolean logUnaccessedFiles;
	private boolean applyFilterToExceptionsToExclusion;
	
	/**
	 * Returns the stored text as is; nothing maps it to a boolean here.
	 */
	public String getVssEnabled() {
		return vssEnabled;
	}
	public void setVssEnabled(String vssEnabled) {
		this.vssEnabled = vssEnabled;
	}
	public String getBackupFolderpath() {
		return backupFolderpath;
	}
	public void setBackupFolderpath(String backupFolderpath) {
		this.backupFolderpath = backupFolderpath;
	}
	
	/**
	 * <p>Getter for the field <code>osType</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getOsType() {
		return osType;
	}
	
	/**
	 * <p>Setter for the field <code>osType</code>.</p>
	 *
	 * @param osType a {@link java.lang.String} object.
	 */
	public void setOsType(String osType) {
		this.osType = osType;
	}
	
	/**
	 * <p>Getter for the field <code>folderPath</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getFolderPath() {
		return folderPath;
	}
	
	/**
	 * <p>Setter for the field <code>folderPath</code>.</p>
	 *
	 * @param folderPath a {@link java.lang.String} object.
	 */
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
	
	/**
	 * <p>Getter for the field <code>statisticsRefreshInterval</code>.</p>
	 *
	 * @return a int.
	 */
	public int getStatisticsRefreshInterval() {
		return statisticsRefreshInterval;
	}
	
	/**
	 * <p>Setter for the field <code>statisticsRefreshInterval</code>.</p>
	 *
	 * @param statisticsRefreshInterval a int.
	 */
	public void setStatisticsRefreshInterval(int statisticsRefreshInterval) {
		this.statisticsRefreshInterval = statisticsRefreshInterval;
	}
	
	/**
	 * <p>Getter for the field <code>crawlLimit</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getCrawlLimit() {
		return crawlLimit;
	}
	
	/**
	 * <p>Setter for the field <code>crawlLimit</code>.</p>
	 *
	 * @param crawlLimit a {@link java.lang.String} object.
	 */
	public void setCrawlLimit(String crawlLimit) {
		this.crawlLimit = crawlLimit;
	}
	
	/**
	 * <p>Getter for the field <code>isStatisticsCollectorEnabled</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getIsStatisticsCollectorEnabled() {
		return isStatisticsCollectorEnabled;
	}
	
	/**
	 * <p>Setter for the field <code>isStatisticsCollectorEnabled</code>.</p>
	 *
	 * @param isStatisticsCollectorEnabled a {@link java.lang.String} object.
	 */
	public void setIsStatisticsCollectorEnabled(
			String isStatisticsCollectorEnabled) {
		this.isStatisticsCollectorEnabled = isStatisticsCollectorEnabled;
	}
	
	/**
	 * <p>Getter for the field <code>legalHoldEnabled</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getLegalHoldEnabled() {
		return legalHoldEnabled;
	}
	
	/**
	 * <p>Setter for the field <code>legalHoldEnabled</code>.</p>
	 *
	 * @param legalHoldEnabled a {@link java.lang.String} object.
	 */
	public void setLegalHoldEnabled(String legalHoldEnabled) {
		this.legalHoldEnabled = legalHoldEnabled;
	}
	
	public String getBackupSystemFilesEnabled() {
		return backupSystemFilesEnabled;
	}
	public void setBackupSystemFilesEnabled(String backupSystemFilesEnabled) {
		this.backupSystemFilesEnabled = backupSystemFilesEnabled;
	}
	public float getNetworkThrottleSpeed() {
		return networkThrottleSpeed;
	}
	public void setNetworkThrottleSpeed(float networkThrottleSpeed) {
		this.networkThrottleSpeed = networkThrottleSpeed;
	}
	public int getThreadPriorityForcpuThrottle() {
		return threadPriorityForcpuThrottle;
	}
	public void setThreadPriorityForcpuThrottle(int threadPriorityForcpuThrottle) {
		this.threadPriorityForcpuThrottle = threadPriorityForcpuThrottle;
	}
	public int getMaxFileSizeinMBBkpbatch() {
		return MaxFileSizeinMBBkpbatch;
	}
	public void setMaxFileSizeinMBBkpbatch(int MaxFileSizeinMBBkpbatch) {
		this.MaxFileSizeinMBBkpbatch = MaxFileSizeinMBBkpbatch;
	}
	
	/**
	 * Boolean getters here use the is prefix, so bean tools find clientDedupEnabled,
	 * sqlBackupEnabled and the other flag properties by these method names.
	 */
	public boolean isClientDedupEnabled() {
		return isClientDedupEnabled;
	}
	public void setClientDedupEnabled(boolean isClientDedupEnabled) {
		this.isClientDedupEnabled = isClientDedupEnabled;
	}
	
	public boolean isSqlBackupEnabled() {
		return sqlBackupEnabled;
	}
	public void setSqlBackupEnabled(boolean sqlBackupEnabled) {
		this.sqlBackupEnabled = sqlBackupEnabled;
	}
	
	/**
	 * Command getters return only the text; callers read its enabled and continue flags through
	 * the separate accessors below.
	 */
	public String getPreScanCommand() {
		return preScanCommand;
	}
	public String getPreBackupCommand() {
		return preBackupCommand;
	}
	public String getPostBackupCommand() {
		return postBackupCommand;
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
	/**
	 * Command setters sit apart from their getters but write the same fields; setting the text
	 * does not change the enabled flag.
	 */
	public void setPreScanCommand(String preScanCommand) {
		this.preScanCommand = preScanCommand;
	}
	public void setPreBackupCommand(String preBackupCommand) {
		this.preBackupCommand = preBackupCommand;
	}
	public void setPostBackupCommand(String postBackupCommand) {
		this.postBackupCommand = postBackupCommand;
	}
	public boolean isUserConsentEnabled() {
		return userConsentEnabled;
	}
	public void setUserConsentEnabled(boolean userConsentEnabled) {
		this.userConsentEnabled = userConsentEnabled;
	}
	public String getUserConsentDisplayText() {
		return userConsentDisplayText;
	}
	public void setUserConsentDisplayText(String userConsentDisplayText) {
		this.userConsentDisplayText = userConsentDisplayText;
	}
	public int getNumberOfThreadsAllowedForBackup() {
		return numberOfThreadsAllowedForBackup;
	}
	/**
	 * No lower bound is enforced, so a value of 0 set here is returned unchanged.
	 */
	public void setNumberOfThreadsAllowedForBackup(int numberOfThreadsAllowedForBackup) {
		this.numberOfThreadsAllowedForBackup = numberOfThreadsAllowedForBackup;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isBackupNetworkDrives() {
		return backupNetworkDrives;
	}
	public void setBackupNetworkDrives(boolean backupNetworkDrives) {
		this.backupNetworkDrives = backupNetworkDrives;
	}

	public boolean isLogUnaccessedFiles() {
		return logUnaccessedFiles;
	}
	public void setLogUnaccessedFiles(boolean logUnaccessedFiles) {
		this.logUnaccessedFiles = logUnaccessedFiles;
	}
	
	/**
	 * Plain accessor pair; false until setApplyFilterToExceptionsToExclusion(true) is called.
	 */
	public boolean isApplyFilterToExceptionsToExclusion() {
		return applyFilterToExceptionsToExclusion;
	}
	public void setApplyFilterToExceptionsToExclusion(boolean applyFilterToExceptionsToExclusion) {
		this.applyFilterToExceptionsToExclusion = applyFilterToExceptionsToExclusion;
	}
}
