package com.zallavia.epa.helper.windows;

import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.ContainerDetailsTo;
import com.zallavia.epa.core.to.ScheduleTO;
import com.zallavia.epa.core.to.ScriptTo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages Windows volume shadow copies and container backup scripts. Snapshot creation and
 * deletion run VssSnapshot.ps1 once per drive letter. runScript builds its script arguments from
 * the current container record and the first backup folder of the current policy.
 */
public class VolumeShadowService {

	private static Logger logger = LoggerFactory
			.getLogger(VolumeShadowService.class);
	/**
	 * Public mutable static set to "I". The methods shown read the server backup type from
	 * NotificationHelper, not from this field.
	 */
	public static String serverBackupType = "I";

	/**
	 * The drive is the first character of each folder path, so "D:\data" gives "D". A drive is
	 * snapshotted at most once per call, and it is recorded in snapDrives only after a successful
	 * script run. If the run fails, a later folder on the same drive tries again. An empty list
	 * does nothing.
	 */
	public void createSnapshot(List<BackupFolderTO> listOfFolder) {
		if (!listOfFolder.isEmpty()) {
			String snapFolder = SettingHelper.getSnapFolderPath();
			List<String> snapDrives = new ArrayList<String>();
			for (BackupFolderTO i : listOfFolder) {
				String filePath = i.getFolderPath();
				String drive = filePath.substring(0, 1);
				if (!snapDrives.isEmpty() && snapDrives.contains(drive)) {
					logger.debug("Snaps for " + drive
							+ " drive already created ");
					continue;
				}
				logger.debug("Creating snapshot for drive:" + drive);
				// The target is <snapFolder><separator>D_drive\ with a trailing backslash;
				// deleteSnapshot builds the same folder without that backslash.
				String target = snapFolder
						+ StringLiterals.CONSTANTS_FILE_SEPARATOR + drive
						+ "_drive\\";
				File f = new File(target);
				boolean folderResp;
				// If mkdirs fails, no script runs for this drive and the drive is not recorded.
				if(!f.exists()) {
					folderResp = f.mkdirs();
				} else {
					folderResp = true;
				}
				logger.debug("Folder creation resp for snap creation : "
						+ folderResp);

				if (folderResp) {
					// Argument order is the action, -Target path, -Volume letter, then the vshadow
					// tool path as the last positional argument. deleteSnapshot passes the same
					// order with "delete".
					List<String> args = new ArrayList<String>();
					args.add("Create");
					args.add("-Target");
					args.add(target);
					args.add("-Volume");
					args.add(drive);
					args.add(SettingHelper.getZallaviaVshadowPath());
					Boolean result = ExecuteCalloutScript.executeScript(
							"VssSnapshot.ps1", args);
					if (!result) {
						logger.debug("Could not create snapshot");
						continue;
					} else {
						logger.debug("created snap sucessfully");
						snapDrives.add(drive);
					}
				}
			}

		}
	}

	/** delete snapshots **/
	public void deleteSnapshot(List<BackupFolderTO> listOfFolder) {
		if (!listOfFolder.isEmpty()) {
			String snapFolder = SettingHelper.getSnapFolderPath();
			List<String> snapDrives = new ArrayList<String>();
			for (BackupFolderTO i : listOfFolder) {
				String actualPath = i.getFolderPath();
				String drive = actualPath.substring(0, 1);
				if (!snapDrives.isEmpty() && snapDrives.contains(drive)) {
					logger.debug("Snapshot of drive dosent exist ");
					continue;
				}
				String target = snapFolder
						+ StringLiterals.CONSTANTS_FILE_SEPARATOR + drive
						+ "_drive";

				File snapPath = new File(target);
				// A non-empty snapshot folder is taken as the sign that a snapshot for this drive
				// exists.
				if (snapPath.exists() && new File(target).list().length > 0) {
					List<String> args = new ArrayList<String>();
					args.add("delete");
					args.add("-Target");
					args.add(target);
					args.add("-Volume");
					args.add(drive);
					args.add(SettingHelper.getZallaviaVshadowPath());
					Boolean result = ExecuteCalloutScript.executeScript(
							"VssSnapshot.ps1", args);
					if (!result) {
						logger.debug("Could not delete snapshot");
						continue;
					} else {
						logger.debug("Sucessfully deleted snap shot of "
								+ drive);
						snapDrives.add(drive);
					}
				} else {
					logger.debug("snaps dont exit ");
				}
			}

		} else {
			logger.debug("List of folders for snapshot is empty");
		}
	}

