/*
 * Reads product and service values from the Windows registry and keeps productVersion, userProfile
 * and serviceVersion in static fields. One set of methods runs the reg query command, collects its
 * output with VersionReader and takes the text after the first "REG_SZ" token, trying a 64-bit key
 * path when the first output lacks that token. Another set reads values directly through JNA's
 * Advapi32Util. The fields are filled by these reads or by the setters, so their getters return
 * null until one of them has run.
 */
package com.zallavia.epa.service.settings;

import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.constant.StringLiterals;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionHelper {
	private static Logger logger = LoggerFactory.getLogger(VersionHelper.class);

	private static final String REG_COMMAND = "reg query ";
	/**
	 * Type marker in reg query output; the value text follows it on the same line.
	 */
	private static final String REGSTR_TOKEN = "REG_SZ";
	private static final String REG_KEY_32 = "\"HKCU\\Software\\ZallaVia\\BluSync\" /v Version";
	private static String productVersion = null;
	private static String userProfile = null;
	private static String serviceVersion = null;

	private static final String REG_KEY_64 = "\"HKCU64\\Software\\ZallaVia\\BluSync\" /v Version";
	private static final String SERVICE_REG_KEY_32 = "\"HKEY_LOCAL_MACHINE\\SOFTWARE\\ZallaviaSvc\" /v Version";
	private static final String SERVICE_REG_KEY_64 = "\"HKEY_LOCAL_MACHINE64\\SOFTWARE\\WOW6432Node\\ZallaviaSvc\" /v Version";
	/**
	 * The caller's value name is appended after /v, so key "UserProfile" queries that value.
	 */
	private static final String REG_KEY_64_PATH = "\"HKCU64\\Software\\ZallaVia\\BluSync\" /v ";
	private static final String REG_KEY_32_PATH = "\"HKCU\\Software\\ZallaVia\\BluSync\" /v ";
	private static final String REG_KEY_PATH = "Software\\ZallaVia\\BluSync";
	/**
	 * Chosen over SERVICE_REG_KEY_PATH_32 when getOsArch reports 64.
	 */
	private static final String SERVICE_REG_KEY_PATH = "Software\\WOW6432Node\\ZallaviaSvc";
	private static final String SERVICE_REG_KEY_PATH_32 = "Software\\ZallaviaSvc";

	private static final String EXCEPTION_READING_VERSION = "Exception while Reading Version Details: ";

	private VersionHelper() {

	}

	/**
	 * Buffers a child process's output as text. startReading blocks until end of stream, so it
	 * must finish before getResult; callers read before waitFor, which keeps the child from
	 * stalling on a full output pipe. Each byte read becomes one char, with no charset decoding.
	 */
	static class VersionReader {

		private InputStream is;
		private StringWriter sw;

		VersionReader(InputStream is) {
			this.is = is;
			this.sw = new StringWriter();
		}

		public void startReading() {

			try {
				int c;
				while ((c = is.read()) != -1)
					this.sw.write(c);
			} catch (IOException e) {
				logger.error("IOException while start to read: " + e);
			}
		}

		String getResult() {
			return this.sw.toString();
		}
	}

	/**
	 * The flag picks the machine-wide service key or the per-user key, and either way the parsed
	 * text lands in productVersion.
	 */
	static void readVersionDetails(boolean serviceVersion) {
		try {
			Process process;
			if (serviceVersion) {
				process = Runtime.getRuntime().exec(
						REG_COMMAND + SERVICE_REG_KEY_32);
			} else {
				process = Runtime.getRuntime().exec(REG_COMMAND + REG_KEY_32);
			}

			VersionReader reader = new VersionReader(process.getInputStream());
			reader.startReading();
			process.waitFor();
			closeStreams(process);
			String result = reader.getResult();
			// A result of -1 means "REG_SZ" did not appear in the 32-bit query output, so the
			// 64-bit key is tried next and its output is parsed instead.
			int p = result.indexOf(REGSTR_TOKEN);
			// check on OS
			if (p == -1) {
				result = check64Bit(process, serviceVersion);
				// When the 64-bit query also lacks the token, the cached value is cleared rather
				// than left as it was.
				if (result == null) {
					productVersion = null;
					return;
				}
				p = result.indexOf(REGSTR_TOKEN);
			}

			// Example: an output line "    Version    REG_SZ    2.1.0" puts p at the R of REG_SZ;
			// the substring after the six-character token is "    2.1.0" plus line endings, and
			// trim yields "2.1.0".
			productVersion = result.substring(p + REGSTR_TOKEN.length())
					.trim();
		} catch (Exception e) {
			logger.error(EXCEPTION_READING_VERSION, e);
		}
	}

	/**
	 * Uses the same parsing as readVersionDetails for the value named key under the user path,
	 * storing the result in userProfile.
	 */
	static void readUserProfile(String key) {
		try {
			Process process = Runtime.getRuntime().exec(
					REG_COMMAND + REG_KEY_32_PATH + key);
			VersionReader reader = new VersionReader(process.getInputStream());
			reader.startReading();
			process.waitFor();
			closeStreams(process);
			String result = reader.getResult();
			int p = result.indexOf(REGSTR_TOKEN);
			// check on OS
			if (p == -1) {
				result = check64Bit(process, key);
				if (result == null) {
					// A value missing from both key paths clears userProfile; an exception instead
					// leaves it unchanged.
					userProfile = null;
					return;
				}
				p = result.indexOf(REGSTR_TOKEN);
			}

			userProfile = result.substring(p + REGSTR_TOKEN.length()).trim();
		} catch (Exception e) {
			logger.error(EXCEPTION_READING_VERSION, e);
		}
	}

	/**
	 * Returns the parsed text instead of caching it, and null when neither key path has the value
	 * or any exception occurs.
	 */
	static String searchRegistryAndGetValue(String key) {
		try {
			Process process = Runtime.getRuntime().exec(
					REG_COMMAND + REG_KEY_32_PATH + key);
			VersionReader reader = new VersionReader(process.getInputStream());
			reader.startReading();
			process.waitFor();
			closeStreams(process);
			String result = reader.getResult();
			int p = result.indexOf(REGSTR_TOKEN);
			if (p == -1) {
				result = check64Bit(process, key);
				if (result == null) {
					return null;
				}
				p = result.indexOf(REGSTR_TOKEN);
			}

			return (result.substring(p + REGSTR_TOKEN.length()).trim());
		} catch (Exception e) {
			logger.error(EXCEPTION_READING_VERSION, e);
			return null;
		}
	}

	/**
	 * Called only after waitFor, so it closes the pipes of a finished process and each query
	 * leaves none of them open.
	 */
	private static void closeStreams(Process process) throws IOException {
		process.getInputStream().close();
		process.getErrorStream().close();
		process.getOutputStream().close();
	}

	public static String getProductVersion() {
		return productVersion;
	}

	// checks the registry on x64 system
	static String check64Bit(Process process, boolean serviceVerion)
			throws IOException, InterruptedException {

		// The 64-bit service or user key is selected with the same flag as in the 32-bit query.
		// The text read comes back when it contains "REG_SZ", else null.
		Process process1;
		if (serviceVerion) {
			process1 = Runtime.getRuntime().exec(
					REG_COMMAND + SERVICE_REG_KEY_64);
		} else {
			process1 = Runtime.getRuntime().exec(REG_COMMAND + REG_KEY_64);
		}
		VersionReader reader1 = new VersionReader(process1.getInputStream());
		reader1.startReading();
		process1.waitFor();
		closeStreams(process1);
		String result1 = reader1.getResult();
		// Only tests for the token; callers search again to find its position.
		int p1 = result1.indexOf(REGSTR_TOKEN);
		if (p1 == -1)
			return null;
		return result1;
	}

	static String check64Bit(Process process, String key) throws IOException,
			InterruptedException {

		// Appends the value name to the 64-bit user path, mirroring the 32-bit query in
		// readUserProfile and searchRegistryAndGetValue.
		Process process1 = Runtime.getRuntime().exec(
				REG_COMMAND + REG_KEY_64_PATH + key);
		VersionReader reader1 = new VersionReader(process1.getInputStream());
		reader1.startReading();
		process1.waitFor();
		closeStreams(process1);
		String result1 = reader1.getResult();
		int p1 = result1.indexOf(REGSTR_TOKEN);
		if (p1 == -1)
			return null;
		return result1;
	}

	// reads the value from the registry, falling back to the default path under AppData\Roaming
	static String getRegistryValue(String key) {
		String homepath = Advapi32Util.registryGetStringValue(
				WinReg.HKEY_CURRENT_USER, REG_KEY_PATH, key);
		// isNotEmpty treats null and "" alike, so both lead to the default folder.
		if (StringUtils.isNotEmpty(homepath)) {
			return homepath;
		} else {
			return SettingHelper.getUserHome()
					+ StringLiterals.FILE_SEPARATOR + "AppData"
					+ StringLiterals.FILE_SEPARATOR + "Roaming"
					+ StringLiterals.CONSTANTS_FILE_SEPARATOR + "ZallaVia";
		}
	}

	/**
	 * Returns the raw registry value even when empty, but updates the cached userProfile only for
	 * a non-empty one, so an empty read keeps the earlier cache.
	 */
	public static String getRegistryValueForUserProfile() {
		String userProfileName = "UserProfile";
		String userProf = Advapi32Util.registryGetStringValue(
				WinReg.HKEY_CURRENT_USER, REG_KEY_PATH, userProfileName);
		if (!StringUtils.isEmpty(userProf)) {
			userProfile = userProf;
		}
		return userProf;
	}

	static String getRegistryValueForVersion() {
		String versionName = "Version";
		String productVers = Advapi32Util.registryGetStringValue(
				WinReg.HKEY_CURRENT_USER, REG_KEY_PATH, versionName);
		// Same rule as for the user profile: an empty value is returned but does not overwrite
		// productVersion.
		if (!StringUtils.isEmpty(productVers)) {
			productVersion = productVers;
		}
		return productVers;
	}

	static String getRegistryValueForServiceVersion() {
		String versionName = "Version";
		String regKeyPath = "";
		// getOsArch returning "64" selects the WOW6432Node path and "32" the plain one; both are
		// read under HKEY_LOCAL_MACHINE.
		String arch = getOsArch();
		if (arch.contains("64")) {
			regKeyPath = SERVICE_REG_KEY_PATH;
		} else {
			regKeyPath = SERVICE_REG_KEY_PATH_32;
		}
		String serviceVer = Advapi32Util.registryGetStringValue(
				WinReg.HKEY_LOCAL_MACHINE, regKeyPath, versionName);
		if (!StringUtils.isEmpty(serviceVer)) {
			serviceVersion = serviceVer;
		}
		return serviceVer;
	}

	static String getOsArch() {
		String realArch;
		String arch = "";
		String wowArch = "";
		arch = System.getenv("PROCESSOR_ARCHITECTURE");
		logger.debug(arch);
		wowArch = System.getenv("PROCESSOR_ARCHITEW6432");
		logger.debug("wowArch:" + wowArch);
		// && binds before ||, so the result is 64 when either variable ends in 64. Example: a
		// 32-bit JVM on 64-bit Windows sees "x86" and a W6432 value of "AMD64", giving "64";
		// 32-bit Windows has no W6432 variable, so "x86" gives "32".
		realArch = arch.endsWith("64")
				|| wowArch != null && wowArch.endsWith("64") ? "64" : "32";
		logger.debug("os architecture...:" + realArch);
		return realArch;
	}

	/**
	 * 
	 * This method is to get Registry key value for mentioned hKeyType RegKeyPath
	 * and mentioned key
	 * 
	 */
	public static String getRegistryValue(String hKeyType, String regKeyPath,
			String key) {

		try {
			WinReg.HKEY hKey = null;
			// Empty arguments give a real null, while an empty value or any lookup error gives the
			// four-letter string "null", so callers must test for both.
			if (StringUtils.isEmpty(hKeyType) || StringUtils.isEmpty(regKeyPath)
					|| StringUtils.isEmpty(key)) {
				return null;
			}
			// Root names match case-insensitively; any other hKeyType leaves hKey null going into
			// the lookup.
			if ("HKLM".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_LOCAL_MACHINE;
			} else if ("HKCU".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_CURRENT_USER;
			} else if ("HKU".equalsIgnoreCase(hKeyType)) {
				hKey = WinReg.HKEY_USERS;
			}
			String homepath = Advapi32Util.registryGetStringValue(hKey,
					regKeyPath, key);
			if (StringUtils.isNotEmpty(homepath)) {
				return homepath;
			} else {
				return "null";
			}
		} catch (Exception e) {
			logger.error("Error in registry look up", e);
			return "null";
		}
	}

	/**
	 * 
	 * This method is to Set Registry key value for mentioned hKeyType
	 * RegKeyPath and mentioned key
	 * 
	 */
	public static void setRegistryValue(String hKeyType, String regKeyPath,
			String key) {
		// Uses the same root mapping as the getter but has no catch, so a registry failure
		// propagates to the caller; empty arguments return without writing.
		WinReg.HKEY hKey = null;
		if (StringUtils.isEmpty(hKeyType) || StringUtils.isEmpty(regKeyPath)
				|| StringUtils.isEmpty(key)) {
			return;
		}
		if ("HKLM".equalsIgnoreCase(hKeyType)) {
			hKey = WinReg.HKEY_LOCAL_MACHINE;
		} else if ("HKCU".equalsIgnoreCase(hKeyType)) {
			hKey = WinReg.HKEY_CURRENT_USER;
		} else if ("HKU".equalsIgnoreCase(hKeyType)) {
			hKey = WinReg.HKEY_USERS;
		}
		Advapi32Util.registrySetStringValue(hKey, regKeyPath, key);
	}

	/**
	 * @param productVersion
	 *            the productVersion to set
	 */
	public static void setProductVersion(String productVersion) {
		VersionHelper.productVersion = productVersion;
	}

	/**
	 * @return the userProfile
	 */
	public static String getUserProfile() {
		return userProfile;
	}

	/**
	 * @param userProfile
	 *            the userProfile to set
	 */
	public static void setUserProfile(String userProfile) {
		VersionHelper.userProfile = userProfile;
	}

	/**
	 * @return the serviceVersion
	 */
	public static String getServiceVersion() {
		return serviceVersion;
	}

	/**
	 * @param serviceVersion
	 *            the serviceVersion to set
	 */
	public static void setServiceVersion(String serviceVersion) {
		VersionHelper.serviceVersion = serviceVersion;
	}

}
