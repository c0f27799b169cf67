/*
 * Carries backup policy settings on top of those inherited from PolicyTo: paths, OS type,
 * statistics and crawl options, throttling limits, feature switches and three optional command
 * hooks. Every member is a plain field with a getter and setter, and nothing is checked or
 * derived, so any rule linking the values must be applied by the code that fills or reads the
 * object. Some on/off switches are Strings and others are booleans, so callers must use the
 * matching type for each.
 */
package com.zallavia.epa.core.to;

/**
 * The BackupPolicyTO is for Holding all the Backup Policy Attributes
 * 
 */
public class BackupPolicyTO extends PolicyTo {

	private String osType;

	/**
	 * Kept separate from folderPath; the two are set and read independently, and neither is
	 * derived from the other.
	 */
	private String backupFolderpath;
	private String folderPath;

	private int statisticsRefreshInterval;
	/**
	 * Unlike the boolean switches below, this flag is a String, as are legalHoldEnabled,
	 * vssEnabled and backupSystemFilesEnabled, so its accepted values are whatever the producer
	 * writes.
	 */
	private String isStatisticsCollectorEnabled;

	/**
	 * Stored as a String, so a caller needing a number must parse it and handle a null or
	 * non-numeric value.
	 */
	private String crawlLimit;

	private String legalHoldEnabled;
	private String vssEnabled;

	private String backupSystemFilesEnabled;

	/**
	 * Float, so fractional values are kept as given; it reads 0 when never set.
	 */
	private float networkThrottleSpeed;
	private int threadPriorityForcpuThrottle;
	/**
	 * Capitalised field name. Its setter assigns it without this, which works because the
	 * parameter name starts lowercase and so does not shadow it.
	 */
	private int MaxFileSizeinMBBkpbatch;

	/**
	 * Exposed as isClientDedupEnabled and setClientDedupEnabled, so the setter drops the is prefix
	 * that the field and getter carry.
	 */
	private boolean isClientDedupEnabled;
	private boolean sqlBackupEnabled;
	
	/**
	 * Each hook (pre-scan, pre-backup, post-backup) has a command string here, plus an enabled
	 * flag and a continue-on flag below. The class does not tie the three together, so a command
	 * can be set while its enabled flag stays false.
	 */
	private String preScanCommand;
	private String preBackupCommand;
	private String postBackupCommand;
	/**
	 * All three continue-on flags default to false when not set, as do the three enabled flags.
	 */
	private boolean continueOnPreScan;
	private boolean continueOnPreBkp;
	private boolean continueOnPostBkp;

	private boolean preScanCommandEnabled;
	private boolean preBackupCommandEnabled;
	private boolean postBackupCommandEnabled;
	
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

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public int getStatisticsRefreshInterval() {
		return statisticsRefreshInterval;
	}

	public void setStatisticsRefreshInterval(int statisticsRefreshInterval) {
		this.statisticsRefreshInterval = statisticsRefreshInterval;
	}

	public String getCrawlLimit() {
		return crawlLimit;
	}

	public void setCrawlLimit(String crawlLimit) {
		this.crawlLimit = crawlLimit;
	}

	public String getIsStatisticsCollectorEnabled() {
		return isStatisticsCollectorEnabled;
	}

	public void setIsStatisticsCollectorEnabled(String isStatisticsCollectorEnabled) {
		this.isStatisticsCollectorEnabled = isStatisticsCollectorEnabled;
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

	public void setMaxFileSizeinMBBkpbatch(int maxFileSizeinMBBkpbatch) {
		MaxFileSizeinMBBkpbatch = maxFileSizeinMBBkpbatch;
	}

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

	public void setPreScanCommand(String preScanCommand) {
		this.preScanCommand = preScanCommand;
	}

	public void setPreBackupCommand(String preBackupCommand) {
		this.preBackupCommand = preBackupCommand;
	}

	public void setPostBackupCommand(String postBackupCommand) {
		this.postBackupCommand = postBackupCommand;
	}

}
