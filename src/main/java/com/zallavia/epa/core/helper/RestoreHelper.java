package com.zallavia.epa.core.helper;

import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.RestoreElement;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestoreHelper {

	/**
	 * osType is to know which operating system. This is static value which
	 * known only zallavia starts
	 */
	static String osType = System.getProperty("os.name");

	/** The Constant logger. */
	private static Logger logger = LoggerFactory
			.getLogger(RestoreHelper.class);

	/** The Constant USER_HOME_DIR. */
	private static final String USER_HOME_DIR = "user.home";

	/** The Constant FILESEPARATOR. */
	private static final String FILESEPARATOR = StringLiterals.FILE_SEPARATOR;

	/** The Constant DEFAULT_RESTORE_PATH. */
	private static final String DEFAULT_RESTORE_PATH = System
			.getProperty(USER_HOME_DIR)
			+ FILESEPARATOR + "/Downloads/Zallavia_Restore/";

	/** The license expired. */
	public static boolean licenseExpired = false;

	/** The device blocked. */
	public static boolean deviceBlocked = false;

	/** The session expired. */
	public static boolean sessionExpired = false;

	/** The service unavailable. */
	public static boolean serviceUnavailable = false;

	/**
	 * The method restoreToExistingPath() is used to get the absolute path from
	 * original path
	 * 
	 * @param filePath
	 * @param fileName
	 * @param restoreElement
	 * @return String
	 */
	public String restoreToExistingPath(String filePath, String fileName,
			RestoreElement restoreElement) {
		String filePathTemp = filePath;
		if (osType.toLowerCase().contains("linux")) {
			logger.debug("inside linux restore");
			String checkRootInSystem = filePathTemp.substring(0, 3);
			if (!checkRootInSystem.contains(":")) {
				checkRootInSystem = filePathTemp.substring(5);
				String[] checkRoot = checkRootInSystem.split("/", 2);
				File rootDir = new File("/");
				for (File rootName : rootDir.listFiles()) {
					String listDir = rootName.getName();
					if (listDir.equalsIgnoreCase(checkRoot[0])) {
						filePathTemp = filePathTemp.substring(4,
								filePathTemp.length());
						String destinationPath = filePathTemp + FILESEPARATOR
								+ fileName;
						logger.debug("restore existing file path:"
								+ destinationPath);
						return destinationPath;
					}
				}
			}
			return restoreToDefaultPath(restoreElement, fileName, filePathTemp);
		} else if (osType.toLowerCase().contains("windows")) {
			try {

				String responseDir = filePathTemp;
				logger.debug("inside windows restore" + filePathTemp);
				File[] systemDir = File.listRoots();
				if (filePathTemp.length() >= 3) {
					responseDir = filePathTemp.substring(0, 3);
				} else if (filePathTemp.length() == 2) {
					responseDir = filePathTemp + "\\";
				}
				for (File dir : systemDir) {

					String sysDir = dir.getAbsolutePath().toLowerCase();
					String resDir = responseDir.replace("/", "\\");

					if (sysDir.equalsIgnoreCase(resDir.toLowerCase())) {
						String path = filePathTemp + FILESEPARATOR + fileName;
						File finalPath = new File(path);
						logger.debug("restore existing file path:" + finalPath);
						return finalPath.getAbsolutePath()
								.replace("/", "\\");
					}
				}

				return restoreToDefaultPath(restoreElement, fileName,
						filePathTemp);

			} catch (Exception e) {
				logger.error("Error to get original path...."
						+ e.getMessage());
			}

		}
		if (osType.toLowerCase().contains("mac")) {
			String path = filePathTemp + FILESEPARATOR + fileName;

			if (path.startsWith("Macintosh" + FILESEPARATOR)) {
				path = path.substring(9);
			}

			File file = new File(path);
			return file.getAbsolutePath();

		}
		return null;
	}

	/**
	 * The method restoreToDefaultPath() is used to get the default path
	 * 
	 * @param restoreElement
	 * @param fileName
	 * @param filePathTemp
	 * @return String
	 */
	private String restoreToDefaultPath(RestoreElement restoreElement,
			String fileName, String filePathTemp) {
		// default restore location under the user's Downloads folder

		File defaultPath = new File(DEFAULT_RESTORE_PATH);
		String downloadFolder = defaultPath.toString();

		String destinationPath;
		File restoreData = null;
		// check whether its device level restore
		if (StringUtils.isEmpty(restoreElement.getDevicePath())
				&& (StringUtils.isEmpty(restoreElement.getFileName()))) {
			logger.debug("device level restore");
			restoreData = new File(filePathTemp + FILESEPARATOR + fileName);
		}
		// check whether its folder restore
		else if (!StringUtils.isEmpty(restoreElement.getDevicePath())
				&& (StringUtils.isEmpty(restoreElement.getFileName()))) {
			logger.debug("folder level restore");
			String devicePath = restoreElement.getDevicePath();
			String folderName = devicePath.substring(
					devicePath.lastIndexOf('/') + 1, devicePath.length());
			String subFolders = filePathTemp.substring(devicePath.length());
			String folders = folderName + subFolders;
			restoreData = new File(folders + FILESEPARATOR + fileName);
		}
		// check whether its File level restore
		else if (!StringUtils.isEmpty(restoreElement.getDevicePath())
				&& (!StringUtils.isEmpty(restoreElement.getFileName()))) {
			logger.debug("file level restore");
			restoreData = new File(fileName);
		}

		String restorePath = "";
		if (restoreData != null) {
			restorePath = restoreData.toString().replace(":", "_DRIVE");
		}

		String addPath = downloadFolder.concat(FILESEPARATOR + restorePath);
		destinationPath = osType.toLowerCase().contains("windows") ? addPath
				.replace("/", "\\") : addPath;
		logger.debug("destination path:" + destinationPath);

		return destinationPath;
	}

	public boolean checkForDriveExist(String destinationPath,
			boolean isPathChanged) {
		String destinationPathTemp = destinationPath;

		if (osType.toLowerCase().contains("windows")) {
			destinationPathTemp = destinationPathTemp.replace("/", "\\");
			if (!destinationPathTemp.contains(":")) {
				return false;
			}
		} else {

			destinationPathTemp = destinationPathTemp.replace("\\", "/");

		}
		File checkDir = new File(destinationPathTemp);
		String absPath = checkDir.getAbsolutePath();

		File makeDir = new File(absPath);
		makeDir.mkdirs();
		if (checkDir.exists()) {
			return true;
		} else {
			return false;
		}
	}

	public String checkForDrive(String destinationPath) {
		String destinationPathTemp = destinationPath;
		String downloadFolder;
		if (osType.toLowerCase().contains("windows")) {
			destinationPathTemp = destinationPathTemp.replace("/", "\\");
			downloadFolder = System.getProperty(USER_HOME_DIR)
					+ "\\Downloads\\Zallavia_restore";
			if (!destinationPathTemp.contains(":")) {
				return downloadFolder;
			}
		} else {
			destinationPathTemp = destinationPathTemp.replace("\\", "/");
			downloadFolder = DEFAULT_RESTORE_PATH;
		}
		File checkDir = new File(destinationPathTemp);
		String absPath = checkDir.getAbsolutePath();

		File makeDir = new File(absPath);
		makeDir.mkdirs();
		if (checkDir.exists()) {
			return destinationPathTemp;
		} else {
			return downloadFolder;
		}
	}
}
