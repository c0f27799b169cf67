/*
 * Timer task that clears the activity history table and the backup activity history table, both in
 * the database at SettingHelper's activity URL.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.dao.ActivityHistoryImpl;
import com.zallavia.epa.common.dao.BackupActivityHistoryDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ActivityHistoryTask extends TimerTask {
	Logger logger = LoggerFactory.getLogger(ActivityHistoryTask.class);

	@Override
	public void run() {
		// New DAOs are made on each run; the tables are cleaned in order, so an exception from the
		// first stops the second.
		ActivityHistoryImpl activityHistory = new ActivityHistoryImpl(SettingHelper.getActivityDBUrl());
		logger.debug("Cleaning activity history");
		activityHistory.cleanActivityHistoryTable();		
		BackupActivityHistoryDAOImpl backupActivityHistory = new BackupActivityHistoryDAOImpl(SettingHelper.getActivityDBUrl());
		logger.debug("Cleaning activity history");
		backupActivityHistory.cleanBackupActivityHistoryTable();		
		
	}
}
