/*
 * Fetches pending notifications for this device from a server, falling back across other server
 * names loaded from the backup policy database. Each failed attempt drops the current address from
 * the list and moves to the list's first entry; once the list is empty, the method sleeps, counts
 * one cycle and reloads the list. Up to four such cycles run before it gives up and returns an
 * empty list.
 */
package com.zallavia.epa.common.service.notification;

import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.service.settings.BluVaultIPHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.to.BluVaultTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventHandler {
	public enum Actions {
		PULL_AGENTLOGS, SYNCPOLICY_REFRESH, BACKUPPOLICY_REFRESH, STOP_BACKUP, START_BACKUP, PULL_HISTORICAL_LOGS,
		PAUSE_BACKUP, DATABASES, SETUP_LOGS;
	}

	private Logger logger = LoggerFactory.getLogger(EventHandler.class);

	public List<String> checkNotificationFromServer() {
		BackupAdapter backupAdapter = new BackupAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		List<String> events = new ArrayList<>();
		boolean retry=false;
		int counter = 0;
		int k=1;
		// One minute sleep between retry cycles
		long sleepTime=60000L*k;
		String currentIP=SettingHelper.getPublicIpAddress();
		BluVaultIPHelper bluVaultIPHelper=new BluVaultIPHelper();
		BackupPolicyDAOImpl backupPolicyDAOImpl=new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
		List<BluVaultTO> ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
		do {
			retry=false;
			try {
				// The client connection is reset before every attempt, including the first.
				backupAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
				events = backupAdapter.getNotificationFromServer(currentIP, SettingHelper.getUserName(),
						SettingHelper.getDeviceUUId(), SettingHelper.readTokenFromFile());
				logger.debug("list of events>>" + events);
				// The license flag is set only when the fetch succeeds; a failure leaves it
				// unchanged.
				SettingHelper.setLicenseActive(true);
			} catch (Exception e) {
				logger.error("Exception : " + e.getMessage());
				logger.trace("", e);
				logger.debug("Retrying to get events information.");
				retry=true;
				ebmsList=removeCurrentIp(ebmsList, currentIP);
				logger.debug("ebms list size after removing the current ip:"+ebmsList.size());
				if(ebmsList.isEmpty()) {
					logger.debug("inside ebms list empty cycle finished so sleep and reset");
					 // The value returned by the sleep helper becomes the sleep time for the next
					 // cycle.
					 sleepTime = ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
					 counter++;
		            ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
				}
				// If the reloaded list is also empty, currentIP keeps the address that just
				// failed.
				if(!ebmsList.isEmpty()) {
	                currentIP=ebmsList.get(0).getBluVaultName();
		            }
			}
		} while (retry && counter < 4);
		return events;
	}
	private List<BluVaultTO> removeCurrentIp(List<BluVaultTO> ebmsList,String currentIP){		
		// Matching is case-insensitive, and a new list is returned.
		List<BluVaultTO> remainingEbmsList= ebmsList.stream().filter(p -> !p.getBluVaultName().equalsIgnoreCase(currentIP))
                .collect(Collectors.toList());
		logger.debug("After removing the ip size:"+remainingEbmsList.size()+"  current Ip:"+currentIP);
		return remainingEbmsList;
	}
}
