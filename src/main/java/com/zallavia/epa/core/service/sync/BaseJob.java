package com.zallavia.epa.core.service.sync;

/**
 * Thread base of the backup, resend and sync jobs. The public flags are set by the job while it
 * runs and read by BlusyncThreadHelper after join(): a job counts as succeeded unless it clears
 * jobSucceded on a failure path.
 */
public abstract class BaseJob extends Thread {

	/** Fail code of the last run; some codes make BlusyncThreadHelper retry later. */
	public int jobStatusCode;
	public boolean jobSucceded = true;
	public boolean isTerminated = false;
	/** Set from outside to make a sync job stop before it crawls. */
	public boolean shouldKillCrawl = false;
	public boolean sessionExpired = false;
	public boolean deviceBlocked = false;
	public boolean licenseExpired = false;

	/**
	 * Shows the given title and message as the tray icon's tool tip.
	 */
	public abstract void updateSystrayToolTipNotification(String title, String message);
}
