/*
 * Timer task that, on each run, asks the license server for push messages addressed to the current
 * user and shows each message's display text as a system-tray balloon, in the order received. A
 * null reply means there is nothing to show. Every exception is caught and logged, so one failed
 * check does not end the Timer's thread.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.LicenseAdapter;
import com.zallavia.epa.core.element.PushNotificationElement;
import com.zallavia.epa.core.element.PushNotificationListElement;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.service.notifications.UIHelper;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ServerCheckTask.
 */
class ServerCheckTask extends TimerTask {

	/** The logger. */
	Logger logger = LoggerFactory.getLogger(ServerCheckTask.class);

	@Override
	public void run() {
		try {
			logger.debug("Checking server for message ");
			LicenseAdapter licenseAdapter = new LicenseAdapter(SettingHelper.getCloudName(),SettingHelper.getKeystorePath());
			// The user name is lowercased before the request. The server check receives the
			// address, cloud name and stored token.
			PushNotificationListElement message = licenseAdapter.checkMessageFromServer(SettingHelper.getCurrentCloudIpAddress(),null,SettingHelper.getCloudName(),SettingHelper.getUserName().toLowerCase(),SettingHelper.readTokenFromFile());
			if(null!=message){
				for(PushNotificationElement str:message.getPushNotificationListElements()){
					UIHelper.updateSystrayToolTipNotificationAndWaitForDisplay(PropertyHelper.SYSTRAY_BALLOONTIP_LABEL,
							str.getDisplayMsg());
				}
			}else{
				return;
			}
		} catch (Exception e) {
			logger.error("exception in shoe notifications" , e);
		}
	}
}