	/** Execute timestamp based Script **/
	public boolean runScript(String type, boolean isManual,
			Map<String, String> env) {
		ScriptTo scriptTo = null;
		boolean result = false;

		// When getCurrentContainerScriptdetails returns null, the getScriptName call in
		// getScriptDetails throws NullPointerException. That exception lands here and leaves
		// scriptTo null; other exception types propagate.
		try {
			scriptTo = getScriptDetails(type, isManual);
			logger.debug("scritps to >>>>  " + scriptTo);
		} catch (NullPointerException e) {
			logger.trace("" + e);
			logger.error("Error getting Scripts" + e.getMessage());
		}
		if (scriptTo != null) {
			List<String> args = scriptTo.getScriptArgs();
			logger.debug("before Executing Script");
			args.set(0, env.get("-myPath"));
			args.add(env.get("-timeStamp"));
			try {
				result = ExecuteCalloutScript.executeScript(
						scriptTo.getScriptName(), args);
				logger.debug("Script run : " + result);
			} catch (Exception e) {
				logger.trace("" + e);
				logger.error("Exception while executeCalloutScript "
						+ e.getMessage());
			}

		} else {
			logger.debug("No scripts found to run");
		}
		// The result is false when no script was found, when the script reported failure, or when
		// it threw.
		return result;
	}

	/** Execute Script **/
	public boolean runScript(String type, boolean isManual) {
		ScriptTo scriptTo = null;
		boolean result = false;

		try {
			scriptTo = getScriptDetails(type, isManual);
		} catch (NullPointerException e) {
			logger.error("Error geting Scripts" + e.getMessage());
			logger.trace("" + e);
		}

		if (scriptTo != null) {
			List<String> args = scriptTo.getScriptArgs();
			logger.debug("before Executing Script");
			try {
				result = ExecuteCalloutScript.executeScript(
						scriptTo.getScriptName(), args);
				logger.debug("Script run : " + result);
			} catch (Exception e) {
				logger.trace("" + e);
				logger.error("Exception in executing script" + e.getMessage());
			}
		} else {
			logger.debug("No Scripts to run");
		}
		return result;
	}

	/** Get script details **/
	private ScriptTo getScriptDetails(String type, boolean isManual) {
		String backupType = type;
		if (isManual) {
			if (type.equalsIgnoreCase("PreBackup")) {
				backupType = type.concat(NotificationHelper
						.getServerBackupType());
			}
		} else {
			// Scheduled pre-backup scripts are suffixed with the server backup type
			if (type.equalsIgnoreCase("PreBackup")
					&& !NotificationHelper.getServerBackupType().isEmpty()) {
				if (!isPreviousFullBackupSuccessful()) {
					logger.debug("Setting  previous full schedule skipped");
				}
				backupType = type.concat(NotificationHelper
						.getServerBackupType());
			}

		}

		logger.debug("script type queried " + backupType + " contName "
				+ NotificationHelper.getCurrentContainerName());
		ScriptTo scriptTo = getCurrentContainerScriptdetails(backupType);
		logger.debug("name script >>>>>>>>>>>>> " + scriptTo.getScriptName());

		// A null name means no dump path was found or the property lookup gave nothing; both cases
		// are treated as no script to run.
		if (scriptTo.getScriptName() == null) {
			scriptTo = null;
		}

		return scriptTo;
	}

