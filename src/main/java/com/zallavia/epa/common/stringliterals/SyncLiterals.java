/*
 * Holds the display text for sync screens: activity-history table headers, paging buttons and
 * their help text, status labels, settings controls, interval units, message boxes, and tooltips
 * for downloads, uploads, deletes, file conflicts and completed syncs. Every field is a literal
 * except INSYNC_LABEL and SYNC_COMPLETE_MESSAGE_TOOLTIP, which copy their text from
 * PropertyHelper. Several tooltip messages come as fragments that carry their own spaces at the
 * joins.
 */
package com.zallavia.epa.common.stringliterals;

import com.zallavia.epa.core.helper.PropertyHelper;

public final class SyncLiterals {

	/**
	 * Together with the final class, this private sole constructor prevents instantiation and
	 * subclassing.
	 */
	private SyncLiterals() {

	}

	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_START_TIME_COLUMN = "Sync start time";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Status";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_UPLOAD_COUNT_COLUMN = "Upload";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_DOWNLOAD_COUNT_COLUMN = "Download";
	public static final String FIRST_TEXT_BUTTON = "First";
	public static final String LAST_TEXT_BUTTON = "Last";
	public static final String FIRST_BUTTON_HELP = "Click to see the first page";
	public static final String LAST_BUTTON_HELP = "Click to see the last page";
	public static final String NEXT_BUTTON_HELP = "Click to see the next page";
	public static final String PREVIOUS_BUTTON_HELP = "Click to see the previous page";
	/**
	 * Copies PropertyHelper's value, either at class initialization or inlined if that field is
	 * itself a constant, so its wording is edited there.
	 */
	public static final String INSYNC_LABEL = PropertyHelper.INSYNC_LABEL;
	public static final String LAST_SYNC_LABEL = "Last successful sync at: ";
	public static final String FILE_UPLOADING_LABEL = "File Uploading - ";
	public static final String UPLOAD_COUNT_LABEL = "Files Uploaded - ";
	public static final String FILE_DOWNLOADING_LABEL = "File Downloading - ";
	public static final String DOWNLOAD_COUNT_LABEL = "Files Downloaded  - ";
	/**
	 * The dots and surrounding spaces are part of the value, which differs from
	 * GeneralLiterals.USER_CONSENT_NOT_ANSWERED.
	 */
	public static final String N_A = " N.A ";
	public static final String SYNC_STATUS_GROUP = "Sync Status";
	public static final String ACTIVITY_DETAILS_LINK = "<a>Sync Activity Details</a>";
	public static final String ACTIVITY_HISTORY_SHELL = "Sync - Activity History";
	public static final String MANUAL_SYNC_BUTTON = "Sync Now";
	public static final String QUARANTINE_FILES = "<a>View Infected Files </a>";
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_INFO_LABEL = "(Turns on automatic Sync)";
	public static final String SETTINGS_SCREEN_SYNC_FREQUENCY_LABEL = "Sync Interval:";
	public static final String AUTO_SYNC_LABEL = "Automatic Sync";
	public static final String AUTO_MEDIA_LABEL = "Automatic Media Upload";
	public static final String SYNC_SETTINGS_GROUP = "Sync Settings";
	public static final String MEDIA_SETTINGS_GROUP = "Media Settings";
	public static final String CONFIGURE_FOLDERS_MEDIA = "Configure";	
	public static final String SYNC_FREQUENCY_APPLY_BUTTON = "Apply Interval";
	public static final String SYNC_ENABLED_BUTTON = "Disable";
	public static final String SYNC_DISABLED_BUTTON = "Enable";
	public static final String ENABLED_TEXT_LABEL = "Enabled";
	public static final String DISABLED_TEXT_LABEL = "Disabled";
	public static final String SETTINGS_SAVED_TEXT_MESSAGEBOX = "Settings Saved";
	public static final String SETTINGS_SAVED_MESSAGE_MESSAGEBOX = "Sync settings updated";
	public static final String SYNC_DAYS_COMBO = "Days";
	/**
	 * Hours and minutes carry leading spaces, and hours also a trailing pad, which Days lacks, so
	 * the three unit entries differ in length beyond their words.
	 */
	public static final String SYNC_HOURS_COMBO = "   Hrs  ";
	public static final String SYNC_MINUTES_COMBO = "   Mins";
	public static final String SETTINGS_INVALID_CHOICE_TEXT_MESSAGEBOX = "Invalid Choice";
	public static final String SETTINGS_INVALID_CHOICE_MESSAGE_MESSAGEBOX = "You cannot have a sync interval of zero. Please select a different value";
	
	public static final String LABEL_SYNC_NOW = "Sync Now";
	public static final String LABEL_CURRENTLY_SYNCING = "Currently Syncing...";
	
	public static final String DOWNLOAD_FAILED_TEXT_TOOLTIP = "Download Failed";
	/**
	 * Starts with a space so a name placed in front stays separated: "report.pdf" plus this value
	 * gives "report.pdf failed to download, file not found."
	 */
	public static final String DOWNLOAD_FAILED_MESSAGE_TOOLTIP = " failed to download, file not found.";
	public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Upload failed  ";
	/**
	 * Joined around a file name, " The file " + "a.doc" + part 2 gives " The file a.doc could not
	 * be uploaded due to space restrictions.", keeping the leading space.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = " The file ";
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = " could not be uploaded due to space restrictions.";
	public static final String SYNC_COMPLETE_TEXT_TOOLTIP = "Sync Completed";
	public static final String SYNC_COMPLETE_MESSAGE_TOOLTIP = PropertyHelper.SYNC_COMPLETE_MESSAGE_TOOLTIP;

	public static final String FILE_CONFLICT_TEXT_TOOLTIP = "File conflict detected";
	/**
	 * Three fragments around two names: "The file " + "a.txt" + " was renamed to " + "a (1).txt" +
	 * " due to conflicting content." reads as one sentence.
	 */
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP1 = "The file ";
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP2 = " was renamed to ";
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP3 = " due to conflicting content.";
	public static final String DELETE_FAILED_TEXT_TOOLTIP = "Delete operation failed";
	/**
	 * The one-character DELETE_FAILED_MESSAGE_TOOLTIP2 closes the sentence after the name, as in
	 * "Unable to delete file notes.txt."
	 */
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP1 = "Unable to delete file ";
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP2 = ".";

}
