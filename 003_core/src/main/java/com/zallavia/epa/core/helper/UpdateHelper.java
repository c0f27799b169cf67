package com.zallavia.epa.core.helper;

import org.apache.commons.lang.StringUtils;

public class UpdateHelper {
	/**
	 * Shared by the whole process. The field is public, so it can also be written without the
	 * setter.
	 */
	public static boolean rollbackEnabled = false;

	/**
	 * @return the rollbackEnabled
	 */
	public static boolean isRollbackEnabled() {
		return rollbackEnabled;
	}

	/**
	 * @param rollbackEnabled the rollbackEnabled to set
	 */
	public static void setRollbackEnabled(boolean rollbackEnabled) {
		UpdateHelper.rollbackEnabled = rollbackEnabled;
	}

	/**
	 * Returns 0 for equal versions, 1 if the server version is higher and 2 if the installed
	 * one is. Text that differs while every number matches, as with "1.01" and "1.1", counts as
	 * equal. A part that is not a number throws NumberFormatException.
	 */
	public static int VersionCompare(String versionFromServer, String installedVersion) {

		int v1Len = StringUtils.countMatches(versionFromServer, ".");
		int v2Len = StringUtils.countMatches(installedVersion, ".");

		System.out.println(v1Len + "leng" + v2Len);

		// Pads the shorter version with ".0" parts so both split to the same length. For example,
		// "2.1" against "2.1.3" becomes "2.1.0", and 0 < 3 gives 2.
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
		String[] v1Str = StringUtils.split(versionFromServer, ".");
		String[] v2Str = StringUtils.split(installedVersion, ".");

		int i = 0;

		for (i = 0; i < v1Str.length; i++) {

			int num1 = Integer.parseInt(v1Str[i]);
			int num2 = Integer.parseInt(v2Str[i]);

			System.out.println(num2 + "num2" + num1 + "num1");

			if (num1 != num2) {
				if (num1 > num2) {
					return 1;
				} else {
					return 2; // v1Str < v2Str
				}
			}
		}

		return 0;

	}

	/**
	 * Returns true when the installed version is the same as or newer than the
	 * version available on the server.
	 * 
	 * @param versionFromServer
	 * @param installedVersion
	 * @return
	 */
	public static boolean isInstalledversionLatest(String versionFromServer, String installedVersion) {

		boolean result = false;
		int resu = VersionCompare(versionFromServer, installedVersion);
		if (resu == 1) // server version is newer
			result = false;
		else if (resu == 2 || resu == 0) // installed version is newer or equal
			result = true;

		return result;
	}

}