	/**
	 * Uses only the first record returned for the current container and returns null when there is
	 * none. If no dump path is found, it returns a ScriptTo without a name. The script name comes
	 * from the property resource keyed by container type followed by script type.
	 */
	private ScriptTo getCurrentContainerScriptdetails(String scriptType) {
		logger.debug("inside get container details :" + NotificationHelper.getCurrentContainerName() );
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
				SettingHelper.getBackUpDbUrl());
		ScriptTo scriptTo = null;
		List<ContainerDetailsTo> containerDetailsTos = backupPolicyDAOImpl
				.getCurrentContainerDetails(NotificationHelper
						.getCurrentContainerName(), true);
		
		if (!containerDetailsTos.isEmpty()) {
			ContainerDetailsTo containerDetailsTo = null;
			try {
			containerDetailsTo = containerDetailsTos
					.get(0);
			} catch (Exception e) {
			logger.trace("" + e);
			logger.error("Exception in getting container details"
					+ e.getMessage());
			}

			if (containerDetailsTo != null) {
				scriptTo = new ScriptTo();
				
				// Position matters: index 0 (the dump path) is overwritten by the env variant of
				// runScript.
				List<String> args = new ArrayList<String>();
				String dump = getDumpPathForContainer();
				if (dump != null) {
					args.add(dump);
					args.add(containerDetailsTo.getContainerName());
					args.add(containerDetailsTo.getContainerUserName());
					args.add(containerDetailsTo.getContainerPassword());
					args.add(containerDetailsTo.getContainerLocation());
					args.add(SettingHelper.getSystemIP());
					args.add(containerDetailsTo.getContainerPort());
					scriptTo.setScriptArgs(args);
					scriptTo.setScriptName(PropertyHelper.getScriptResourceString(containerDetailsTo.getContainerType() + scriptType));
				}
				else {
					logger.debug("Could not get dump path");
				}

			} else {
				logger.debug("Could not get dump path");
			}
		} else {
			logger.debug("container list empty , container name: " + NotificationHelper
					.getCurrentContainerName());
		}

