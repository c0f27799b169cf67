/*
 * Fetches the device's group backup policy from the cloud server, stores it through
 * PolicyManagementServerHelper, and then re-arms the policy and statistics timers from the stored
 * policy. checkGroupPolicy is the main entry point and brackets its work with NotificationHelper's
 * start and end refresh calls. When a fetch fails or comes back empty, it falls back to
 * retryUsingUpdatedIp, which walks the other server addresses from the database. A successful
 * retry rewrites the stored cloud address so later fetches start there, and every call shares the
 * one static adapter and DAO.
 */
package com.zallavia.epa.service.backup;

import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.service.alarm.StatisticsCollectorHelper;
import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.BluVaultIPHelper;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.BackupAdapter;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.element.ProxyElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.BluVaultTO;
import com.zallavia.epa.helper.utils.ZallaviaFileSystemUtils;
import com.zallavia.epa.service.alarm.MacPolicyRefreshHelper;
import com.zallavia.epa.view.SystemTrayUI;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacCheckBackupPolicy {
	private static String cloudName = SettingHelper.getCloudName();
	private static String keyStorePath = SettingHelper.getKeystorePath();
	/**
	 * Built once from the settings read at class load. checkGroupPolicy and retryUsingUpdatedIp
	 * call resetClientConnection with freshly read settings before each request;
	 * loadBackupPolicyElement does not.
	 */
	public static BackupAdapter backUpAdapter = new BackupAdapter(cloudName,
			keyStorePath);
	private static BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(
			SettingHelper.getBackUpDbUrl());
	private static Logger logger = LoggerFactory.getLogger(MacCheckBackupPolicy.class);
    /**
     * -1 means no policy was found. resetTimers overwrites both fields on every call and treats -1
     * and 0 alike.
     */
    static int policyRefreshIntervalInHrs =-1;
    static int statisticsRefreshIntervalInHrs=-1;
	private static final String CLIENT_PROTOCOL_EXCEPTION = "client protocol exception....";
    
	private MacCheckBackupPolicy() {
		

		  
	}
	public static void checkGroupPolicy() {
			
		// When startPolicyRefresh returns false, no fetch happens and only the timers are
		// re-armed. This return sits outside the try, so endPolicyRefresh is not called on this
		// path.
		if(!NotificationHelper.startPolicyRefresh()){
		  		logger.debug("policy refresh finished:"+NotificationHelper.policyRefreshStarted);
		  		resetTimers();
		  	        return;
		  }
		try {
		
          BackupPolicyTO currentPolicy=PolicyManagementServerHelper.getCurrentBackupPolicy();
          
          // With no stored policy, the fetch below is skipped and PolicyManagementServerHelper
          // loads one instead.
          if(currentPolicy!=null){
		BackupPolicyTO backupPolicyTo = new BackupPolicyTO();
		GroupPolicyElementList groupPolicyElementList = null;
		try {
			backUpAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
			groupPolicyElementList = backUpAdapter.getGroupPolicyElement(SettingHelper
					.getCurrentCloudIpAddress(),
					SettingHelper.getDeviceName(),
					SettingHelper.readTokenFromFile(),
					SettingHelper.getDeviceUUId(),
					SettingHelper.getUserName(),
					SettingHelper.getServerBackupLicensed());
			
			
			// An empty answer is handled like a failure and the other addresses are tried. A null
			// list would throw here and land in the generic catch, which does not retry.
			if(groupPolicyElementList.getGroupPolicyElement().isEmpty())
							groupPolicyElementList=retryUsingUpdatedIp();

		} catch (CrawlAdapterException protocolException) {
			logger.trace(""+protocolException);
			logger.error(CLIENT_PROTOCOL_EXCEPTION+protocolException.getMessage());
			// Only a protocol failure moves on to the other addresses. Any other exception leaves
			// the list as it stood, usually null, so nothing is stored.
			groupPolicyElementList=retryUsingUpdatedIp();
		} catch (Exception e) {
			logger.trace(""+e);
			logger.error(" exception in check grouppolicy "+e.getMessage());
		}

		if (groupPolicyElementList != null
				&& !groupPolicyElementList.getGroupPolicyElement().isEmpty()) {
			try {
			    // Status 416 marks the license inactive and skips that element. Every other
			    // element marks it active and stores the whole list again, so the last element's
			    // status decides the final flag. For statuses [200, 416], the list is stored once
			    // and the license ends inactive.
			    for (GroupPolicyElement groupPolicyElement : groupPolicyElementList.getGroupPolicyElement()) {
                    if(groupPolicyElement.getStatus()== 416){
                        SettingHelper.setLicenseActive(false);
                        continue;
                      }else{
                          SettingHelper.setLicenseActive(true);
                      }
				        PolicyManagementServerHelper.createGroupPolicyAndChildDetails(
					        backupPolicyDAOImpl, backupPolicyTo,groupPolicyElementList);
			    }
			} catch (Exception e) {
				logger.trace(""+e);
				logger.error("Exception in creating group policyand child details"+e.getMessage());
			}
		}
		
		}else{
		     logger.debug("due to some connection error previous policy may null so get latest policy");
		     PolicyManagementServerHelper.loadBackupPolicyElement(SettingHelper.getDeviceName());
		}
		
		// When NotificationHelper asks for an agent icon restart, the tray is relaunched and the
		// flag is cleared so the next run does not relaunch it again.
		if(NotificationHelper.isRestartAgentIcon()){
		    logger.debug("....ui list changed so relaunch agent..");
		    SystemTrayUI.getSystemtrayInstance().relaunchSystemTray();
		    NotificationHelper.setRestartAgentIcon(false);
	        
		}
		
		// Reads the policy again after the store step, so the intervals reflect whatever it now
		// holds.
		resetTimers();
		} finally {
			NotificationHelper.endPolicyRefresh();
		}
	}
	
	/**
	 * Substitutes 60 for a policy interval of -1 or 0 and 120 for a statistics interval of -1 or
	 * 0. Other values, even other negatives, are handed to the setters unchanged: a policy
	 * interval of 6 is passed as 6, while a missing policy gives 60 and 120.
	 */
	public static void resetTimers(){
		BackupPolicyTO currentPolicy=PolicyManagementServerHelper.getCurrentBackupPolicy();
		 policyRefreshIntervalInHrs = getCurrentPolicyRefereshInterval(currentPolicy);
	      statisticsRefreshIntervalInHrs = getCurrentStatisticsRefereshInterval(currentPolicy);
	      if ((policyRefreshIntervalInHrs == -1)||(policyRefreshIntervalInHrs == 0)) {
		  SettingHelper.setTempPolicyRefreshIntervalInMins(60);
		  MacPolicyRefreshHelper.resetBackupPolicyTimer();
	      }else {
		  SettingHelper.setTempPolicyRefreshIntervalInMins(policyRefreshIntervalInHrs);
		  MacPolicyRefreshHelper.resetBackupPolicyTimer();
	      }
	      if ((statisticsRefreshIntervalInHrs == -1)||(statisticsRefreshIntervalInHrs == 0)) {
		  SettingHelper.setStatisticsRefreshIntervalInMins(120);
		  StatisticsCollectorHelper.resetStatisticsTimer();
	      } else {
		  SettingHelper.setStatisticsRefreshIntervalInMins(statisticsRefreshIntervalInHrs);
		  StatisticsCollectorHelper.resetStatisticsTimer();
	      }
	}
	
	/**
	 * Same fetch as in checkGroupPolicy, but for a given device name and without resetting the
	 * client connection first. It retries on any exception and on a null element list, but not on
	 * an empty one, which is simply not stored.
	 */
	public static void loadBackupPolicyElement(String deviceName) {
			GroupPolicyElementList groupPolicyElementList = null;
			BackupPolicyTO backupPolicyTo = new BackupPolicyTO();
			try {
				groupPolicyElementList = backUpAdapter.getGroupPolicyElement(
								SettingHelper.getCurrentCloudIpAddress(), 
								deviceName,
								SettingHelper.readTokenFromFile(), 
								SettingHelper.getDeviceUUId(), 
								SettingHelper.getUserName(), 
								SettingHelper.getServerBackupLicensed());
				if(groupPolicyElementList.getGroupPolicyElement() == null)
					groupPolicyElementList=retryUsingUpdatedIp();
							
			} catch (CrawlAdapterException protocolException) {
				logger.trace(""+protocolException);
				logger.error(CLIENT_PROTOCOL_EXCEPTION+protocolException.getMessage());
				groupPolicyElementList=retryUsingUpdatedIp();
			} catch (Exception e) {
				logger.trace(""+e);
				logger.error(" exception in load backup policy element "+e.getMessage());
				groupPolicyElementList=retryUsingUpdatedIp();
			}
			// Stores the list once, without the per-element 416 check used in checkGroupPolicy.
			if(groupPolicyElementList != null && !groupPolicyElementList.getGroupPolicyElement().isEmpty()) {
			 try {
				PolicyManagementServerHelper.createGroupPolicyAndChildDetails(backupPolicyDAOImpl, backupPolicyTo, 
                    		groupPolicyElementList);
			} catch (Exception e) {
				logger.trace(""+e);
				logger.error("error in adding policy details....."+e.getMessage());
			}
			}
	}
	
	/**
	 * Get the Appropriate policy refresh interval
	 * @param currentPolicy 
	 * 
	 */
	private static int getCurrentPolicyRefereshInterval(BackupPolicyTO currentPolicy) {
		// -1 stands for no policy and makes resetTimers fall back to its default. The statistics
		// interval below follows the same rule.
		int policyInterval=-1;
		if(currentPolicy!=null){
		   policyInterval = currentPolicy.getPolicyRefreshInterval();
		}
		logger.info("current refresh interval from policy:" + policyInterval);
		return policyInterval;
	}

	/**
	 * Get the Appropriate statistics Refresh Interval
	 * @param currentPolicy
	 */
	private static int getCurrentStatisticsRefereshInterval(BackupPolicyTO currentPolicy) {
		int statisticsInterval = -1;
		if(currentPolicy!=null){
           statisticsInterval = currentPolicy.getStatisticsRefreshInterval();
		}
		logger.info("current statistics interval from policy:" + statisticsInterval);
		return statisticsInterval;
	}
	/**
	 * Method to retry getting the policy information with the other IP addresses available in the database
	 * @return groupPolicyElementList list with elements, or null if no attempt succeeded
	 */
	private static GroupPolicyElementList retryUsingUpdatedIp()
	{
		// retry becomes true only after an empty or failed fetch and goes back to false only on a
		// 416 element. retryCount counts full passes over the address list, not single requests.
		boolean retry=false;
		int retryCount=0;
		int sleepMultiplier=1;
		// sleepMultiplier never changes, so the first wait is 60000 ms; later waits use whatever
		// sleepForGivenTime returns.
		long sleepTime = 60000 * sleepMultiplier;
		
		String currentIP = SettingHelper.getPublicIpAddress();
		BluVaultIPHelper bluVaultIPHelper = new BluVaultIPHelper();
		List<BluVaultTO> ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
		
			 // With stored addresses A and B and current address A: A is removed and B is tried.
			 // If B fails, B is removed and the list is empty, so the thread sleeps, retryCount
			 // becomes 1, the full list is reloaded, and its first entry A is tried without
			 // filtering. The loop ends after the attempt that follows the fourth reload.
			 do {
				    logger.debug("Retrying to get policy information.");
				    ebmsList=removeCurrentIp(ebmsList,currentIP);
					logger.debug("ebms list size after removing the current ip:"+ebmsList.size());
					if(ebmsList.isEmpty()){
						logger.debug("inside ebms list empty cycle finished so sleep and reset");
						
						sleepTime=ZallaviaFileSystemUtils.sleepForGivenTime(sleepTime);
						retryCount++;
					   ebmsList = bluVaultIPHelper.getEbmsList(backupPolicyDAOImpl);
					}
					
					// If the reload is also empty, the previous address is tried again.
					if(!ebmsList.isEmpty())
						currentIP=ebmsList.get(0).getBluVaultName();
					logger.debug("The current IP to get policy is:"+currentIP);
					GroupPolicyElementList groupPolicyElementList =null;
					try {
						   backUpAdapter.resetClientConnection(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
						   groupPolicyElementList=backUpAdapter.getGroupPolicyElement(currentIP, 
								SettingHelper.getDeviceName(), SettingHelper.readTokenFromFile(),
								SettingHelper.getDeviceUUId(), SettingHelper.getUserName(),
								SettingHelper.getServerBackupLicensed());
						      
					}catch (CrawlAdapterException protocolException) {
						         logger.error(CLIENT_PROTOCOL_EXCEPTION+protocolException);
					            
					} catch (Exception e) {
						logger.error("Error in retrying  to get policy:"+e);
					}
					if(groupPolicyElementList==null || groupPolicyElementList.getGroupPolicyElement().isEmpty()) 
							retry=true;
						else{
								// The first non-416 element makes this address the current cloud
								// and proxy address and returns the list. If every element is 416,
								// retry is false and the method returns null.
								for (GroupPolicyElement groupPolicyElement : groupPolicyElementList.getGroupPolicyElement()) {
									  if(groupPolicyElement.getStatus()== 416){
									        SettingHelper.setLicenseActive(false);
									        retry=false;
									        continue;
									      }else{
									          SettingHelper.setLicenseActive(true);
									          SettingHelper.setCurrentCloudIpAddress(currentIP);
									          ProxyElement.setIp(currentIP);
									  		  SettingHelper.applyChangesToSharedPreferences(false);
									  		  return groupPolicyElementList;
									      }
									}
							}
			 } while (retry && retryCount<4);
			
	           return null;
	}
	
	
	/**
	 * Method to remove the current ip from ebms list available in the database
	 * @param ebmsList input list with many ips 
	 * @param currentIP Ip to be removed from input list
	 * @return remainingEbmsList list without the current ip address
	 */
	private static List<BluVaultTO> removeCurrentIp(List<BluVaultTO> ebmsList,String currentIP){
		// Compares names case-insensitively into a new list. A null input gives an empty list, an
		// empty currentIP returns the input list itself, and an exception in the filter, such as a
		// null name, yields an empty list.
		List<BluVaultTO> remainingEbmsList= new ArrayList<>();
		if(ebmsList ==null) {
			return new ArrayList<BluVaultTO>();
		}
		if(StringUtils.isEmpty(currentIP)) {
			return ebmsList;
		}
		try{
		  remainingEbmsList=ebmsList.stream().filter(p->!p.getBluVaultName()
				  .equalsIgnoreCase(currentIP)).collect(Collectors.toList());
		  logger.debug("After removing the ip size:"+remainingEbmsList.size()+"  current Ip:"+currentIP);
		}catch(Exception e){
		 logger.error("error happened while removing current ip..",e);
		} 
		logger.debug("After removing the ip size:"+remainingEbmsList.size()+"  current Ip:"+currentIP);
		return remainingEbmsList;
	}
	
}
