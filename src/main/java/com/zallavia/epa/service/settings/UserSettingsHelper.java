/*
 * Loads the user settings properties file and derives the static restoreEnabled flag from it.
 * checkRestoreLicense calls populateData through a static instance, then sets the flag true only
 * when the "restore" entry is exactly "1"; any other value sets it false, while a missing entry or
 * a read error leaves the previous value, false by default.
 */
package com.zallavia.epa.service.settings;

import com.zallavia.epa.common.service.settings.SettingHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserSettingsHelper {
	
	static UserSettingsHelper userSettingsHelper= new UserSettingsHelper();
	public static boolean restoreEnabled;
	private static HashMap<String, String> userSettings = null;
	private static Logger logger = LoggerFactory
			.getLogger(UserSettingsHelper.class);
	
	 private HashMap<String,String> populateData() throws IOException{
	 		// The shared map is replaced before the file is opened, so a failed load leaves it
	 		// empty instead of holding the previous contents.
	 		userSettings = new HashMap<String, String>();
	 		  Properties pro = new Properties();
	           File file = new File(SettingHelper.getUserSettingsFile());
	           try (FileInputStream inputStream = new FileInputStream(file)) {
	                pro.load(inputStream);
	           }
	           // Every property name becomes a map key; for a key repeated in the file, only the
	           // value Properties loaded last is kept.
	           for (String key : pro.stringPropertyNames()) {
	                String value = pro.getProperty(key);
	                userSettings.put(key, value);
	            }
	           return userSettings;
	 }
	 
	 public static void checkRestoreLicense(){
		 try {
			HashMap<String, String> map = userSettingsHelper.populateData();
			boolean key = map.containsKey("restore");
			if(key){
				String res = map.get("restore");
				restoreEnabled = "1".equals(res);
				if(restoreEnabled){
					logger.debug("Restore-Backedup_License:"+ restoreEnabled);
					logger.debug("restoreEnabled (y-1/n-0): "+res +" restoreEnable_boolean:"+ restoreEnabled );	
				} else{
					restoreEnabled=false;
					logger.debug("Restore-Backedup_License:"+ restoreEnabled);
					logger.debug("restoreEnabled(y-1/n-0):"+ res +" restoreEnable_boolean:"+ restoreEnabled);
				}
			}
		} 	catch (FileNotFoundException e){
			logger.trace("" + e);
			logger.error("Filenotfound Exception" + e.getMessage());
		} 	catch (IOException e) {
			logger.trace("" + e);
			logger.error("IOException" + e.getMessage());
		}
	 }
	 
}
