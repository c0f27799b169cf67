package com.zallavia.epa.core.helper;

import org.apache.commons.lang.StringUtils;

/**
 * A helper class for the update functionality.
 */
public class UpdateHelper {

    public static boolean rollbackEnabled = false;

    /**
     * 
     * The function returns true if the rollback is enabled.
     */
    public static boolean isRollbackEnabled() {
	return rollbackEnabled;
    }

    /**
     * The function sets the value for rollback enabled.
     * 
     * @param rollbackEnabled
     */
    public static void setRollbackEnabled(boolean rollbackEnabled) {
	UpdateHelper.rollbackEnabled = rollbackEnabled;
    }

    /**
     * The method compares two version strings.
     * 
     * @param versionFromServer
     *            Version available on the server.
     * @param installedVersion
     *            Installed version.
     * @return The return codes and their logic is as follows
     *         <ul>
     *         <li>0 - If the versions are equal</li>
     *         <li>1 - If the server version is latest</li>
     *         <li>2 - If the installed version is latest</li>
     *         </ul>
     */
    public static int VersionCompare(String versionFromServer, String installedVersion) {
	int v1Len = StringUtils.countMatches(versionFromServer, ".");
	int v2Len = StringUtils.countMatches(installedVersion, ".");
	System.out.println(v1Len + "leng" + v2Len);
	if (v1Len != v2Len) {
	    int count = Math.abs(v1Len - v2Len);
	    if (v1Len > v2Len) {
		for (int i = 1; i <= count; i++) {
		    installedVersion = installedVersion + ".0";
		}
	    } else {
		for (int i = 1; i <= count; i++) {
		    versionFromServer = versionFromServer + ".0";
		}
	    }
	}
	System.out.println(versionFromServer + installedVersion);
	if (versionFromServer.equals(installedVersion)) {
	    return 0;
	}
	String[] s1Array = StringUtils.split(versionFromServer, ".");
	String[] s2Array = StringUtils.split(installedVersion, ".");
	for (int i = 0; i < s1Array.length; i++) {
	    int num1 = Integer.parseInt(s1Array[i]);
	    int num2 = Integer.parseInt(s2Array[i]);
	    System.out.println(num2 + "num2" + num1 + "num1");
	    if (num1 == num2) {
		continue;
	    } else {
		if (num1 > num2) {
		    return 1;
		} else {
		    return 2;

		}
	    }
	}
	return 0;
    }

    /**
     * The method returns true if the installed version is latest.
     * 
     * @param versionFromServer
     *            Version available on the server.
     * @param installedVersion
     *            Installed version.
     */
    public static boolean isInstalledversionLatest(String versionFromServer, String installedVersion) {
	boolean result = false;
	int resu = VersionCompare(versionFromServer, installedVersion);
	if (resu == 1) {
	    // update available
	    result = false;
	} else if (resu == 2 || resu == 0) {
	    // installed version is latest or equal to the server version
	    result = true;
	}
	return result;
    }
}
