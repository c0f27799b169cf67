package com.zallavia.epa.helper.utils;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistryUtils {
	private static Logger logger = LoggerFactory.getLogger(RegistryUtils.class); 
	/**
	 * Method to fetch key path and add the required value to the registry.
	 * 
	 * @param hKeyType
	 * @param regKeyPath
	 * @param keyName
	 * @param value
	 */
	public static void setRegistryValue(String hKeyType, String regKeyPath, String keyName, String value) {
		
		WinReg.HKEY hKey = null;
		// Nothing is written if the type, path or value is empty. keyName itself is not checked.
		if(!StringUtils.isEmpty(hKeyType) && !StringUtils.isEmpty(regKeyPath) &&
				!StringUtils.isEmpty(value)) {
			
			if("HKLM".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_LOCAL_MACHINE;
			}
			else if("HKCU".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_CURRENT_USER;
			}
			else if("HKU".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_USERS;
			}
			Advapi32Util.registrySetStringValue(hKey, regKeyPath, keyName, value);
		}
	}
	
	/**
	 * Method to fetch the value from registry based on the key and key path.
	 * 
	 * @param hKeyType
	 * @param regKeyPath
	 * @param key
	 * @return
	 */
	public static String getRegistryValue(String hKeyType, String regKeyPath, String key) {
		
		String value; 
		WinReg.HKEY hKey = null;
		// There are three outcomes: null for empty arguments, the text "null" for an empty stored
		// value, or the value itself. A missing key or value makes the JNA call throw, and the
		// exception is not caught here.
		if(!StringUtils.isEmpty(hKeyType) && !StringUtils.isEmpty(regKeyPath) &&
				!StringUtils.isEmpty(key)) {
			
			if("HKLM".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_LOCAL_MACHINE;
			}
			else if("HKCU".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_CURRENT_USER;
			}
			else if("HKU".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_USERS;
			}
			value = Advapi32Util.registryGetStringValue(hKey, regKeyPath, key);
			if(StringUtils.isNotEmpty(value)){
				return value;
			}
			else
				return "null";
				
		}
		return null;
		
	}

	public static void setRegistryvaluesToShowOrHidePrograms(String platForm,int value) {
		try{
			WinReg.HKEY hKey = WinReg.HKEY_LOCAL_MACHINE;
		    // "64bit" selects the WOW6432Node view, where 32-bit programs register on 64-bit
		    // Windows. SystemComponent=1 hides the entry from the installed-programs list.
		    // Failures are only logged at debug level.
		    if(platForm.equalsIgnoreCase("64bit")){
			  Advapi32Util.registrySetIntValue(hKey, "SOFTWARE\\WOW6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{44EEB8EA-37A5-4866-8852-0AC4B90F86CD}}_is1", "SystemComponent",
						 value);
		  }else{
			  Advapi32Util.registrySetIntValue(hKey, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{44EEB8EA-37A5-4866-8852-0AC4B90F86CD}}_is1", "SystemComponent",
						 value);
		  }
		 }catch(Exception e){
			 logger.debug("error in adding registry value.. to hide agent" +e.getMessage());		  
		 }


	}
	
	/**
	 * @param hKeyType
	 * @param regKeyPath
	 * @return key value set
	 */
	public static Map<String, String> getRegistryValueSet(String hKeyType, String regKeyPath){
		WinReg.HKEY hKey = null;
		Map<String, String> keySetMap = new HashMap<>();
		try{
		if (!StringUtils.isEmpty(hKeyType) && !StringUtils.isEmpty(regKeyPath)) {

			if ("HKLM".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_LOCAL_MACHINE;
			} else if ("HKCU".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_CURRENT_USER;
			} else if ("HKU".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_USERS;
			}
			boolean keyExists = Advapi32Util.registryKeyExists(hKey, regKeyPath);
			logger.debug("IsKey exists.....for" +regKeyPath+" is "+keyExists);
			if(keyExists){
				// A missing key yields an empty map.
				Map<String, Object> valueMap = Advapi32Util.registryGetValues(hKey, regKeyPath);
				Set<String> keySet    = valueMap.keySet();
				List<String> keyList = keySet.stream().collect(Collectors.toList());
				// The map is inverted, with data as key and the lowercased value name as value.
				// Because of the reverse, when two names share the same data, the name that comes
				// first in iteration order is kept. A non-string value throws ClassCastException,
				// and the caught error leaves only the entries gathered so far.
				Collections.reverse(keyList);
				keyList.forEach((key) -> {
					String value = (String) valueMap.get(key);
					logger.debug("key...."+key+" value......"+value);
					keySetMap.put(value,key.toLowerCase());
				});
			}
			logger.debug(keySetMap.size()+" size."+"keysetTo string method..."+keySetMap.toString());
		} 
	  }catch(Exception e){
		  logger.error("Error in gettting the snaoshot id set..",e);
	   }
		return keySetMap;
	}
	
	
	/**
	 * @param platformNo
	 * @return ServicePort
	 */
	public static String getServicePortNumberFromReg(String platformNo){
		String port;
		try{
			String regKeyPath = "";
			if(platformNo.equalsIgnoreCase("64bit")){
				regKeyPath = "SOFTWARE\\WOW6432Node\\ZallaVia\\BluSync\\Params";
			}else{
				regKeyPath = "SOFTWARE\\ZallaVia\\BluSync\\Params";
			}
			// The port falls back to "4466" when the lookup gives null or empty, or when any
			// exception is thrown, including a null platformNo.
			port = RegistryUtils.getRegistryValue("HKLM",regKeyPath,"ServicePort");
			if(StringUtils.isEmpty(port))
				port = "4466";
	    }catch(Exception e){
	  	    logger.error("....error to get servivce port....",e);
	  	    e.printStackTrace();
	  	    port = "4466";
	    }
		logger.debug("....servivce port...."+port);
		return port;
	}
	

}
