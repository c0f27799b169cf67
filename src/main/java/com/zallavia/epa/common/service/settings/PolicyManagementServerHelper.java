/*
 * Pulls backup and sync group policies from the cloud server into local databases and settings,
 * and chooses the privacy gateway a backup, sync or restore job talks to. Policy loading fetches
 * elements through the shared BackupAdapter or SyncAdapter and deletes the old rows. It then
 * writes the policy row with its folders, exclusions, schedules, filters, gateways, vault names
 * and UI preferences, expanding {user.home}, drive letters and platform prefixes on the way.
 * Gateway selection reads the stored gateway list, pings the candidates and records hit times,
 * then picks by nearest time, random tie-break or list priority. It also reports backup status
 * with retries across vault addresses, and keeps shared state in static fields: the DAOs, the
 * adapters, the drive-root set and a cached current policy.
 */
package com.zallavia.epa.common.service.settings;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.dao.FullBackupInfoTableDAOImpl;
import com.zallavia.epa.common.dao.SyncPolicyDAOImpl;
import com.zallavia.epa.common.service.backup.FilesBeSkippedAsPerPolicy;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.adapter.pcb.SyncAdapter;
import com.zallavia.epa.core.adapter.tcp.ListnerAdapter;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.BkPolicyExcludedFolderListElement;
import com.zallavia.epa.core.element.BkPolicyFolderPathElement;
import com.zallavia.epa.core.element.BluVaultMappingElement;
import com.zallavia.epa.core.element.BluVaultMappingListElement;
import com.zallavia.epa.core.element.DayArray;
import com.zallavia.epa.core.element.DeviceContainerElement;
import com.zallavia.epa.core.element.EndpointUIPreferencesElement;
import com.zallavia.epa.core.element.EndpointUiDisabledPreferencesElement;
import com.zallavia.epa.core.element.ExceptionsToExclusionElement;
import com.zallavia.epa.core.element.ExceptionsToExclusionsFolderPathElement;
import com.zallavia.epa.core.element.ExcludedFolderPathElement;
import com.zallavia.epa.core.element.FolderPathElement;
import com.zallavia.epa.core.element.GatewayElement;
import com.zallavia.epa.core.element.GatewayNameElement;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.element.InclusionFilterElement;
import com.zallavia.epa.core.element.NetworkThrottlings;
import com.zallavia.epa.core.element.Schedule;
import com.zallavia.epa.core.element.ScheduleElement;
import com.zallavia.epa.core.element.SqlBackupFolderElement;
import com.zallavia.epa.core.element.SqlBackupFolderPathElement;
import com.zallavia.epa.core.element.SyncPolicyElement;
import com.zallavia.epa.core.element.Throttling;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupFolderTO;
import com.zallavia.epa.core.to.BackupOrRestoreStatusTo;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BluVaultTO;
import com.zallavia.epa.core.to.ContainerBackupStatusTo;
import com.zallavia.epa.core.to.ContainerDetailsTo;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.core.to.FullBackupInfoTO;
import com.zallavia.epa.core.to.GatewayTO;
import com.zallavia.epa.core.to.InclusionTO;
import com.zallavia.epa.core.to.NWThrottlingTO;
import com.zallavia.epa.core.to.ScheduleTO;
import com.zallavia.epa.core.to.ShareDetailsTo;
import com.zallavia.epa.core.to.SyncPolicyTo;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.filechooser.FileSystemView;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static and the constructor is private, so callers use the class only through its
 * static methods. The DAO and adapter fields are built once, when the class loads.
 */
public class PolicyManagementServerHelper {