		return scriptTo;

	}

	/** Check if the previous full backup ran at or after the last full schedule **/
	private boolean isPreviousFullBackupSuccessful() {
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
				SettingHelper.getBackUpDbUrl());
		List<ContainerDetailsTo> containerDetailsTos = backupPolicyDAOImpl
				.getCurrentContainerDetails(NotificationHelper
						.getCurrentContainerName(), true);
		if (!containerDetailsTos.isEmpty()) {
			ContainerDetailsTo containerDetailsTo = null;
			try {
				containerDetailsTo = containerDetailsTos.get(0);				
			} catch (Exception e) {
				logger.trace("" + e);
				logger.error("cannot get the container details"
						+ e.getMessage());
			}

			if (containerDetailsTo != null) {
				String prevFullTimeStr = containerDetailsTo.getPrevTimesamp();
				if (prevFullTimeStr != null && !prevFullTimeStr.isEmpty()) {
					
					// The stored value is parsed as epoch milliseconds; a non-numeric value throws
					// NumberFormatException, which is not caught here.
					Date prevFullTime = new Date(Long
							.valueOf(prevFullTimeStr).longValue());
					List<ScheduleTO> scheduleTOList;
					try {
						scheduleTOList = backupPolicyDAOImpl
								.getSchedulesAccordingToType("F");
					} catch (Exception e) {
						logger.error("error in get schedule type " + e);
						return true;
					}
					// here is the sorted treeset;
					NavigableSet<Date> dates = new TreeSet<Date>();
					for (ScheduleTO scheduleTO : scheduleTOList) {
						// Only the hour and minute of the parsed time are applied; the seconds and
						// milliseconds of the current moment are kept.
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						try {
							Date startTime = sdf.parse(scheduleTO.getStartTime());
							Calendar calendar = Calendar.getInstance();
							int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
							// The day numbers are compared directly with Calendar.DAY_OF_WEEK.
							int[] daysArray = toIntArray(scheduleTO.getDayArray());
							for (int i = 0; i < daysArray.length; i++) {								
								Calendar startTimeCalendar = Calendar.getInstance();
								// A later weekday maps to last week. With today 4 and day 6, the
								// shift is 6-4-7 = -5 days. An earlier day stays in this week, so
								// day 2 gives -2 days. Today's own day keeps today's date, which
								// can be later than now.
								if (daysArray[i] > dayOfWeek) {
									startTimeCalendar.add(Calendar.DATE, daysArray[i]
											- dayOfWeek - 7);
									startTimeCalendar.set(Calendar.HOUR_OF_DAY, startTime
											.getHours());
									startTimeCalendar.set(Calendar.MINUTE, startTime
											.getMinutes());
									dates.add(startTimeCalendar.getTime());

								} else if (daysArray[i] < dayOfWeek) {
									startTimeCalendar.add(Calendar.DATE, daysArray[i]
											- dayOfWeek);
									startTimeCalendar.set(Calendar.HOUR_OF_DAY, startTime
											.getHours());
									startTimeCalendar.set(Calendar.MINUTE, startTime
											.getMinutes());
									dates.add(startTimeCalendar.getTime());

								} else if (daysArray[i] == dayOfWeek) {									
									startTimeCalendar.set(Calendar.HOUR_OF_DAY, startTime
											.getHours());
									startTimeCalendar.set(Calendar.MINUTE, startTime
											.getMinutes());
									dates.add(startTimeCalendar.getTime());

								}
							}
						} catch (ParseException e) {
							logger.trace("" + e);
							logger.error("Parse Exception" + e.getMessage());
						}
					}
					// lower returns the latest date strictly before now. If every date lies after
					// now, which can only be a later slot today, the maximum date is used instead.
					Date prevSchedule = dates.lower(Calendar.getInstance()
							.getTime());
					if (prevSchedule == null) {
						if (dates.isEmpty()) {
							return true;
						}
						prevSchedule = Collections.max(dates);
					}
					
					if (prevFullTime.compareTo(prevSchedule) >= 0) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		}

		return false;
	}
	
	/** Converts String array to int-array */
	public static int[] toIntArray(String input) {
		String beforeSplit = input.replaceAll("\\[|\\]|\\s", "");
		String[] split = beforeSplit.split("\\,");
		int[] result = new int[split.length];		
		for (int i = 0; i < split.length; i++) {
			result[i] = Integer.parseInt(split[i]);
		}
		return result;
	}

	/**
	 * Only the part before the first "|" is looked up, so "db1|x" queries "db1". The policy name
	 * of the first matching record is returned, or "" if there is none.
	 */
	public static String getPolicyForContainer(String containerName) {
		String policyName = "";
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
				SettingHelper.getBackUpDbUrl());
		String[] containerNamearr = containerName.split("\\|");
		String contName = containerNamearr[0];
		List<ContainerDetailsTo> containerDetailsTos = backupPolicyDAOImpl
				.getCurrentContainerDetails(contName, true);
		if (!containerDetailsTos.isEmpty()) {
			ContainerDetailsTo containerDetailsTo = containerDetailsTos.get(0);
			policyName = containerDetailsTo.getPolicyname();
		}
		return policyName;
	}

	/**
	 * Returns the path of the first folder whose policy name equals the current policy, in the
	 * DAO's order. It returns null when the server backup licence setting is not exactly "true" or
	 * when no folder matches.
	 */
	public String getDumpPathForContainer() {

		String dumpPath = null;
		List<BackupFolderTO> listOfFolder = new ArrayList<BackupFolderTO>();
		BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(
				SettingHelper.getBackUpDbUrl());
		List<BackupFolderTO> listOfAllFolder = backUpFolderDAOImpl
				.getAllFolderToBackUpFiles();
		if (SettingHelper.getServerBackupLicensed().equals("true")) {
			for (BackupFolderTO backupFolderTO : listOfAllFolder) {
				logger.debug("bkpto polname : "
						+ backupFolderTO.getPolicyName());

				logger.debug("pol name Nooti : "
						+ NotificationHelper.getCurrentPolicyName());
				if (backupFolderTO.getPolicyName().equals(
						NotificationHelper.getCurrentPolicyName())) {
					listOfFolder.add(backupFolderTO);
				}
			}
		}
		if (!listOfFolder.isEmpty()) {
			dumpPath = listOfFolder.get(0).getFolderPath();
		}

		return dumpPath;
	}
}
