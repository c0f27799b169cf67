/*
 * Tells whether the latest backup activity record shows an unfinished run, using a history DAO
 * that is created once when the class loads.
 */
package com.zallavia.epa.common.service.settings;

import com.zallavia.epa.common.constants.BackupLifeCycle;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.core.constant.CrawlLifecycle;
import com.zallavia.epa.core.to.BackupActivityTO;

import org.apache.commons.lang.StringUtils;

public class ActivityManagementHelper {
	private static BackupActivityHistoryDAOImpl backupActivityHistoryDAOImpl = new BackupActivityHistoryDAOImpl(
			SettingHelper.getActivityDBUrl());

	private ActivityManagementHelper() {

	}

	public static boolean isPreviousBackupInturupted() {
		BackupActivityTO backupActivityTo = backupActivityHistoryDAOImpl
				.getScanStatusFromBackupActivityHistoryTable();
		// True only when a record exists, its scan status is not FINISHED, and its batch status is
		// empty or not COMPLETED. For example, status RUNNING with batch COMPLETED gives false.
		if ((backupActivityTo != null)
				&& (!backupActivityTo.getBackupActivityStatus().contentEquals(
						CrawlLifecycle.FINISHED.toString()))
				&& (StringUtils.isEmpty(backupActivityTo.getBatchStatus()) || (!backupActivityTo
						.getBatchStatus().contentEquals(
								BackupLifeCycle.COMPLETED.toString())))) {
			return true;
		} else {
			return false;
		}
	}
}