	/**
	 * Declared before the adapters below because static fields initialise in textual order. Moving
	 * these after backUpAdapter or syncAdapter would hand a null cloud name and keystore path to
	 * those constructors.
	 */
	private static String cloudName=SettingHelper.getCloudName();
	private static String keyStorePath= SettingHelper.getKeystorePath();
	/**
	 * Shared, public adapter used for gateway pings, policy and container fetches and status
	 * posts. backupBatchInitiated resets its client connection before each send.
	 */
	public static BackupAdapter backUpAdapter = new BackupAdapter(cloudName, keyStorePath);
	/**
	 * Backup folders, gateway hit times, throttling windows, schedules, inclusions and gateway
	 * names of both products are written through this one DAO against the backup database.
	 */
	private static BackUpFolderDAOImpl backUpFolderDAOImpl = new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl());
	private static BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
	private static SyncPolicyDAOImpl syncPolicyDAOImpl = new SyncPolicyDAOImpl(SettingHelper.getSyncdburl());
	private static Logger logger = LoggerFactory.getLogger(PolicyManagementServerHelper.class);
	static int policyRefreshIntervalInHrs = -1;
	static int statisticsRefreshIntervalInHrs = -1;
	/**
	 * Lower-cased absolute roots of the drives the agent may back up. It stays null until
	 * storeSystemRoots first runs, which must happen before any Windows path check reads it.
	 */
	private static Set<String> rootFilesList;
	/**
	 * Placeholder matched case-insensitively in policy paths and replaced with the local user's
	 * home directory by setUserHomeDir.
	 */
	private static final String USERHOME_CONTAINS = "{user.home}";
	public static SyncAdapter syncAdapter = new SyncAdapter(cloudName, keyStorePath);
	private static FullBackupInfoTableDAOImpl fullBackupInfoTableDAOImpl = new FullBackupInfoTableDAOImpl(SettingHelper.getBackUpDbUrl());
	
	private PolicyManagementServerHelper() {

	}

	/**
	 * Cached result shared by both getCurrentPolicy overloads; when a lookup finds nothing, the
	 * previous value is returned again.
	 */
	static BackupPolicyTO currentPolicy = null;
	/**
	 * Holds the agent password from the last group policy element whose fields were copied.
	 */
	static String pswd=null;
	
	/**
	 * Routes by action after upper-casing it, so "sync" and "SYNC" behave the same. Any other
	 * action is only logged, and null is returned.
	 */
	public static GatewayTO getPrivacyGatewayIP(final String backupType, final String action) {
		GatewayTO selectedPg = null;

		switch (action.toUpperCase()) {
		case "SYNC":
			selectedPg = getSyncPrivacyGateway(backupType);
			break;
		case "BACKUP":
			selectedPg = getBackupPrivacyGateway(backupType);
			break;
		case "RESTORE":
			selectedPg = getRestorePrivacyGateway(backupType);
			break;
		default:
			logger.debug("Unexpected Input");
		}
		return selectedPg;
	}

	/**
	 * With no stored sync policy the gateway list stays null, and the nearest-gateway search then
	 * falls back to the list fetched with a null policy name.
	 */
	private static GatewayTO getSyncPrivacyGateway(final String backupType) {
		logger.debug("Inside product type sync");
		List<GatewayTO> gatewayList = null;
		final SyncPolicyTo syncPolicyTo = PolicyManagementServerHelper.getCurrentSyncPolicy();
		if (syncPolicyTo != null) {
			final String policyName = syncPolicyTo.getPolicyGroupName();
			gatewayList = HashChecker.getGatewayList(policyName);
		}
		final GatewayTO selectedPg = getNearestPrivacyGatewaySync(backupType, gatewayList);

		return selectedPg;
	}

	/**
	 * Restore uses the backup policy's gateways but the random tie-breaking search that sync uses,
	 * ignoring the policy's selection algorithm. A stored backup policy must exist.
	 */
	private static GatewayTO getRestorePrivacyGateway(final String backupType) {
		logger.debug("Inside product type restore");
		final BackupPolicyTO backupPolicyTO = PolicyManagementServerHelper.getCurrentBackupPolicy();
		final String policyName = backupPolicyTO.getPolicyGroupName();
		final List<GatewayTO> gatewayList = HashChecker.getGatewayList(policyName);
		return getNearestPrivacyGatewaySync(backupType, gatewayList);
	}

	private static GatewayTO getBackupPrivacyGateway(final String backupType) {
		logger.debug("Inside product type backup");
		final BackupPolicyTO backupPolicyTO = PolicyManagementServerHelper.getCurrentBackupPolicy();
		final String policyName = backupPolicyTO.getPolicyGroupName();
		final String pgSelectionAlgo = backupPolicyTO.getBlukryptSelectionAlgorithm();
		GatewayTO selectedPg = null;
		final List<GatewayTO> gatewayList = HashChecker.getGatewayList(policyName);
		// An empty or NEAREST algorithm ranks gateways by ping time. Any other value takes the
		// first reachable and available gateway in list order.
		if (StringUtils.isEmpty(pgSelectionAlgo) || "NEAREST".equalsIgnoreCase(pgSelectionAlgo)) {
			selectedPg = PolicyManagementServerHelper.getNearestPrivacyGateway(backupType, gatewayList);
		} else {
			selectedPg = PolicyManagementServerHelper.getPrioritisedPrivacyGateway(backupType, gatewayList);
		}

		return selectedPg;
	}

	/**
	 * Builds a ranked candidate list and returns the first entry that passes the availability
	 * check, or null. Candidates are the gateways that answer the ping with 200, each one timed
	 * and its hit time saved. Gateways of the matching type come first, sorted by that time, then
	 * BOTH-type ones, then the rest in list order. Example: A (matching, 80 ms), B (matching, 30
	 * ms), C (BOTH) and D (other type) rank as B, A, C, D.
	 */
	private static GatewayTO getNearestPrivacyGateway(final String backupType, final List<GatewayTO> recivedGatewayList) {
		List<GatewayTO> gatewayList = recivedGatewayList;
		// by default if null scenario comes again ping the cloud gateway.
		if (gatewayList == null || gatewayList.isEmpty()) {
			gatewayList = HashChecker.getGatewayList(null);

		}
		
		// Unreachable gateways are collected here and removed only after the loop, because
		// removing from gatewayList while iterating it would throw
		// ConcurrentModificationException.
		final List<GatewayTO> removeGatewayList = new ArrayList<>();
		// a localhost gateway is used directly without pinging the others
		if(gatewayList!= null && !gatewayList.isEmpty()) {
			for (final GatewayTO gatewayTO : gatewayList) {
				// The match is a case-sensitive prefix on the name. The returned gateway is
				// neither pinged nor checked for availability.
				if (gatewayTO.getGatewayName().startsWith("localhost")) {
					logger.debug("inside localhost skipping others : " + gatewayTO.getGatewayName());
					return gatewayTO;
				}
			}
		}
		for (final GatewayTO gatewayTO : gatewayList) {

			logger.debug("Gateway is  :" + gatewayTO.getGatewayName());
			// The hit time is wall-clock milliseconds measured around the whole ping call.
			final long beforeTime = System.currentTimeMillis();
			int response;

			try {
				response = PolicyManagementServerHelper.backUpAdapter.pingGatewayIP(gatewayTO.getGatewayName(),
						SettingHelper.getDeviceUUId());
			} catch (final Exception e) {
				logger.trace("" + e);
				logger.error("Error in ping Nearest privacy gateway1" + e.getMessage());
				removeGatewayList.add(gatewayTO);
				continue;
			}

			if (response == 200) {
				final long totalHitTime = System.currentTimeMillis() - beforeTime;
				gatewayTO.setHitTime(totalHitTime);
				// Stores the measured time for this gateway through the backup folder DAO.
				backUpFolderDAOImpl.updateHitTime(gatewayTO);

			} else {
				logger.error("Error in ping Nearest privacy gateway2");
				removeGatewayList.add(gatewayTO);

			}

		}
		for (final GatewayTO gatewayTO : removeGatewayList) {
			gatewayList.remove(gatewayTO);

		}
		// Only gateways whose type equals backupType, ignoring case, enter the sorted list; a
		// gateway with a null type is left out here.
		final List<GatewayTO> sortedPGs = getPGTypeAndOrder(backupType, gatewayList);
		logger.debug("GATEWAY SIZE AFTER PING : " + sortedPGs.size());

		if (!sortedPGs.isEmpty()) {
			for (final GatewayTO gatewayTO : sortedPGs) {
				logger.debug("SORTED PG before sorting" + gatewayTO.getGatewayName());
			}
			// The sort is ascending, so the fastest matching-type gateway is tried first. Gateways
			// appended afterwards keep their list order and are not sorted by time.
			sortedPGs.sort(Comparator.comparing(GatewayTO::getHitTime));
			for (final GatewayTO gatewayTO : sortedPGs) {
				logger.debug("\nSORTED PG after sorting" + gatewayTO.getGatewayName());
			}
		}
		// Appends BOTH-type gateways and then the other typed ones. If neither kind exists, every
		// responsive gateway is used, null-typed ones included.
		addOtherPossibilities(backupType, gatewayList, sortedPGs);
		for (final GatewayTO gatewayTO : sortedPGs) {
			logger.debug("\nSORTED PG after adding other possibilities" + gatewayTO.getGatewayName());
		}
		// Null is returned when no gateway answered the ping; otherwise the ranked list is walked
		// for availability.
		if (sortedPGs.isEmpty()) {
			return null;
		} else {
			return getElegibleGateway(sortedPGs);
		}
	}

	/**
	 * Among responsive gateways, picks one with the smallest hit time, breaking ties by a random
	 * start position, and returns null when none answered. Unlike the backup search, it neither
	 * filters by type nor checks availability.
	 */
	private static GatewayTO getNearestPrivacyGatewaySync(final String backupType,
			final List<GatewayTO> recivedGatewayList) {
		List<GatewayTO> gatewayList = recivedGatewayList;
		int response;
		if (gatewayList == null || gatewayList.isEmpty()) {
			gatewayList = HashChecker.getGatewayList(null);

		}
		final List<Long> minimumTime = new ArrayList<>();
		final List<GatewayTO> removeGatewayList = new ArrayList<>();
		for (final GatewayTO gatewayTO : gatewayList) {

			logger.debug("Gateway is:" + gatewayTO.getGatewayName());
			final long beforeTime = System.currentTimeMillis();
			try {
				response = PolicyManagementServerHelper.backUpAdapter.pingGatewayIP(gatewayTO.getGatewayName(),
						SettingHelper.getDeviceUUId());
			} catch (final Exception e) {
				logger.trace("" + e);
				logger.error("Error in ping Nearest privacy gateway" + e.getMessage());
				removeGatewayList.add(gatewayTO);
				continue;
			}
			if (response == 200) {



				final long totalHitTime = System.currentTimeMillis() - beforeTime;
				gatewayTO.setHitTime(totalHitTime);
				minimumTime.add(totalHitTime);
				backUpFolderDAOImpl.updateHitTime(gatewayTO);
			} else {
				logger.error("Error in ping Nearest privacy gateway2");
				removeGatewayList.add(gatewayTO);

			}

		}
		for (final GatewayTO gatewayTO : removeGatewayList) {
			gatewayList.remove(gatewayTO);

		}

		for (final GatewayTO gatewayTO : gatewayList) {
			logger.debug("SORTED PG " + gatewayTO.getGatewayName());
		}
		// Rebuilds minimumTime from the surviving gateways, so it holds exactly their hit times
		// before sorting.
		sortOutMinimumTime(minimumTime, gatewayList);
		logger.debug("GATEWAY SIZE AFTER PING : " + gatewayList.size());

		// After sorting, index 0 holds the smallest hit time, the value the loop below looks for.
		Collections.sort(minimumTime);
		final Random r = new Random();
		// nextInt(1000) modulo the list size gives a start index inside the list; for three
		// gateways, a draw of 7 starts at index 1.
		int random = r.nextInt(1000);
		if (!gatewayList.isEmpty()) {
			random = random % gatewayList.size();
		}
		// Walks at most size steps circularly from the random start and returns the first gateway
		// at the minimum time. Example: with hit times 40, 25, 25, start 0 skips index 0 and
		// returns index 1, while start 2 returns index 2, so ties are spread across calls.
		for (int i = 0; i < gatewayList.size(); i++) {
			if (gatewayList.get(random).getHitTime() == minimumTime.get(0)) {

				final GatewayTO uploadGatewayTo = gatewayList.get(random);
				logger.debug("MINIMUM TIME FOR PRIVACY GATEWAY IS : " + uploadGatewayTo.getHitTime()
						+ "GATEWAY NAME IS : " + uploadGatewayTo.getGatewayName() + "RANDOM NO : " + random);

				return uploadGatewayTo;

			} else {
				random = (random + 1) % gatewayList.size();

			}
		}
		return null;

	}

	/**
	 * Clears the list and refills it from the given gateways' hit times, in the same order.
	 */
	private static void sortOutMinimumTime(final List<Long> minimumTime, final List<GatewayTO> sortedPGs) {
		minimumTime.clear();
		for (final GatewayTO gatewayTO : sortedPGs) {
			minimumTime.add(gatewayTO.getHitTime());
		}

	}

	/**
	 * Returns the first gateway, in list order, for which the availability call gives 200. An
	 * exception or another response moves on to the next, and null means none qualified.
	 */
	private static GatewayTO getElegibleGateway(final List<GatewayTO> gatewayList) {
		int response;
		for (final GatewayTO gatewayTO : gatewayList) {
			logger.debug("Gateway in select available gateway:" + gatewayTO.getGatewayName());

			try {
				response = backUpAdapter.isGatewayAvailable(gatewayTO, SettingHelper.getDeviceUUId());
			} catch (final Exception e) {
				logger.trace("" + e);
				logger.error("Error in select available  privacy gateway" + e.getMessage());
				continue;
			}
			if (response == 200) {
				logger.debug("The eligible gateway is :" + gatewayTO.getGatewayName());
				return gatewayTO;

			}

		}

		return null;
	}

	/**
	 * Filters rather than sorts: returns a new list of gateways whose type equals backupType
	 * ignoring case, in input order, so sorting the result leaves gatewayList untouched.
	 */
	private static List<GatewayTO> getPGTypeAndOrder(final String backupType, final List<GatewayTO> gatewayList) {
		final List<GatewayTO> sortedGatewayList = new ArrayList<GatewayTO>();
		for (final GatewayTO gatewayTO : gatewayList) {
			if (gatewayTO.getType() != null && gatewayTO.getType().equalsIgnoreCase(backupType)) {
				sortedGatewayList.add(gatewayTO);
			}

		}
		return sortedGatewayList;
	}

	/**
	 * Appends to sortedPGs in two passes, so BOTH-type gateways always come before other-typed
	 * ones. The second pass skips gateways of the requested type, which the caller has already
	 * added.
	 */
	private static void addOtherPossibilities(final String backupType, final List<GatewayTO> gatewayList,
			final List<GatewayTO> sortedPGs) {
		for (final GatewayTO gatewayTO : gatewayList) {
			if (gatewayTO.getType() != null && "BOTH".equalsIgnoreCase(gatewayTO.getType())) {
				sortedPGs.add(gatewayTO);
			}
		}
		for (final GatewayTO gatewayTO : gatewayList) {
			// The null check comes first, which keeps the equalsIgnoreCase calls from throwing
			// NullPointerException on untyped gateways.
			if (gatewayTO.getType() != null && "BOTH".equalsIgnoreCase(gatewayTO.getType()) == false
					&& gatewayTO.getType().equalsIgnoreCase(backupType) == false) {
				sortedPGs.add(gatewayTO);
			}
		}

		// The list is still empty here only when every gateway has a null type or there are none;
		// then all of them become candidates.
		if (sortedPGs.isEmpty()) {
			sortedPGs.addAll(gatewayList);
		}
	}

	/**
	 * Container details are fetched and stored only when server backup is licensed. A failure
	 * there is logged and does not stop the group policy load that follows.
	 */
	public static void loadBackupPolicyElement(final String deviceName) {
		if ("true".equalsIgnoreCase(SettingHelper.getServerBackupLicensed())) {
			try {
				final List<DeviceContainerElement> deviceContainerElements = PolicyManagementServerHelper.backUpAdapter
						.getContainerDetails(SettingHelper.getCurrentCloudIpAddress(), SettingHelper.getDeviceUUId(),
								SettingHelper.getUserName())
						.getDeviceContainerElement();
				PolicyManagementServerHelper.createContainerDetalis(PolicyManagementServerHelper.backupPolicyDAOImpl,
						deviceContainerElements);
			} catch (final Exception e) {
				logger.trace("" + e);
				logger.error("error in loading the backup policy elements" + e.getMessage());
			}
		}
		final BackupPolicyTO backupPolicyTo = new BackupPolicyTO();
		try {
			logger.debug("Getting GROUP POLICY ELEMENT#######################");
			// The fetch sends the device name, stored token, device UUID, user name and licence
			// flag; any exception from it reaches the outer handler and is only logged.
			final GroupPolicyElementList groupPolicyElementList = PolicyManagementServerHelper.backUpAdapter
					.getGroupPolicyElement(SettingHelper.getCurrentCloudIpAddress(), deviceName,
							SettingHelper.readTokenFromFile(), SettingHelper.getDeviceUUId(),
							SettingHelper.getUserName(), SettingHelper.getServerBackupLicensed());

			if (groupPolicyElementList != null) {
				if (!groupPolicyElementList.getGroupPolicyElement().isEmpty()) {

					try {
						// Each element's status sets the licence flag, so the last element decides
						// its final value. An element with status 416 sets it false and skips the
						// rebuild; every other element calls createGroupPolicyAndChildDetails with
						// the whole list.
						for (final GroupPolicyElement groupPolicyElement : groupPolicyElementList
								.getGroupPolicyElement()) {
							if (groupPolicyElement.getStatus() == 416) {
								SettingHelper.setLicenseActive(false);
								continue;
							} else {
								SettingHelper.setLicenseActive(true);
							}
							createGroupPolicyAndChildDetails(PolicyManagementServerHelper.backupPolicyDAOImpl,
									backupPolicyTo, groupPolicyElementList);
						}
					} catch (final Exception e) {
						logger.error("Error in create group  policy:" + e);
						return;
					}
				}
			}
		} catch (final Exception e) {
			logger.trace("" + e);
			logger.error("error in getting the group policy elements" + e.getMessage());
		}
	}

	/**
	 * Replaces the stored group policy with the server's list. Old rows are deleted first, then
	 * each distinct policy name is written with its folders, exclusions, SQL folders, throttling,
	 * schedules, filter, gateways, vault names and UI preferences. An empty list leaves the
	 * database as it is. The single backupPolicyTo passed in is refilled for each element rather
	 * than recreated.
	 */
	public static void createGroupPolicyAndChildDetails(final BackupPolicyDAOImpl backupPolicyDAOImpl,
			final BackupPolicyTO backupPolicyTo, final GroupPolicyElementList groupPolicyElementList) {
		if (!groupPolicyElementList.getGroupPolicyElement().isEmpty()) {

			backupPolicyDAOImpl.deleteGroupPolicyAndChildDetails();
			// Holds the names whose policy row was inserted. A later element with a name already
			// here is skipped; a name whose insert failed is not recorded.
			final List<String> policyStoredToDb = new ArrayList<>();
			// These flags make each child table's drop and recreate happen once per call, before
			// the first policy that has entries, so later policies append to the table instead of
			// wiping earlier ones.
			boolean backupFolderTableReset = false;
			boolean exceptionsTableReset = false;
			boolean sqlFoldersTableReset = false;
			for (final GroupPolicyElement groupPolicyElement : groupPolicyElementList.getGroupPolicyElement()) {
				if (policyStoredToDb.contains(groupPolicyElement.getPolicygroupName())) {
					continue;

				}
				final List<BkPolicyFolderPathElement> listFolderPathElement = groupPolicyElement
						.getFolderPathElement();
				final List<BkPolicyExcludedFolderListElement> excludedFolderListElement = groupPolicyElement
						.getExcludedFolderPathElement();
				final List<ExceptionsToExclusionElement> exceptionsToExclusions = groupPolicyElement
						.getExceptionalInclusions();
				final List<SqlBackupFolderElement> sqlBackupFolders = groupPolicyElement.getSqlBackupFolderElement();
				// A failure in this block, such as a NumberFormatException from changeTimeToMin,
				// is logged and skips the policy row, but the child tables below are still written
				// for this element.
				try {

					backupPolicyTo.setPolicyGroupName(groupPolicyElement.getPolicygroupName());
					backupPolicyTo.setMaxFileSize(groupPolicyElement.getMaxFileSize());
					backupPolicyTo.setMaxVersions(groupPolicyElement.getMaxVersions());
					backupPolicyTo.setOsType(groupPolicyElement.getOsType());
					backupPolicyTo.setLastModifiedTime(groupPolicyElement.getLastModifiedTime());
					backupPolicyTo.setPftEnabled(groupPolicyElement.getPftEnabled());
					backupPolicyTo.setPftSize(groupPolicyElement.getPftSize());
					backupPolicyTo.setCpuUtilization(groupPolicyElement.getCpuUtilization());
					// Intervals arrive as text and are stored as minutes through changeTimeToMin;
					// for example, "2:30" becomes 150.
					backupPolicyTo.setPolicyRefreshInterval(
							changeTimeToMin(groupPolicyElement.getPolicyRefreshInterval()));
					backupPolicyTo.setStatisticsRefreshInterval(
							changeTimeToMin(groupPolicyElement.getStatisticsRefreshInterval()));
					backupPolicyTo.setCrawlLimit(groupPolicyElement.getCrawlLimit());
					backupPolicyTo.setIsStatisticsCollectorEnabled(groupPolicyElement.getIsStatisticsEnabled());
					backupPolicyTo.setLegalHoldEnabled(groupPolicyElement.getLegalHoldEnabled());
					backupPolicyTo.setBackupSystemFilesEnabled(groupPolicyElement.getBackupSystemFilesEnabled());
					backupPolicyTo.setChunkSize(groupPolicyElement.getChunkSize());
					backupPolicyTo.setVssEnabled(groupPolicyElement.getVssEnabled());
					backupPolicyTo.setCompressionEnabled(groupPolicyElement.isCompressionEnabled());
					backupPolicyTo.setMemoryUtilization(groupPolicyElement.getMemoryUtilisation());
					backupPolicyTo.setNetworkThrottleSpeed(groupPolicyElement.getNetworkThrottleSpeed());
					backupPolicyTo.setBlukryptSelectionAlgorithm(groupPolicyElement.getBlukryptSelectionAlgorithm());
					backupPolicyTo.setSkipHiddenFile(groupPolicyElement.isSkipHiddenfile());
					backupPolicyTo.setThreadPriorityForcpuThrottle(
							groupPolicyElement.getThreadPriorityForCpuThrottle());
					backupPolicyTo.setDoaminCheckEnabled(groupPolicyElement.isDomainCheckEnabled());
					backupPolicyTo.setAllowedDomains(groupPolicyElement.getAllowedDomains());
					backupPolicyTo.setClientDedupEnabled(groupPolicyElement.isClientDedupEnabled());
					backupPolicyTo.setMaxFileSizeinMBBkpbatch(groupPolicyElement.getMaxFileSizeinMBBkpbatch());
					backupPolicyTo.setSqlBackupEnabled(groupPolicyElement.isSqlbkpEnabled());
					backupPolicyTo.setPreScanCommand(groupPolicyElement.getPreScanCommand());
					backupPolicyTo.setPreBackupCommand(groupPolicyElement.getPreBackupCommand());
					backupPolicyTo.setPostBackupCommand(groupPolicyElement.getPostBackupCommand());
					backupPolicyTo.setContinueOnPreScan(groupPolicyElement.isContinueOnPreScan());
					backupPolicyTo.setContinueOnPreBkp(groupPolicyElement.isContinueOnPreBkp());
					backupPolicyTo.setContinueOnPostBkp(groupPolicyElement.isContinueOnPostBkp());
					backupPolicyTo.setPreScanCommandEnabled(groupPolicyElement.isPreScanCommandEnabled());
					backupPolicyTo.setPreBackupCommandEnabled(groupPolicyElement.isPreBackupCommandEnabled());
					backupPolicyTo.setPostBackupCommandEnabled(groupPolicyElement.isPostBackupCommandEnabled());
					backupPolicyTo.setSwitchAgentPassword(groupPolicyElement.isSwitchAgentPassword());
					backupPolicyTo.setUserConsentEnabled(groupPolicyElement.isUserConsentEnabled());
					backupPolicyTo.setUserConsentDisplayText(groupPolicyElement.getUserConsentDisplayText());
					backupPolicyTo.setNumberOfThreadsAllowedForBackup(groupPolicyElement.getNumberOfThreadsAllowedForBackup());
					backupPolicyTo.setLogUnaccessedFiles(groupPolicyElement.isLogUnaccessedFiles());
					backupPolicyTo.setApplyFilterToExceptionsToExclusion(groupPolicyElement.isApplyFilterToExceptionsToExclusion());
					logger.debug(groupPolicyElement.isUserConsentEnabled()+groupPolicyElement.getUserConsentDisplayText());

					// The raw password goes to savePassword, which hashes it on its own path; the
					// stored policy gets a Base64 form instead.
					pswd= groupPolicyElement.getAgentPassword();
					savePassword(groupPolicyElement.isSwitchAgentPassword(), pswd);
					// A null or empty password is stored unchanged. Otherwise it becomes the
					// Base64 of its UTF-8 bytes; for example, "abc" becomes "YWJj".
					String encPswd = pswd;
					if(StringUtils.isNotEmpty(pswd)) {
						encPswd= encodeBase64UTFString(pswd);
					}

					backupPolicyTo.setAgentPassword(encPswd);
					backupPolicyTo.setActive(groupPolicyElement.isActive());
					backupPolicyTo.setBackupNetworkDrives(groupPolicyElement.isBackupNetworkDrives());
					SettingHelper.setIsStatisticsEnabled(groupPolicyElement.getIsStatisticsEnabled());
					SettingHelper.setUserMaxStorageLimit(groupPolicyElement.getUserSizeAllowed());
					SettingHelper.setMaxVersionsToKeep(groupPolicyElement.getMaxVersions());
					SettingHelper.setDCMEnabled(Boolean.parseBoolean(groupPolicyElement.getDcmEnabled()));
					SettingHelper.setBackupCrawlLimit(groupPolicyElement.getCrawlLimit());
					SettingHelper.setIsVssEnabled(groupPolicyElement.getVssEnabled());
					// The policy object is handed to SettingHelper before the database insert, so
					// settings reflect it even if the insert fails.
					SettingHelper.setCurrentBackupPolicy(backupPolicyTo);

					logger.debug(groupPolicyElement.isContinueOnPreScan()+" "+groupPolicyElement.isPreScanCommandEnabled()+" "+groupPolicyElement.getPreScanCommand());
					logger.debug(groupPolicyElement.isContinueOnPreBkp()+" "+groupPolicyElement.isPreBackupCommandEnabled()+" "+groupPolicyElement.getPreBackupCommand());
					logger.debug(groupPolicyElement.isContinueOnPostBkp()+" "+groupPolicyElement.isPostBackupCommandEnabled()+" "+groupPolicyElement.getPostBackupCommand());
					// Only a successful insert records the name and runs the full backup
					// bookkeeping below.
					final boolean success = backupPolicyDAOImpl.insertBackupPolicyDetailsToTable(backupPolicyTo);
					logger.debug("Result for inserting backup policy details into table:" + success);
					if (success) {
						policyStoredToDb.add(groupPolicyElement.getPolicygroupName());
						// The table is set up through createBackupInfoTable, and then only its
						// first row is compared.
						fullBackupInfoTableDAOImpl.createBackupInfoTable();
						List<FullBackupInfoTO> fullBackupInfos = fullBackupInfoTableDAOImpl.getBackupInfoDetails(); 
						FullBackupInfoTO fullBackupInfo = null;
						if(!fullBackupInfos.isEmpty())
							fullBackupInfo = fullBackupInfos.get(0);
						
						// Enabled with a non-zero start date: a full-backup row is inserted when
						// none exists, or the table is cleared and the row reinserted when the
						// stored row has another policy name or start date. A matching row is left
						// alone. Example: stored (P, 100) and incoming (P, 200) clear the table
						// and insert (P, 200, full).
						if(groupPolicyElement.getFullBackupEnabled() != null && Boolean.parseBoolean(groupPolicyElement.getFullBackupEnabled())
								&& groupPolicyElement.getFullBackupStartDate()!=0) {
							if(fullBackupInfo == null) {
								logger.debug("full backup info table is null.....");
								updateFullBackupInfoTable(groupPolicyElement,true);
							}else {
								if(!(backupPolicyTo.getPolicyGroupName().equals(fullBackupInfo.getPolicyGroupName()) && groupPolicyElement.getFullBackupStartDate() == fullBackupInfo.getFullBackupStartDate())) {
									fullBackupInfoTableDAOImpl.clearEntireTable();
									updateFullBackupInfoTable(groupPolicyElement,true);
								}
							}
						}else if(groupPolicyElement.getFullBackupEnabled() != null && !Boolean.parseBoolean(groupPolicyElement.getFullBackupEnabled()) && fullBackupInfo!=null) {
							logger.debug("reverting back changes for policy changes......");
							fullBackupInfoTableDAOImpl.clearEntireTable();
							updateFullBackupInfoTable(groupPolicyElement,false);
						}
						
					}
				} catch (final Exception e) {
					logger.trace("" + e);
					logger.error("Result for inserting backup policy details into table:false" + e.getMessage());
				}
				// Without folders, the backup folder table is neither reset nor written. With
				// folders, SettingHelper receives this element's list, so it ends up holding the
				// last element's list that had any.
				if (!listFolderPathElement.isEmpty()) {
					if (!backupFolderTableReset) {
						PolicyManagementServerHelper.backUpFolderDAOImpl.dropTable();
						PolicyManagementServerHelper.backUpFolderDAOImpl.createBackUpTable();
						backupFolderTableReset = true;
					}
					SettingHelper.setBackupPolicyFoldersList(listFolderPathElement);
					addBkPolicyFolderToExistingTable(listFolderPathElement, groupPolicyElement.getPolicygroupName());

				}
				// Exceptions to exclusions follow the same once-per-call reset, and
				// SettingHelper's inclusion list is replaced by each element that has any.
				if (exceptionsToExclusions != null && !exceptionsToExclusions.isEmpty()) {
					logger.debug("Inside new changes exceptions to exclusions");
					if (!exceptionsTableReset) {
						PolicyManagementServerHelper.backUpFolderDAOImpl.dropExceptionToExclusionTable();
						PolicyManagementServerHelper.backupPolicyDAOImpl.createPolicyExceptionsTOExclusionTable();
						exceptionsTableReset = true;
					}
					SettingHelper.setInclusionList(exceptionsToExclusions);
					PolicyManagementServerHelper.addExceptionsToExclusionsToTable(exceptionsToExclusions,
							groupPolicyElement.getPolicygroupName());
				}
				// SQL backup folders use the same once-per-call drop and recreate before their
				// first insert.
				if (sqlBackupFolders != null && !sqlBackupFolders.isEmpty()) {
					logger.debug("Inside new changes sql backup folder to exclusions");
					if (!sqlFoldersTableReset) {
						PolicyManagementServerHelper.backUpFolderDAOImpl.dropSQLBackupFOldersTable();
						PolicyManagementServerHelper.backupPolicyDAOImpl.createPolicySQLBackupFoldersTable();
						sqlFoldersTableReset = true;
					}
					PolicyManagementServerHelper.addSqlBackupFolderToTable(sqlBackupFolders,
							groupPolicyElement.getPolicygroupName());
				}
				// The excluded-folder table is only created here, not dropped, and rows are added
				// for each element that has entries.
				if (!excludedFolderListElement.isEmpty()) {
					PolicyManagementServerHelper.backupPolicyDAOImpl.createPolicyExcludedFolderTable();
					addBkPolicyExcludedFoldersToTable(excludedFolderListElement);

				}
				// Each throttling window is inserted on its own, carrying its name, times and
				// speeds but no policy name.
				final List<NetworkThrottlings> networkThrottlings = groupPolicyElement.getNetworkThrottleElement();
				for (final NetworkThrottlings throttlings : networkThrottlings) {
					for (final Throttling throttling : throttlings.getThrottlingList()) {

						final NWThrottlingTO nwThrottlingTO = new NWThrottlingTO();

						nwThrottlingTO.setNwName(throttling.getNetworkThrottlingName());
						nwThrottlingTO.setStartTime(throttling.getStartTime());
						nwThrottlingTO.setEndTime(throttling.getEndTime());
						nwThrottlingTO.setMaxSpeed(throttling.getMaxSpeed());
						nwThrottlingTO.setUploadSpeed(throttling.getUploadSpeed());
						nwThrottlingTO.setDownloadSpeed(throttling.getDownloadSpeed());
						PolicyManagementServerHelper.backUpFolderDAOImpl.insertNetworkThrottling(nwThrottlingTO);
					}
				}
				final List<ScheduleElement> scheduleElements = groupPolicyElement.getSchedulesElement();
				// Schedules are batched per ScheduleElement. Day numbers become a comma string
				// (days 1, 3, 5 give "1,3,5"), and every schedule is stored with type Inc under
				// this policy.
				for (final ScheduleElement scheduleElement : scheduleElements) {
					final List<ScheduleTO> scheduleTOList = new ArrayList<>();
					for (final Schedule schedule : scheduleElement.getScheduleList()) {

						final ScheduleTO scheduleTO = new ScheduleTO();
						logger.debug("schedule name : " + schedule.getScheduleName());
						scheduleTO.setScheduleName(schedule.getScheduleName());
						scheduleTO.setStartTime(schedule.getTime());
						scheduleTO.setDayArray(toString(getArrayInt(schedule.getDayArrayElementList().getDayArray())));
						scheduleTO.setBackupType("Inc");
						scheduleTO.setPolicyName(groupPolicyElement.getPolicygroupName());
						scheduleTOList.add(scheduleTO);
					}
					PolicyManagementServerHelper.backUpFolderDAOImpl.insertSchedules(scheduleTOList);
				}

				// The filter type defaults to "inclusion" when the server sends none, the same
				// default setFilterDetails applies when reading it back.
				final InclusionFilterElement inclusionElement = groupPolicyElement.getInclusionFilterElement();

				logger.debug("Filter name : " + inclusionElement.getFilterName());
				final InclusionTO inclusionTO = new InclusionTO();
				inclusionTO.setFilterName(inclusionElement.getFilterName());
				if (!StringUtils.isEmpty(inclusionElement.getFilterType())) {
					inclusionTO.setFilterType(inclusionElement.getFilterType());
				} else {
					inclusionTO.setFilterType("inclusion");
				}
				inclusionTO.setExtensionName(inclusionElement.getExtensions());
				inclusionTO.setPolicyName(groupPolicyElement.getPolicygroupName());
				final List<InclusionTO> inclusionList = new ArrayList<>();
				inclusionList.add(inclusionTO);
				PolicyManagementServerHelper.backUpFolderDAOImpl.insertInclusions(inclusionList);

				// Gateways are stored with product type BACKUP, which tells them apart from the
				// sync gateways written through the same DAO.
				final GatewayElement gatewayElement = groupPolicyElement.getGatewayElement();

				final List<GatewayNameElement> nameElements = gatewayElement.getGatewayList();
				final List<GatewayTO> gatewayTOList = new ArrayList<>();
				for (final GatewayNameElement gatewayElements : nameElements) {
					logger.debug("GATEWAY RECEIVED " + gatewayElements.getName());
					final GatewayTO gatewayTO = new GatewayTO();
					gatewayTO.setGatewayName(gatewayElements.getName());
					gatewayTO.setType(gatewayElements.getType());
					gatewayTO.setPolicyName(groupPolicyElement.getPolicygroupName());
					gatewayTO.setProductType("BACKUP");
					gatewayTOList.add(gatewayTO);
				}

				PolicyManagementServerHelper.backUpFolderDAOImpl.insertGatewayNames(gatewayTOList);

				final BluVaultMappingListElement ebmsMappingListElement = groupPolicyElement
						.getBluVaultMappingListElements();
				final List<BluVaultMappingElement> mappingElements = ebmsMappingListElement.getEBMSList();
				final List<BluVaultTO> bluvaultTOList = new ArrayList<>();
				for (final BluVaultMappingElement ebmsMappingElement : mappingElements) {
					final BluVaultTO bluvaultTO = new BluVaultTO();
					bluvaultTO.setBluVaultName(ebmsMappingElement.getBluvaultName());
					bluvaultTO.setProductType("BACKUP");
					bluvaultTOList.add(bluvaultTO);
				}
				backupPolicyDAOImpl.insertBluVaultNamesToTable(bluvaultTOList);

				// The preferences are joined with a trailing comma (a and b give "a,b,") and
				// compared with the stored string; any difference turns on the restart-agent icon.
				final List<EndpointUIPreferencesElement> backupUiPreferences = groupPolicyElement
						.getEndpointUiPreferencesListElement().getEndpointUIPreferencesList();
				logger.debug("backupUiPreferences : " + backupUiPreferences + " empty ? :"
						+ backupUiPreferences.isEmpty());
				if (backupUiPreferences != null && !backupUiPreferences.isEmpty()) {

					final List<String> uiPreferencesList = new ArrayList<>();
					StringBuilder backupUiPreferencesString = new StringBuilder("");
					for (final EndpointUIPreferencesElement e : backupUiPreferences) {
						logger.debug("Recived preferrences : " + e.getEndpointUiPreference());
						uiPreferencesList.add(e.getEndpointUiPreference());
						backupUiPreferencesString.append(e.getEndpointUiPreference()).append(",");
					}

					logger.debug("......" + backupUiPreferencesString.toString());
					logger.debug("......" + SettingHelper.getEndpointBackupUiDetails());
					if (!backupUiPreferencesString.toString().equals(SettingHelper.getEndpointBackupUiDetails())) {
						NotificationHelper.setRestartAgentIcon(true);
						logger.debug("....ui list is changed so set true..");
					} else {
						NotificationHelper.setRestartAgentIcon(false);
					}

					SettingHelper.setEndpointBackupUiDetails(backupUiPreferencesString.toString());
				} else {
					// When the server sends no preferences, the default BACKUP UI is restored and
					// the stored string is cleared.
					InterfaceManagementService.initialiseDefaultUISettings("BACKUP", true);
					SettingHelper.setEndpointBackupUiDetails("");
				}

				final List<String> uiDisabledList = new ArrayList<>();
				StringBuilder backupUiDisabledListString = new StringBuilder("");
				// Disabled items are passed to InterfaceManagementService and saved as a
				// trailing-comma string; a missing or empty list falls back to
				// setDefaultUISettings.
				if (groupPolicyElement.getEndpointDisabledListElement() != null) {
					final List<EndpointUiDisabledPreferencesElement> disabledUiPrepferences = groupPolicyElement
							.getEndpointDisabledListElement().getEndpointDisabledPreferencesList();

					logger.debug("uidisabled list ..." + disabledUiPrepferences.isEmpty());
					if (!disabledUiPrepferences.isEmpty() && disabledUiPrepferences != null) {

						for (final EndpointUiDisabledPreferencesElement list : disabledUiPrepferences) {
							logger.debug(
									"Recived preferrences for disables ui: " + list.getEndpointdisabledPreference());
							uiDisabledList.add(list.getEndpointdisabledPreference());
							backupUiDisabledListString.append(list.getEndpointdisabledPreference()).append(",");
						}
						InterfaceManagementService.disableUISettings("BACKUP", uiDisabledList);
						SettingHelper.setEndpointBackupUiDisabledDetails(backupUiDisabledListString.toString());

					} else {
						setDefaultUISettings();
					}
				} else {
					setDefaultUISettings();
				}
				// Applies the SettingHelper changes made for this element before the next one is
				// processed.
				SettingHelper.applyChangesToSharedPreferences(true);

			}
		}
	}

	/**
	 * Runs only when the OS name contains "win", on a new thread so policy loading does not wait
	 * for the file write; exceptions are logged inside that thread.
	 */
	private static void savePassword(boolean isSwitchAgentPassword, String password) {
		if (SettingHelper.getOsName().toLowerCase().contains("win")) {
			Runnable runnable = () -> {
				try {
					savePasswordToFile(isSwitchAgentPassword, password);
				} catch (Exception e) {
					logger.error("Exception", e);
				}
			};
			new Thread(runnable).start();
		}
	}

	/**
	 * Used when the server sends no disabled-UI list: restores the BACKUP defaults and clears the
	 * stored disabled string.
	 */
	private static void setDefaultUISettings() {
		logger.debug("ui disabled list is empty...");
		InterfaceManagementService.initialiseDefaultUISettings("BACKUP", true);
		SettingHelper.setEndpointBackupUiDisabledDetails("");
	}

	/**
	 * Writes one row with this element's policy name and full backup start date, flagged full or
	 * not according to isFull.
	 */
	private static void updateFullBackupInfoTable(GroupPolicyElement groupPolicyElement, boolean isFull) {
		FullBackupInfoTO fullBackupInfoTO =  new FullBackupInfoTO();
		fullBackupInfoTO.setPolicyGroupName(groupPolicyElement.getPolicygroupName());
		fullBackupInfoTO.setFullBackupStartDate(groupPolicyElement.getFullBackupStartDate());
		fullBackupInfoTO.setFullBackup(isFull);
		fullBackupInfoTableDAOImpl.insertIntoBackupInfoTable(fullBackupInfoTO);
	}

	/**
	 * Converts "h:m" text to minutes, so "1:05" gives 65. A value without a colon is taken as
	 * minutes already ("45" gives 45), and null or empty gives 0. Non-numeric parts throw
	 * NumberFormatException to the caller.
	 */
	private static int changeTimeToMin(final String time) {
		int timeInMin = 0;

		if (!StringUtils.isEmpty(time)) {
			final String[] hourMin = time.split(":");
			if (hourMin.length == 1) {
				return Integer.parseInt(hourMin[0]);
			}

			final int hour = Integer.parseInt(hourMin[0]);
			final int mins = Integer.parseInt(hourMin[1]);
			timeInMin = hour * 60 + mins;
		}
		return timeInMin;
	}

	/**
	 * Copies each DayArray's value into an int array of the same length and order.
	 */
	private static int[] getArrayInt(final List<DayArray> list) {
		final int[] dayArray = new int[list.size()];
		int i = 0;
		for (final DayArray arrayElement : list) {

			dayArray[i] = arrayElement.getDayArray();
			i++;
		}
		return dayArray;

	}

	/**
	 * Joins with commas and no spaces, so {2, 4} gives "2,4"; an empty array gives the empty
	 * string.
	 */
	public static String toString(int[] arr) {
		final StringBuilder buffer = new StringBuilder();
		if (arr.length != 0) {
			buffer.append(arr[0]);
			for (int i = 1; i < arr.length; i++) {
				buffer.append(",");
				buffer.append(arr[i]);

			}
		}
		return buffer.toString();

	}

	/**
	 * Expands {user.home}, lower-cases paths on Windows, skips null paths, and inserts the
	 * gathered list after each element.
	 */
	private static void addBkPolicyExcludedFoldersToTable(
			final List<BkPolicyExcludedFolderListElement> excludedFolderListElement) {
		final List<String> excludedFolderPathList = new ArrayList<>();
		for (final BkPolicyExcludedFolderListElement folderListElement : excludedFolderListElement) {
			final List<ExcludedFolderPathElement> folderPathElements = folderListElement.getFolderPathList();
			logger.debug("Adding Folders from policy:");
			for (final ExcludedFolderPathElement folderPathElement : folderPathElements) {

				if (folderPathElement.getFolderPath() != null) {
					if (folderPathElement.getFolderPath().toLowerCase().contains(USERHOME_CONTAINS)) {
						final String newPath = setUserHomeDir(folderPathElement.getFolderPath());
						folderPathElement.setFolderPath(newPath);
					}

					logger.info(" " + folderPathElement.getFolderPath());
					if (SettingHelper.getOsName().toLowerCase().contains("win")) {
						excludedFolderPathList.add(folderPathElement.getFolderPath().toLowerCase());
					} else {
						excludedFolderPathList.add(folderPathElement.getFolderPath());
					}
				} else {
					logger.debug("Excluded folder path is null ");
				}

			}
			logger.debug("Exclusing Folders from policy list size:" + excludedFolderPathList.size());
			PolicyManagementServerHelper.backupPolicyDAOImpl.insertPolicyExcludedFoldersToTable(excludedFolderPathList);
		}
	}

	/**
	 * Refreshes the drive roots first, because the ALL expansion and the Windows drive check both
	 * read rootFilesList. Each path then has {user.home} expanded, is padded and checked against
	 * the local roots on Windows, is prefixed on Mac, normalised, and stored as created by IA
	 * under the policy name.
	 */
	private static void addBkPolicyFolderToExistingTable(final List<BkPolicyFolderPathElement> listFolderPathElement,
			final String policyName) {
		final boolean isDefaultFoldersLatest = true;
		logger.debug("IS Default Folders Latest:" + isDefaultFoldersLatest);

		if (isDefaultFoldersLatest) {
			storeSystemRoots();

			for (final BkPolicyFolderPathElement bkPolicyFolderPathElement : listFolderPathElement) {

				final List<FolderPathElement> folderPathElements = bkPolicyFolderPathElement.getFolderPathList();

				logger.debug("Adding Folders from policy:");
				checkAllDrivesSelectedForBackup(folderPathElements);

				final List<BackupFolderTO> backupFolderTOList = new ArrayList<>();
				for (final FolderPathElement folderPathElement : folderPathElements) {
					final BackupFolderTO backupFolderTO = new BackupFolderTO();
					if (folderPathElement.getFolderPath().toLowerCase().contains(USERHOME_CONTAINS)) {
						final String newPath = setUserHomeDir(folderPathElement.getFolderPath());
						folderPathElement.setFolderPath(newPath);
					}
					if (SettingHelper.getOsName().toLowerCase().contains("win")) {
						// A bare drive letter is padded first so that substring(0, 3) has three
						// characters ("D" becomes "D:\"); the lower-cased result must then be in
						// rootFilesList, or the path is skipped.
						checkPreconditionsForFolderPath(folderPathElement);
						final String basePathOfTheFolder = folderPathElement.getFolderPath().substring(0, 3)
								.replace("/", "\\");
						if (!rootFilesList.contains(basePathOfTheFolder.toLowerCase())) {
							logger.debug("Not Supported Drive....." + basePathOfTheFolder);
							continue;
						}

					}
					// On Mac the path is stored under a Macintosh prefix, which
					// checkForMacBasePath strips again inside getrealPath.
					if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
						final String macAppendedPath = "Macintosh"+StringLiterals.FILE_SEPARATOR + folderPathElement.getFolderPath();
						folderPathElement.setFolderPath(macAppendedPath);
					}

					if (SettingHelper.getOsName().toLowerCase().contains("win")) {
						backupFolderTO.setFolderPath(folderPathElement.getFolderPath().toLowerCase().replace("/", "\\"));
					} else {
						backupFolderTO.setFolderPath(folderPathElement.getFolderPath());
					}

					backupFolderTO.setCreateBy("IA");
					backupFolderTO.setPolicyName(policyName);
					logger.info(" " + backupFolderTO.getFolderPath());
					backupFolderTOList.add(backupFolderTO);
				}
				PolicyManagementServerHelper.backUpFolderDAOImpl.insertListOfBackupFolders(backupFolderTOList);
			}

		}
	}

	/**
	 * Splits on backslash on Windows or on the file separator elsewhere, replaces {user.home} in
	 * any segment with the user home, then rejoins with the file separator. A segment holding the
	 * placeholder is lower-cased before the replacement, so the placeholder matches in any case;
	 * other segments keep their case.
	 */
	private static String setUserHomeDir(final String folderpath) {
		List<String> folderPathArray;
		if (SettingHelper.getOsName().toLowerCase().contains("win")) {
			
			folderPathArray = Arrays.asList(folderpath.split("\\\\"));

		} else {
			folderPathArray = Arrays.asList(folderpath.split(StringLiterals.FILE_SEPARATOR));
		}
		String newPath = "";
		for (String path : folderPathArray) {
			if (path.toLowerCase().contains(USERHOME_CONTAINS)) {
				path = path.toLowerCase().replace(USERHOME_CONTAINS, SettingHelper.getUserHome());
			}
			if (StringUtils.isNotEmpty(newPath)) {
				newPath = newPath + StringLiterals.FILE_SEPARATOR + path;
			} else {
				newPath = path;
			}
		}
		return newPath;

	}

	/**
	 * Completes short Windows drive paths: "D" becomes "D:\" and "D:" becomes "D:\". Paths of
	 * three or more characters are left as they are.
	 */
	private static void checkPreconditionsForFolderPath(final FolderPathElement folderPathElement) {
		if (folderPathElement.getFolderPath().length() < 3) {
			switch (folderPathElement.getFolderPath().length()) {
			case 1:
				folderPathElement
						.setFolderPath(new StringBuffer(folderPathElement.getFolderPath()).append(":\\").toString());
				break;
			case 2:
				folderPathElement
						.setFolderPath(new StringBuffer(folderPathElement.getFolderPath()).append("\\").toString());
				break;
			default:
				logger.debug("Path after verifying " + folderPathElement.getFolderPath());
				break;
			}
		}
	}

	/**
	 * If any entry is exactly "ALL" (case-sensitive), the caller's list is replaced in place with
	 * every known Windows root, or with "/" on Mac and Linux; on other OS names the list ends up
	 * empty.
	 */
	private static void checkAllDrivesSelectedForBackup(final List<FolderPathElement> folderPathElements) {
		boolean allDriversSelected = false;
		for (final FolderPathElement folderPathElement : folderPathElements) {
			if (folderPathElement.getFolderPath().contentEquals("ALL")) {
				logger.debug("Inside all drives selected");
				allDriversSelected = true;
				break;
			}
		}
		if (allDriversSelected) {
			folderPathElements.clear();
			if (SettingHelper.getOsName().toLowerCase().contains("win")) {
				for (final String rootfile : rootFilesList) {
					final FolderPathElement folderpathElement = new FolderPathElement();
					folderpathElement.setFolderPath(rootfile);
					folderpathElement.setOsType(SettingHelper.getOsName());
					folderPathElements.add(folderpathElement);
				}

			} else if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
				final FolderPathElement folderpathElement = new FolderPathElement();
				folderpathElement.setFolderPath("/");
				folderpathElement.setOsType(SettingHelper.getOsName());
				folderPathElements.add(folderpathElement);
			} else if (SettingHelper.getOsName().toLowerCase().contains("linux")) {
				final FolderPathElement folderpathElement = new FolderPathElement();
				folderpathElement.setFolderPath("/");
				folderpathElement.setOsType(SettingHelper.getOsName());
				folderPathElements.add(folderpathElement);
			}
		}

	}

	/**
	 * Synchronized on the class, so concurrent callers cannot interleave the read and the update
	 * of the latest activity row. The fail code is overwritten only while the batch is STARTED,
	 * SCANNING or PRESCAN_COMMAND_EXECUTION and the current code is none of the listed ones, which
	 * are never replaced here.
	 */
	public static synchronized void updateFailCodeToActivityHistory(final int errorCode) {

		final BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
				SettingHelper.getActivityDBUrl());

		final BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl
				.getCurrentStatusFromBackupActivityHistoryTable();
		if (backupActivityTO != null) {
			logger.debug("pvnnnn  " + backupActivityTO.getBackupActivityTimeStamp());
		}
		if (backupActivityTO != null
				&& (backupActivityTO.getBatchStatus().equals(BackupLifeCycle.STARTED.toString())
						|| backupActivityTO.getBatchStatus().equals(BackupLifeCycle.SCANNING.toString())
						|| backupActivityTO.getBatchStatus()
								.equals(BackupLifeCycle.PRESCAN_COMMAND_EXECUTION.toString()))
				&& backupActivityTO.getFailCode() != 1207 && backupActivityTO.getFailCode() != 1981
				&& backupActivityTO.getFailCode() != 1996 && backupActivityTO.getFailCode() != 1992
				&& backupActivityTO.getFailCode() != 1209 && backupActivityTO.getFailCode() != 1208
				&& backupActivityTO.getFailCode() != 1212 ) {
			backupActivityTO.setFailCode(errorCode);
			backupActivityHistoryDAOImpl.updateFailCodeToBackupActivityHistoryTable(backupActivityTO);
		}
	}

	/**
	 * Posts a backup status to the server and returns the batch id it answers with, or "-1" once
	 * the retries run out. The first try uses the current cloud address, and each failure drops
	 * that address from the vault list and moves to the next one. When the list runs out, one
	 * cycle is counted, and with doSleep the method waits and reloads the list; it allows four
	 * cycles with doSleep and one without.
	 */
	private static String backupBatchInitiated(final String batchStatus, final String batchId, final int totalCount,
			final int errorCode, final long totalUploadSize, final String totalUploadedCount,
			final String crawlTimestamp, final boolean isFullBackup, boolean doSleep) {
		final String jobType = "BACKUP";
		String originalBatchId = batchId;

		int retryCount = 0;
		int sleepMultiplier = 1;
		int retryCheckCount = 4;
		String curentbatchId;
		boolean retry;

		// The first wait is 60000 ms; each sleep returns the value used for the next wait.
		long sleepTime = 60000 * sleepMultiplier;
		BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());

		String currentIPToUse = SettingHelper.getCurrentCloudIpAddress();

		BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();

		List<BluVaultTO> ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
		// Without sleep only one pass over the addresses is made: vaults A and B with cloud
		// address C try C, then A, then B, and stop.
		if (!doSleep) {
			retryCheckCount = 1;
		}

		do {
			retry = false;
			logger.debug("Retrying to update backup status.do sleep value:" + doSleep);

			try {

				logger.debug("The status:" + batchStatus + "the count is:" + totalCount);
				final BackupOrRestoreStatusTo backupOrRestoreStatusTo = new BackupOrRestoreStatusTo();
				backupOrRestoreStatusTo.setStatus(batchStatus);
				backupOrRestoreStatusTo.setIp(currentIPToUse);
				backupOrRestoreStatusTo.setToken(SettingHelper.readTokenFromFile());
				backupOrRestoreStatusTo.setBatchId(originalBatchId);
				backupOrRestoreStatusTo.setJobType(jobType);
				backupOrRestoreStatusTo.setDeviceName(SettingHelper.getDeviceName());
				backupOrRestoreStatusTo.setTotalCount(totalCount);
				backupOrRestoreStatusTo.setErrorCode(errorCode);
				backupOrRestoreStatusTo.setDeviceUUID(SettingHelper.getDeviceUUId());
				backupOrRestoreStatusTo.setTotalUploadSize(totalUploadSize);
				backupOrRestoreStatusTo.setTotalUploadedCount(totalUploadedCount);
				backupOrRestoreStatusTo.setCrawlCount(0);
				backupOrRestoreStatusTo.setCrawlTimeStamp(crawlTimestamp);
				backupOrRestoreStatusTo.setFullBackup(isFullBackup);
				final ZallaviaFileSystemUtils zallaviaFileSystemUtils = new ZallaviaFileSystemUtils();
				final String diskmemoryDetails = zallaviaFileSystemUtils.getSystemSpace();
				backupOrRestoreStatusTo.setDiskSpaceDetails(diskmemoryDetails);
				backupOrRestoreStatusTo.setPolicyConfiguredFolders(getConfiguredBackupFolders());
				// The failed-files log is attached only once the status no longer starts with
				// STARTED.
				if (!backupOrRestoreStatusTo.getStatus().startsWith("STARTED")) {
					backupOrRestoreStatusTo.setFailedFileslogFile(BackupHelper.getFailedFilesLogFile());
				}

				logger.debug("*******crawlTimeStamp******** " + crawlTimestamp);
				// The adapter's client connection is reset before every send attempt.
				PolicyManagementServerHelper.backUpAdapter.resetClientConnection(SettingHelper.getCloudName(),
						SettingHelper.getKeystorePath());
				curentbatchId = PolicyManagementServerHelper.backUpAdapter
						.sendEmailNotification(backupOrRestoreStatusTo);

			} catch (final Exception e) {
				// Any exception counts as the same failure as a "-1" answer and triggers the
				// address rotation below.
				curentbatchId = "-1";
				logger.trace("" + e);
				logger.error(" Exception inside  put batch " + e.getMessage());

			}

			if ("-1".equalsIgnoreCase(curentbatchId)) {
				retry = true;
				ebmsList = removeCurrentIp(ebmsList, currentIPToUse);

				logger.debug("ebms list size after removing the current ip:" + ebmsList.size());

				if (ebmsList.isEmpty()) {
					logger.debug("inside ebms list empty cycle finished so sleep and reset");
					retryCount++;

					if (doSleep) {
						sleepTime = ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
						ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
					}

				}

				// After a reload, or while addresses remain, the next try goes to the first vault
				// in the list.
				if (!ebmsList.isEmpty()) {
					currentIPToUse = ebmsList.get(0).getBluVaultName();
				}

			}
		} while (retry && retryCount < retryCheckCount);

		return curentbatchId;
	}

	/**
	 * Returns a new list without the entries whose vault name equals currentIP, ignoring case; the
	 * input list is left as it was.
	 */
	private static List<BluVaultTO> removeCurrentIp(List<BluVaultTO> ebmsList, String currentIP) {
		List<BluVaultTO> remainingEbmsList = ebmsList.stream()
				.filter(p -> (!(p.getBluVaultName().equalsIgnoreCase(currentIP)))).collect(Collectors.toList());

		logger.debug("After removing the ip size:" + remainingEbmsList.size() + "  current Ip:" + currentIP);

		return remainingEbmsList;

	}

	/**
	 * Used when the app exits or the network fails. If the latest activity is still STARTED,
	 * SCANNING or PRESCAN_COMMAND_EXECUTION, its totals are sent with the given status and, when a
	 * real batch id comes back, saved with that id. Separately, an INPROGRESS activity status is
	 * turned into STOPPED.
	 */
	public static void sendCurrentStatisticsToServerBeforeExit(final String status, boolean doSleep) {

		final BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
				SettingHelper.getActivityDBUrl());

		final BackupActivityTO backupActivityTO = backupActivityHistoryDAOImpl
				.getCurrentStatusFromBackupActivityHistoryTable();

		if (backupActivityTO != null
				&& (backupActivityTO.getBatchStatus().equals(BackupLifeCycle.STARTED.toString())
						|| backupActivityTO.getBatchStatus().equals(BackupLifeCycle.SCANNING.toString())
						|| backupActivityTO.getBatchStatus()
								.equals(BackupLifeCycle.PRESCAN_COMMAND_EXECUTION.toString()))) {
			logger.debug("User exit the app or network connection failed. so failed status to be sent");
			backupActivityTO.setBatchStatus(status);
			String batchId = backupActivityTO.getBatchId();
			final int errorCode = backupActivityTO.getFailCode();
			logger.debug("The fail code is:" + errorCode);
			logger.debug("pvnnnnnnn" + backupActivityTO.getBackupActivityTimeStamp());
			final long totalUploadSize = backupActivityTO.getTotalUploadSize();
			final String uploadedList = backupActivityTO.getBackupUploadCount();
			final boolean isFullBackup = Boolean.parseBoolean(backupActivityTO.getFullBackup());
			// The total count is sent as 0, and the stored fail code, sizes, full-backup flag and
			// crawl timestamp are reused.
			batchId = backupBatchInitiated(backupActivityTO.getBatchStatus(), batchId, 0, errorCode, totalUploadSize,
					uploadedList, backupActivityTO.getBackupActivityTimeStamp(), isFullBackup, doSleep);

			// A null or "-1" id means the status did not reach the server, so nothing is saved
			// here.
			if (batchId != null && !"-1".equals(batchId)) {
				logger.debug("Batch id for this backup is:" + batchId + "status:" + status);
				backupActivityTO.setBatchId(batchId);
				backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);

			}
		}

		if (backupActivityTO != null
				&& backupActivityTO.getBackupActivityStatus().equals(CrawlLifecycle.INPROGRESS.toString())) {
			backupActivityTO.setBackupActivityStatus(CrawlLifecycle.STOPPED.toString());
			backupActivityHistoryDAOImpl.updateEventToBackupActivityHistoryTable(backupActivityTO);
		}
	}

	/**
	 * Rebuilds rootFilesList in place and returns that same set. On Windows it lists drives
	 * through WinDrives, keeping local disks and, when the current backup policy allows, network
	 * drives. Any exception there falls back to the FileSystemView scan, which is also used on
	 * other systems. Both paths read SettingHelper.getCurrentBackupPolicy to decide on network
	 * drives.
	 */
	public static Set<String> storeSystemRoots() {
		if (rootFilesList != null) {
			rootFilesList.clear();
		} else {
			rootFilesList = new HashSet<>();
		}
		if (SettingHelper.getOsName().toLowerCase().contains("win")) {

			try {
				final List<WinDrives.Drive> driveList = WinDrives.getDrives();

				for (final WinDrives.Drive drive : driveList) {
					logger.debug("drive name:" + drive.toString() + " type:" + drive.driveType.toString());
					logger.debug("backup network drives:"
							+ SettingHelper.getCurrentBackupPolicy().isBackupNetworkDrives());
					logger.debug("In else drive name:" + drive.toString());
					// "Local Disk" with whitespace removed is "LocalDisk", which is compared with
					// the drive type's text ignoring case.
					if (drive.driveType.toString().equalsIgnoreCase("Local Disk".replaceAll("\\s", ""))) {
						logger.debug("Adding drive to list:" + drive.file.getAbsolutePath());
						rootFilesList.add(drive.file.getAbsolutePath().toLowerCase());
					} else if (drive.driveType.toString().equalsIgnoreCase("Network Drive".replaceAll("\\s", ""))
							&& SettingHelper.getCurrentBackupPolicy().isBackupNetworkDrives()) {
						logger.debug("Adding network drive to list:" + drive.file.getAbsolutePath());
						rootFilesList.add(drive.file.getAbsolutePath().toLowerCase());
					}
				}

			} catch (final Exception e) {
				logger.error("error to get drives list using win32 api..", e);
				storeRootFilesMac();
			}
		} else {
			storeRootFilesMac();

		}

		return rootFilesList;
	}

	/**
	 * Keeps readable, writable drives that are not removable disks or CD drives and are described
	 * as Local Disk, or as Network Drive when the policy allows. Paths are lower-cased to match
	 * the lower-cased lookups elsewhere.
	 */
	private static void storeRootFilesMac() {
		final FileSystemView fsv = FileSystemView.getFileSystemView();
		final File[] files = File.listRoots();
		logger.debug("List of root folders:" + files.length);
		for (final File file : files) {

			if (isDriveSkip(fsv, file) || isDriveNotValid(fsv, file)) {
				logger.debug("error reading root files" + file.getAbsolutePath());
				continue;
			} else if (isDriveValid(fsv, file, "Local Disk")) {
				rootFilesList.add(file.getAbsolutePath().toLowerCase());
			} else if (SettingHelper.getCurrentBackupPolicy().isBackupNetworkDrives()
					&& isDriveValid(fsv, file, "Network Drive")) {
				rootFilesList.add(file.getAbsolutePath().toLowerCase());
			} else {
				logger.debug("error reading root files" + file.getAbsolutePath());
			}
		}
	}

	/**
	 * Returns only network drives. If WinDrives fails, it scans File.listRoots instead and wraps
	 * each root described as Network Drive in a Drive labelled NTFS.
	 */
	public static List<WinDrives.Drive> getNetworkDriveLists() {
		final List<WinDrives.Drive> driveList = new ArrayList<>();
		try {
			final List<WinDrives.Drive> drivesList = WinDrives.getDrives();
			for (final WinDrives.Drive drive : drivesList) {
				if (drive.driveType.toString().equalsIgnoreCase("Network Drive".replaceAll("\\s", ""))) {
					driveList.add(drive);
				}
			}
			return driveList;
		} catch (final Exception e) {
			logger.error("error getting the drive using winmngmt");
			final FileSystemView fsv = FileSystemView.getFileSystemView();
			final File[] files = File.listRoots();
			for (final File file : files) {
				WinDrives.DriveTypeEnum driveTypeEnum = null;
				if (fsv.getSystemTypeDescription(file).equalsIgnoreCase("Network Drive")) {
					driveTypeEnum = WinDrives.DriveTypeEnum.NetworkDrive;
					final WinDrives.Drive drive = new WinDrives.Drive("NTFS", driveTypeEnum, file);
					driveList.add(drive);
				}
			}
			return driveList;
		}

	}

	/**
	 * Returns true, meaning skip, unless the root is a drive that can be both read and written.
	 */
	private static boolean isDriveSkip(final FileSystemView fsv, final File file) {
		return !(fsv.isDrive(file) && file.canRead() && file.canWrite());
	}

	/**
	 * Removable disks and CD drives are rejected by their system type description.
	 */
	private static boolean isDriveNotValid(final FileSystemView fsv, final File file) {
		return fsv.getSystemTypeDescription(file).equalsIgnoreCase("Removable Disk")
				|| fsv.getSystemTypeDescription(file).equalsIgnoreCase("CD Drive");
	}

	/**
	 * Replaces the stored container details with the given list. An empty list only logs and keeps
	 * the old rows, and null entries are skipped.
	 */
	public static void createContainerDetalis(final BackupPolicyDAOImpl backupPolicyDAOImpl2,
			final List<DeviceContainerElement> deviceContainerElements) {

		if (!deviceContainerElements.isEmpty()) {
			backupPolicyDAOImpl2.deleteContainerDetails();
			for (final DeviceContainerElement deviceContainerElement : deviceContainerElements) {
				if (deviceContainerElement != null) {
					final ContainerDetailsTo containerDetailsTo = new ContainerDetailsTo();
					containerDetailsTo.setPolicyname(deviceContainerElement.getBackupPolicyName());
					containerDetailsTo.setGroupName(deviceContainerElement.getGroupName());
					containerDetailsTo.setContainerName(deviceContainerElement.getContainerName());
					containerDetailsTo.setContainerLocation(deviceContainerElement.getContainerLocation());
					containerDetailsTo.setContainerPassword(deviceContainerElement.getPassword());
					containerDetailsTo.setContainerPort(deviceContainerElement.getPort());
					containerDetailsTo.setContainerType(deviceContainerElement.getContainerType());
					containerDetailsTo.setContainerUserName(deviceContainerElement.getUsername());
					final boolean success = backupPolicyDAOImpl
							.insertContainerDetailsToTable(containerDetailsTo);
					logger.debug("Storing container details to database " + success);

				}

			}
		} else {
			logger.debug("Device element list empty");

		}
	}

	/**
	 * Joins the policy's container names with a pipe, so x and y give "x|y"; no containers give
	 * the empty string.
	 */
	public static String getContainerNamesForSchedule(final String policyName, final BackupPolicyDAOImpl backupPolicyDAOImpl) {

		StringBuilder containerName = new StringBuilder("");
		// send only the current backup policy container

		final List<ContainerDetailsTo> containerDetailsTos = backupPolicyDAOImpl
				.getCurrentContainerDetails(policyName, false);
		for (final ContainerDetailsTo container : containerDetailsTos) {

			if ("".equals(containerName.toString())) {
				containerName = containerName.append(container.getContainerName());
			} else {
				containerName = containerName.append("|").append(container.getContainerName());
			}
		}
		return containerName.toString();

	}

	/**
	 * Reports the current container's backup job and returns the server's status id, or the empty
	 * string when no container details exist or the send fails. A first report (isUpdate false)
	 * stamps the start time and stores the returned id as the current container job id. An update
	 * keeps start time "0" and sends recivedEndTime unless it is "0".
	 */
	public static String sendServerBackupStatus(final BackupAdapter backupAdapter, final String status, final String processId,
			final String backupSizeOnDisk, final int currentStep, final boolean isUpdate, final String token, final String serverBackupStatusId, final String recivedEndTime) {

		String recivedBackupStatusId = "";
		// Long.toString(00000) is "0", the value sent for whichever time is not set.
		String startTime = Long.toString(00000);
		String endTime = Long.toString(00000);
		final ContainerBackupStatusTo containerBackupStatusTo = new ContainerBackupStatusTo();

		final List<ContainerDetailsTo> containerDetailsTos = backupPolicyDAOImpl.getCurrentContainerDetails(NotificationHelper.getCurrentContainerName(), true);
		if (!containerDetailsTos.isEmpty()) {
			// Server backup type "F" is reported as FULL and anything else as INCREMENTAL, over a
			// fixed four steps.
			if ("F".equalsIgnoreCase(NotificationHelper.getServerBackupType())) {
				containerBackupStatusTo.setBackupJobType("FULL");
			} else {
				containerBackupStatusTo.setBackupJobType("INCREMENTAL");
			}
			containerBackupStatusTo.setContainerName(NotificationHelper.getCurrentContainerName());
			containerBackupStatusTo.setContainerType(containerDetailsTos.get(0).getContainerType());

			containerBackupStatusTo.setStatus(status);
			containerBackupStatusTo.setProcessId(processId);
			containerBackupStatusTo.setTotalSteps("4");
			containerBackupStatusTo.setBackupSizeOnDiskInMB(backupSizeOnDisk);
			containerBackupStatusTo.setCurrentStep(currentStep);
			if (!isUpdate) {
				startTime = Long.toString(System.currentTimeMillis());
			} else if (!"0".equalsIgnoreCase(recivedEndTime)){
				endTime = recivedEndTime;
			}

			containerBackupStatusTo.setStartTime(startTime);
			containerBackupStatusTo.setEndTime(endTime);

			try {
				recivedBackupStatusId = backupAdapter.sendCurrentBakupStatus(
						SettingHelper.getCurrentCloudIpAddress(), SettingHelper.getDeviceUUId(),
						containerBackupStatusTo, isUpdate, token, serverBackupStatusId);

				if (!isUpdate) {
					NotificationHelper.setCurrentContainerJobId(recivedBackupStatusId);
				}

			} catch (final Exception e) {
				logger.trace("" + e);
				logger.error("error while sending the server backup status" + e.getMessage());
			}
		} else {
			logger.debug("Container detalis empty");
		}

		logger.debug("Sucessfuly updated bakup status  " + recivedBackupStatusId);
		return recivedBackupStatusId;

	}

	/**
	 * Returns the device details the server holds for this device, or null when the call fails.
	 */
	public static DeviceTo getsServerBackupDeviceDetails() {

		String userName = null;
		DeviceTo deviceTo =null;
		try {

			deviceTo = PolicyManagementServerHelper.backUpAdapter
					.getUserForDevice(SettingHelper.getCurrentCloudIpAddress(),
							SettingHelper.readTokenFromFile(), SettingHelper.getDeviceUUId());
			userName = deviceTo.getUserName();
			logger.debug("Server userName " + userName);

		} catch (final Exception e) {

			logger.trace("" + e);
			logger.debug("Could not get server user name " + e.getMessage());
		}
		return deviceTo;
	}

	/**
	 * Fetches the sync policy with a null second argument and rebuilds the local copy; any failure
	 * is only logged.
	 */
	public static void loadSyncPolicyElement(final String deviceName) {

		final SyncPolicyTo syncPolicyTo = new SyncPolicyTo();
		try {

			final SyncPolicyElement syncPolicyElement = syncAdapter
					.getSyncPolicyElement(SettingHelper.getCurrentCloudIpAddress(), null, deviceName,
							SettingHelper.readTokenFromFile(), SettingHelper.getDeviceUUId(),
							SettingHelper.getUserName(), SettingHelper.getServerBackupLicensed());
			createSyncPolicyAndChildDetails(PolicyManagementServerHelper.syncPolicyDAOImpl, syncPolicyTo, syncPolicyElement);

		} catch (final Exception e) {
			logger.trace("" + e);
			logger.error("error in getting the group policy elements" + e.getMessage());

		}

	}

	/**
	 * Rebuilds the sync policy from one element. Old rows are cleared from both the sync and
	 * backup databases, the policy row is written, and then the share settings, filter, gateways,
	 * vault names and UI preferences follow. A null element changes nothing.
	 */
	public static void createSyncPolicyAndChildDetails(final SyncPolicyDAOImpl syncPolicyDAOImpl,
			final SyncPolicyTo syncPolicyTo, final SyncPolicyElement syncPolicyElement) {
		if (syncPolicyElement != null) {
			syncPolicyDAOImpl.deleteSyncPolicyAndChildDetails();
			syncPolicyDAOImpl.deleteSyncPolicyAndChildDetailsFromBackupdb();
			// Failures while filling or inserting the row are logged, and the remaining steps
			// still run.
			try {

				syncPolicyTo.setPolicyGroupName(syncPolicyElement.getPolicygroupName());
				syncPolicyTo.setMaxFileSize(syncPolicyElement.getMaxFileSize());
				syncPolicyTo.setMaxVersions(syncPolicyElement.getMaxVersions());
				syncPolicyTo.setLastModifiedTime(syncPolicyElement.getLastModifiedTime());
				syncPolicyTo.setPftEnabled(syncPolicyElement.getPftEnabled());
				syncPolicyTo.setPftSize(syncPolicyElement.getPftSize());
				syncPolicyTo.setCpuUtilization(syncPolicyElement.getCpuUtilization());
				syncPolicyTo
						.setPolicyRefreshInterval(changeTimeToMin(syncPolicyElement.getPolicyRefreshInterval()));
				syncPolicyTo.setChunkSize(syncPolicyElement.getChunkSize());
				syncPolicyTo.setCompressionEnabled(syncPolicyElement.isCompressionEnabled());
				syncPolicyTo.setMemoryUtilization(syncPolicyElement.getMemoryUtilisation());
				syncPolicyTo.setAutomaticSync(syncPolicyElement.getAutomaticSync());
				syncPolicyTo.setSyncInterval(syncPolicyElement.getSyncInterval());
				syncPolicyTo.setNetworkThrottleSpeed(syncPolicyElement.getNetworkThrottleSpeed());
				syncPolicyTo.setClientDedupEnabled(syncPolicyElement.isClientDedupEnabled());
				SettingHelper.setUserMaxStorageLimit(syncPolicyElement.getUserSizeAllowed());
				SettingHelper.setMaxVersionsToKeep(syncPolicyElement.getMaxVersions());
				SettingHelper.setDCMEnabled(Boolean.parseBoolean(syncPolicyElement.getDcmEnabled()));
				
				final boolean success = syncPolicyDAOImpl.insertSyncPolicyDetailsToTable(syncPolicyTo);
				logger.debug("Result for inserting sync policy details into table:" + success);
			} catch (final Exception e) {
				logger.trace("" + e);
				logger.error("Result for inserting sync policy details into table:false" + e);
			}
			// The sync interval and automatic-sync flag go to SettingHelper even when the insert
			// failed; a flag that is not "true", null included, parses to false.
			SettingHelper.setPolicySyncInterval(syncPolicyTo.getSyncInterval());
			SettingHelper.setTempEnableBlusync(Boolean.parseBoolean(syncPolicyTo.getAutomaticSync()));
			SettingHelper.applyChangesToSharedPreferences(true);
			final InclusionFilterElement inclusionElement = syncPolicyElement.getInclusionFilterElement();
			// add share details
			final ShareDetailsTo shareDetailsTo = new ShareDetailsTo();
			shareDetailsTo.setIsComplexPassword(syncPolicyElement.getIsComplexPassword());
			shareDetailsTo.setExpiryPeriod(syncPolicyElement.getExpiryPeriod());
			shareDetailsTo.setIsHighSecure(syncPolicyElement.getIsHighSecure());
			shareDetailsTo.setShareEnabled(syncPolicyElement.getShareEnabled());
			shareDetailsTo.setPolicyName(syncPolicyElement.getPolicygroupName());
			syncPolicyDAOImpl.insertShareDetails(shareDetailsTo);

			logger.debug("Filter name : " + inclusionElement.getFilterName());
			final InclusionTO inclusionTO = new InclusionTO();
			inclusionTO.setFilterName(inclusionElement.getFilterName());
			// The filter type defaults to "inclusion" here, as it does for backup.
			if (!StringUtils.isEmpty(inclusionElement.getFilterType())) {
				inclusionTO.setFilterType(inclusionElement.getFilterType());
			} else {
				inclusionTO.setFilterType("inclusion");
			}

			inclusionTO.setExtensionName(inclusionElement.getExtensions());
			inclusionTO.setPolicyName(syncPolicyElement.getPolicygroupName());

			syncPolicyDAOImpl.insertInclusions(inclusionTO);

			final GatewayElement gatewayElement = syncPolicyElement.getGatewayElement();

			final List<GatewayNameElement> nameElements = gatewayElement.getGatewayList();
			final List<GatewayTO> gatewayTOList = new ArrayList<>();
			for (final GatewayNameElement gatewayElements : nameElements) {
				logger.debug("GATEWAY RECEIVED " + gatewayElements.getName());
				final GatewayTO gatewayTO = new GatewayTO();
				gatewayTO.setGatewayName(gatewayElements.getName());
				gatewayTO.setType(gatewayElements.getType());
				gatewayTO.setPolicyName(syncPolicyElement.getPolicygroupName());
				// Stored through the shared gateway DAO with product type SYNC.
				gatewayTO.setProductType("SYNC");
				gatewayTOList.add(gatewayTO);
			}

			PolicyManagementServerHelper.backUpFolderDAOImpl.insertGatewayNames(gatewayTOList);

			final BluVaultMappingListElement ebmsMappingListElement = syncPolicyElement
					.getBluVaultMappingListElements();
			final List<BluVaultMappingElement> mappingElements = ebmsMappingListElement.getEBMSList();
			final List<BluVaultTO> ebmsList = new ArrayList<>();
			for (final BluVaultMappingElement ebmsMappingElement : mappingElements) {
				final BluVaultTO bluvaultTO = new BluVaultTO();
				bluvaultTO.setBluVaultName(ebmsMappingElement.getBluvaultName());
				bluvaultTO.setProductType("SYNC");
				ebmsList.add(bluvaultTO);
			}
			// Vault names go to the backup database through the class's backup policy DAO, tagged
			// SYNC.
			backupPolicyDAOImpl.insertBluVaultNamesToTable(ebmsList);

			final List<EndpointUIPreferencesElement> syncUiPreferences = syncPolicyElement
					.getEndpointUiPreferencesListElement().getEndpointUIPreferencesList();

			if (syncUiPreferences != null && !syncUiPreferences.isEmpty()) {

				final List<String> uiPreferencesList = new ArrayList<>();
				StringBuilder syncUiPreferencesString = new StringBuilder("");
				for (final EndpointUIPreferencesElement e : syncUiPreferences) {
					uiPreferencesList.add(e.getEndpointUiPreference());
					syncUiPreferencesString.append(e.getEndpointUiPreference()).append(",");
				}

				logger.debug("......" + syncUiPreferencesString.toString());
				logger.debug("......" + SettingHelper.getEndpointSyncUiDetails());
				// Uses the same trailing-comma comparison as backup: a changed string turns on the
				// restart-agent icon.
				if (!syncUiPreferencesString.toString().equals(SettingHelper.getEndpointSyncUiDetails())) {
					NotificationHelper.setRestartAgentIcon(true);
					logger.debug("....ui list is changed so set true..");
				} else {
					NotificationHelper.setRestartAgentIcon(false);
				}
				SettingHelper.setEndpointSyncUiDetails(syncUiPreferencesString.toString());
			} else {
				InterfaceManagementService.initialiseDefaultUISettings("SYNC", true);
				SettingHelper.setEndpointSyncUiDetails("");
			}
			final List<String> disabledList = new ArrayList<>();
			StringBuilder syncdisabledPreferencesString = new StringBuilder("");
			if (syncPolicyElement.getEndpointDisabledListElement() != null) {
				final List<EndpointUiDisabledPreferencesElement> disabledPrepferences = syncPolicyElement
						.getEndpointDisabledListElement().getEndpointDisabledPreferencesList();
				logger.debug("ui disabled list ..." + disabledPrepferences.isEmpty());
				// Disabled sync items are applied and saved as a trailing-comma string; otherwise
				// the SYNC defaults are restored.
				if (!disabledPrepferences.isEmpty() && disabledPrepferences != null) {
					for (final EndpointUiDisabledPreferencesElement list : disabledPrepferences) {
						logger.debug("Recived preferrences for disables ui: " + list.getEndpointdisabledPreference());
						disabledList.add(list.getEndpointdisabledPreference());
						syncdisabledPreferencesString.append(list.getEndpointdisabledPreference()).append(",");
					}
					InterfaceManagementService.disableUISettings("SYNC", disabledList);
					SettingHelper.setEndpointSyncUiDisabledDetails(syncdisabledPreferencesString.toString());
				} else {

					setDefaultUIsettingsForSync();
				}
			} else {
				setDefaultUIsettingsForSync();
			}
			SettingHelper.applyChangesToSharedPreferences(true);
		}
	}

	private static void setDefaultUIsettingsForSync() {

		logger.debug("ui disabled list is empty for sync... ");
		InterfaceManagementService.initialiseDefaultUISettings("SYNC", true);
		SettingHelper.setEndpointSyncUiDisabledDetails("");

	}

	/**
	 * Returns the first stored backup policy after the hash check, which may pull the policy from
	 * the server again; null when none is stored.
	 */
	public static BackupPolicyTO getCurrentBackupPolicy() {
		final List<BackupPolicyTO> currentDetails = backupPolicyDAOImpl.getBackupPolicyDetails();
		BackupPolicyTO currentPolicy = null;
		if (currentDetails != null && !currentDetails.isEmpty()) {
			currentPolicy = currentDetails.get(0);
			currentPolicy = PolicyManagementServerHelper.isHashMatched(currentPolicy);
		}
		if (currentPolicy != null && "true".equals(currentPolicy.getPftEnabled())) {
			return currentPolicy;
		}
		return currentPolicy;
	}

	/**
	 * If the stored hash does not match, the policy is fetched again through
	 * CheckBackupPolicy.checkGroupPolicy and the first row is re-read, giving null if the table is
	 * then empty. A match returns the argument unchanged.
	 */
	private static BackupPolicyTO isHashMatched(BackupPolicyTO backupPolicyTO) {
		boolean hashMatched = HashChecker.isHashMatchForBackupPolicy(backupPolicyTO);
		if (hashMatched == false) {
			logger.debug("Backup policy's hash not matched so ###PULL POLICY### again..");
			CheckBackupPolicy.checkGroupPolicy();
			final List<BackupPolicyTO> currentDetails = backupPolicyDAOImpl.getBackupPolicyDetails();
			backupPolicyTO = null;
			if (currentDetails != null && !currentDetails.isEmpty()) {
				backupPolicyTO = currentDetails.get(0);
			} else {
				return null;
			}
		} else {
			logger.debug("hash is  matched so retrun...");
			return backupPolicyTO;
		}

		return backupPolicyTO;

	}

	/**
	 * Only the first sync policy row is used; null when the table is empty.
	 */
	public static SyncPolicyTo getCurrentSyncPolicy() {
		final List<SyncPolicyTo> syncPolicyTos = syncPolicyDAOImpl.getSyncPolicyDetails();

		if (syncPolicyTos != null && !syncPolicyTos.isEmpty()) {
			return syncPolicyTos.get(0);
		}
		return null;

	}

	/**
	 * Tries gateways in list order and returns the first that answers the ping with 200 and passes
	 * getElegibleGateway, or null if none does. Ping times are not recorded here.
	 */
	private static GatewayTO getPrioritisedPrivacyGateway(final String backupType, final List<GatewayTO> recivedGatewayList) {

		List<GatewayTO> gatewayList = recivedGatewayList;

		if (gatewayList == null || gatewayList.isEmpty()) {
			gatewayList = HashChecker.getGatewayList(null);
		}
		for (final GatewayTO gatewayTO : gatewayList) {
			logger.debug("Gateway is :" + gatewayTO.getGatewayName());

			int response;
			try {
				response = PolicyManagementServerHelper.backUpAdapter.pingGatewayIP(gatewayTO.getGatewayName(),
						SettingHelper.getDeviceUUId());
			} catch (final Exception e) {
				logger.trace("" + e);
				logger.error("Error in ping Prioretised privacy gateway" + e.getMessage());
				continue;
			}

			if (response == 200) {
				logger.debug("Inside get prioritised gateway ping ok and check availability for :" + gatewayTO.getGatewayName());
				final List<GatewayTO> singleGatewayList = new ArrayList<>();
				singleGatewayList.add(gatewayTO);
				final GatewayTO eligibleGatewayTO = getElegibleGateway(singleGatewayList);
				if (eligibleGatewayTO != null) {
					return eligibleGatewayTO;
				}
			}

		}
		return null;

	}

	/**
	 * Formats folder paths as "a; b; " with a trailing separator, or as the empty string when none
	 * are stored.
	 */
	private static String getConfiguredBackupFolders() {
		final List<BackupFolderTO> bkpFolderList = backUpFolderDAOImpl.getAllFolderToBackUpFiles();
		StringBuilder backupFolders = new StringBuilder("");
		if (!bkpFolderList.isEmpty()) {
			for (final BackupFolderTO backupFolderTO : bkpFolderList) {
				backupFolders.append(backupFolderTO.getFolderPath()).append("; ");
			}
		}

		return backupFolders.toString();
	}

	/**
	 * Builds a fresh DAO on each call. With a current policy name set, the matching row is cached,
	 * the last one if names repeat; otherwise the first row is cached. If nothing matches or the
	 * table is empty, the previously cached policy is returned.
	 */
	public static BackupPolicyTO getCurrentPolicy() {
		final BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
				SettingHelper.getBackUpDbUrl());
		final List<BackupPolicyTO> currentDetails = backupPolicyDAOImpl.getBackupPolicyDetails();
		if (currentDetails != null && !currentDetails.isEmpty()) {
			if (!"".equals(NotificationHelper.getCurrentPolicyName())) {
				for (final BackupPolicyTO bkpPolicy : currentDetails) {
					if (bkpPolicy.getPolicyGroupName().equals(NotificationHelper.getCurrentPolicyName())) {
						currentPolicy = bkpPolicy;
					}
				}
			} else {
				currentPolicy = currentDetails.get(0);
			}
		}
		return currentPolicy;
	}

	/**
	 * Fills the same cache from the first row of the database at bkDBUrl; on an exception, the
	 * previous cached value is returned.
	 */
	public static BackupPolicyTO getCurrentPolicy(String bkDBUrl) {
		try {
			final BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(bkDBUrl);
			final List<BackupPolicyTO> currentDetails = backupPolicyDAOImpl.getBackupPolicyDetails();
			if (currentDetails != null && !currentDetails.isEmpty()) {
				currentPolicy = currentDetails.get(0);
			}
		} catch (final Exception e) {
			logger.error(e.getMessage() + " error in get CurrentPolicy");
			logger.error("" + e);
			e.printStackTrace();
		}
		return currentPolicy;
	}

	/**
	 * Copies the stored extension list and filter type into FilesBeSkippedAsPerPolicy, defaulting
	 * the type to inclusion. A null or empty map leaves their current values.
	 */
	public static void setFilterDetails() {
		final Map<String, String> exclusionMap = backUpFolderDAOImpl.getInclusionExtensions();
		if (exclusionMap != null && !exclusionMap.isEmpty()) {
			FilesBeSkippedAsPerPolicy.extensions = exclusionMap.get("extensionName");
			final String filterType = exclusionMap.get("filterType");
			if (StringUtils.isEmpty(filterType)) {
				FilesBeSkippedAsPerPolicy.filterType = "inclusion";
			} else {
				FilesBeSkippedAsPerPolicy.filterType = filterType;
			}
		}
	}

	/**
	 * Compares the root's system type description with the expected one, ignoring case.
	 */
	private static boolean isDriveValid(final FileSystemView fsv, final File file, final String driveType) {
		final String driveTypeToCompare = fsv.getSystemTypeDescription(file);
		logger.debug("drive and type: " + driveType);
		return driveTypeToCompare.equalsIgnoreCase(driveType);
	}

	/**
	 * This method is to create system based realpath
	 */
	public static String getrealPath(String pathString) {
		Path real = null;
		logger.debug("SettingHelper.getOsName().toLowerCase():" + SettingHelper.getOsName().toLowerCase());
		// On Mac and Linux the Macintosh or ROOT prefix added when folders were stored is stripped
		// before resolving.
		if (SettingHelper.getOsName().toLowerCase().contains("mac") || SettingHelper.getOsName().toLowerCase().contains("linux")) {
			logger.debug("inside check for mac path....."+pathString);
			pathString=checkForMacBasePath(pathString);
		}
		Path path=Paths.get(pathString);
		String realPath=pathString;
		// toRealPath resolves links and needs the path to exist; if it throws IOException, the
		// stripped input is returned unchanged.
		try {
			real = path.toRealPath();
			realPath=real.toAbsolutePath().toString();
			realPath= ObjectUtils.createParentPathForMacOrWin(realPath);
		} catch (final IOException e) {
			logger.debug("Real path could not be created !", e);
		}
		logger.debug("Real path from system: "+realPath);
		return realPath;
	}

	/**
	 * Strips a leading Macintosh or ROOT name but keeps the separator after it. The 9 and 4
	 * characters cut are the lengths of those names, so Macintosh plus separator plus Users gives
	 * separator plus Users.
	 */
	public static String checkForMacBasePath(String completeParentPath) {
		String mac = "Macintosh";
		if(completeParentPath.startsWith(mac+StringLiterals.FILE_SEPARATOR)) {
			return completeParentPath.substring(9);
		}else if(completeParentPath.startsWith("ROOT"+StringLiterals.FILE_SEPARATOR)) {
			return completeParentPath.substring(4);
		}else {
			return completeParentPath;
		}
	}

	/**
	 * Applies the same normalisation as the backup folders: {user.home} expansion, Windows drive
	 * padding and root check, Mac prefix, and lower case with backslashes on Windows. All rows go
	 * in one insert after the loop, and the Windows check reads rootFilesList as filled by
	 * storeSystemRoots.
	 */
	private static void addExceptionsToExclusionsToTable(
			final List<ExceptionsToExclusionElement> exceptionsToExclusions, final String policyName) {
		final List<BackupFolderTO> backupFolderTOList = new ArrayList<>();
		for (final ExceptionsToExclusionElement exceptionsToExclusionElement : exceptionsToExclusions) {

			final List<ExceptionsToExclusionsFolderPathElement> folderPathElements = exceptionsToExclusionElement
					.getExceptionalFolderPathList();
			logger.debug("Adding Exceptional Folders from policy:");
			for (final ExceptionsToExclusionsFolderPathElement folderPathElement : folderPathElements) {
				final BackupFolderTO backupFolderTO = new BackupFolderTO();
				if (folderPathElement.getFolderPath().toLowerCase().contains(USERHOME_CONTAINS)) {
					final String newPath = setUserHomeDir(folderPathElement.getFolderPath());
					folderPathElement.setFolderPath(newPath);
				}
				if (SettingHelper.getOsName().toLowerCase().contains("win")) {
					checkPreconditionsForFolderPath(folderPathElement);
					final String basePathOfTheFolder = folderPathElement.getFolderPath().substring(0, 3).replace("/",
							"\\");
					if (!rootFilesList.contains(basePathOfTheFolder.toLowerCase())) {
						logger.debug("Not Supported Drive....." + basePathOfTheFolder);
						continue;
					}

				}
				if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
					final String macAppendedPath = "Macintosh"+StringLiterals.FILE_SEPARATOR+folderPathElement.getFolderPath();
					folderPathElement.setFolderPath(macAppendedPath);
				}
				if (SettingHelper.getOsName().toLowerCase().contains("win")) {
					backupFolderTO.setFolderPath(folderPathElement.getFolderPath().toLowerCase().replace("/", "\\"));
				} else {
					backupFolderTO.setFolderPath(folderPathElement.getFolderPath());
				}

				backupFolderTO.setCreateBy("IA");
				backupFolderTO.setPolicyName(policyName);
				logger.info(" " + backupFolderTO.getFolderPath());
				backupFolderTOList.add(backupFolderTO);
			}

		}

		PolicyManagementServerHelper.backUpFolderDAOImpl.insertIntoExceptionsToExclusions(backupFolderTOList);

	}

	/**
	 * Applies the same normalisation as the exception folders, and inserts the rows into the SQL
	 * backup folder table in one call.
	 */
	private static void addSqlBackupFolderToTable(
			final List<SqlBackupFolderElement> sqlBackupFolderElementList, final String policyName) {
		final List<BackupFolderTO> backupFolderTOList = new ArrayList<>();
		for (final SqlBackupFolderElement sqlBackupFolderElement : sqlBackupFolderElementList) {
			final List<SqlBackupFolderPathElement> folderPathElements = sqlBackupFolderElement
					.getSqlBackupFoldrFolderPathElement();
			logger.debug("Adding sql  Folders from policy:");
			for (final SqlBackupFolderPathElement folderPathElement : folderPathElements) {
				final BackupFolderTO backupFolderTO = new BackupFolderTO();
				if (folderPathElement.getFolderPath().toLowerCase().contains(USERHOME_CONTAINS)) {
					final String newPath = setUserHomeDir(folderPathElement.getFolderPath());
					folderPathElement.setFolderPath(newPath);
				}
				if (SettingHelper.getOsName().toLowerCase().contains("win")) {
					checkPreconditionsForFolderPath(folderPathElement);
					final String basePathOfTheFolder = folderPathElement.getFolderPath().substring(0, 3).replace("/",
							"\\");
					if (!rootFilesList.contains(basePathOfTheFolder.toLowerCase())) {
						logger.debug("Not Supported Drive....." + basePathOfTheFolder);
						continue;
					}

				}
				if (SettingHelper.getOsName().toLowerCase().contains("mac")) {
					final String macAppendedPath = "Macintosh"+StringLiterals.FILE_SEPARATOR+folderPathElement.getFolderPath();
					folderPathElement.setFolderPath(macAppendedPath);
				}
				if (SettingHelper.getOsName().toLowerCase().contains("win")) {
					backupFolderTO.setFolderPath(folderPathElement.getFolderPath().toLowerCase().replace("/", "\\"));
				} else {
					backupFolderTO.setFolderPath(folderPathElement.getFolderPath());
				}

				backupFolderTO.setCreateBy("IA");
				backupFolderTO.setPolicyName(policyName);
				logger.info(" " + backupFolderTO.getFolderPath());
				backupFolderTOList.add(backupFolderTO);
			}

		}

		PolicyManagementServerHelper.backUpFolderDAOImpl.insertIntoSQLBAckupFolders(backupFolderTOList);

	}

	/**
	 * Overload for exception-folder paths with the same padding rules: one character gets ":\" and
	 * two characters get "\".
	 */
	private static void checkPreconditionsForFolderPath(final ExceptionsToExclusionsFolderPathElement folderPathElement) {
		if (folderPathElement.getFolderPath().length() < 3) {
			switch (folderPathElement.getFolderPath().length()) {
			case 1:
				folderPathElement
						.setFolderPath(new StringBuffer(folderPathElement.getFolderPath()).append(":\\").toString());
				break;
			case 2:
				folderPathElement
						.setFolderPath(new StringBuffer(folderPathElement.getFolderPath()).append("\\").toString());
				break;
			default:
				logger.debug("Path after verifying " + folderPathElement.getFolderPath());
				break;
			}
		}
	}

	/**
	 * Overload for SQL backup folder paths with the same padding rules as the other two versions.
	 */
	private static void checkPreconditionsForFolderPath(final SqlBackupFolderPathElement folderPathElement) {
		if (folderPathElement.getFolderPath().length() < 3) {
			switch (folderPathElement.getFolderPath().length()) {
			case 1:
				folderPathElement
						.setFolderPath(new StringBuffer(folderPathElement.getFolderPath()).append(":\\").toString());
				break;
			case 2:
				folderPathElement
						.setFolderPath(new StringBuffer(folderPathElement.getFolderPath()).append("\\").toString());
				break;
			default:
				logger.debug("Path after verifying " + folderPathElement.getFolderPath());
				break;
			}
		}
	}

	/**
	 * Returns the Base64 of the UTF-8 bytes; on UnsupportedEncodingException the input is returned
	 * unchanged.
	 */
	static String encodeBase64UTFString(String encodedString) {
		try {
			return Base64.encodeBase64String(encodedString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			logger.debug("UnsupportedEncodingException", e);
		}
		return encodedString;
	}
	
	/**
	 * Hashes a non-empty password with MD5 and hands it, with the conf path under the installation
	 * directory, to ListnerAdapter. With the check enabled this always happens; with it disabled,
	 * only when that conf path exists. Errors are logged and not rethrown.
	 */
	private static void savePasswordToFile(boolean isPswdCheckEnabled, String password) {
		try {
			logger.debug("inside savePasswordToFile");
			String appDir = SettingHelper.getInstallationDir();
			StringBuilder sb= new StringBuilder();
			sb.append(appDir).append(StringLiterals.CONSTANTS_FILE_SEPARATOR).append("conf");
			if(StringUtils.isNotEmpty(password))
				password = MD5Generator.generateMD5OfString(password);
			logger.debug("inside savePasswordToFile.. "+sb);
			File file = new File(sb.toString());
			ListnerAdapter listnerAdapter = new ListnerAdapter();
			if (file.exists() && !isPswdCheckEnabled) {
				listnerAdapter.setAgentUninstallationPassword(password, sb.toString(),isPswdCheckEnabled);
			} else if (isPswdCheckEnabled) {
				listnerAdapter.setAgentUninstallationPassword(password, sb.toString(),isPswdCheckEnabled);
			}
		} catch (Exception e) {
			logger.error("error to save pswd check",e);
			logger.error("error to save pswd check",e.getMessage());
		}
	}
}
