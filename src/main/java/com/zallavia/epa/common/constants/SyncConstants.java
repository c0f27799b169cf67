/*
 * Shared string and int constants for the sync client: log category names, file and folder names,
 * status codes, and relative paths under resource and resource/img joined with the platform file
 * separator, some ending in file names taken from PropertyHelper. The path values are computed
 * once, when this class is initialized.
 */
package com.zallavia.epa.common.constants;

import com.zallavia.epa.core.helper.PropertyHelper;

public final class SyncConstants {

	/**
	 * Read once from the JVM at class initialization, for example \ on Windows and / on Linux.
	 * Static fields initialize in textual order, so every path constant that uses it must stay
	 * declared below it.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Private so the final class serves only as a holder and is never instantiated.
	 */
	private SyncConstants() {

	}

	public static final String LOG4J_PROPERTIES_FILENAME = "ZallaVia-log4j.properties";
	public static final String SERVICE_LOG4J_PROPERTIES_FILENAME = "ZallaViaService-log4j.properties";
	public static final String ZALLAVIA_ERROR_LOG = "BluSync.error";
	public static final String ZALLAVIA_DEBUG_LOG = "BluSync.debug";
	public static final String ZALLAVIA_INFO_LOG = "BluSync.info";
	public static final String ZALLAVIA_WARN_LOG = "BluSync.warn";
	public static final String KEY_ZALLAVIA_SYNC_FOLDER = "zallavia-folder";
	public static final String IMG = "img";
	public static final String ZALLAVIA_SERVICE_ERROR_LOG = "ZallaviaService.error";
	public static final String ZALLAVIA_SERVICE_DEBUG_LOG = "ZallaviaService.debug";
	public static final String ZALLAVIA_SERVICE_INFO_LOG = "ZallaviaService.info";
	public static final String ZALLAVIA_SERVICE_WARN_LOG = "ZallaviaService.warn";
	public static final String ZALLAVIA_SERVICE_VSSAPIPROVIDER_lOG = "vssapiProvider.log";
	public static final String CONSTANTS_RESOURCE_FOLDER = "resource";
	/**
	 * Built with System.getProperty directly instead of FILE_SEPARATOR, which yields the same
	 * value; on Windows this is resource\About.txt.
	 */
	public static final String ABOUT_ZALLAVIA_FILE = "resource" + System.getProperty("file.separator")	+ "About.txt";
	/**
	 * A relative path; on Linux it reads resource/img/ZallaViaValidate.png.
	 */
	public static final String VALIDATE_IMAGE = "resource" + FILE_SEPARATOR	+ "img" + FILE_SEPARATOR + "ZallaViaValidate.png";
	public static final String CONSTANTS_TICK_IMAGE_URL = "resource" + FILE_SEPARATOR +
			"img" + FILE_SEPARATOR + "gt.png";
	
	public static final String CONSTANTS_KEYSTORE = "resource" + FILE_SEPARATOR + "keystore.jks";

	/**
	 * Same path as ZALLAVIA_IMAGE, but the two are separate constants, so a change to one does not
	 * carry over to the other.
	 */
	public static final String SYNCING_IMAGE = "resource" + FILE_SEPARATOR
			+ "img" + FILE_SEPARATOR + PropertyHelper.SYS_TRAY_ICON;

	public static final String CURRENTLY_SYNCING_IMAGE = "resource" + FILE_SEPARATOR
			+ "img" + FILE_SEPARATOR + PropertyHelper.SYS_TRAY_CURRENT_SYNCING_ICON;

	public static final String CRAWL_REQUEST_GZIP_FILENAME = "creq.pbz";

	public static final String CRAWL_RESPONSE_GZIP_FILENAME = "cres.pbz";

	public static final String BACKUP_REQUEST_GZIP_FILENAME = "breq.pbz";

	public static final String BACKUP_RESPONSE_GZIP_FILENAME = "bres.pbz";

	public static final String CRAWL_GZIP_FOLDERNAME = "requestdata";

	public static final String TEMPRORY_UPLOAD_FOLDER_NAME = "TempUploadFolder";

	public static final String TEMPRORY_DOWNLOAD_FOLDER_NAME = "tempDownloadFolder";

	public static final String TOKEN_FILE_NAME = "token.pbs";
	
	public static final String FILE_VERSION_DETAIL = "pbs.ini";

	public static final String VERSION_KEY = "version";

	public static final String UPDATE_DOWNLOAD_FOLDER = "updates";

	public static final String UPDATE_FILE_NAME = "bsupdate.exe";

	public static final String FOLDER_ICON_NAME = PropertyHelper.SHORTCUT_FOLDER_IMAGE;

	/**
	 * DETAILS_INSUFFICIENT, LOG_REQUEST_FAILED and LOG_REQUEST_SUCCESSFUL take the distinct values
	 * 0, 1 and 2, so a code identifies exactly one of them.
	 */
	public static final int DETAILS_INSUFFICIENT = 0;
	
	public static final int LOG_REQUEST_FAILED = 1;

	public static final int LOG_REQUEST_SUCCESSFUL = 2;
	
	public static final int DEFAULT_NETWORK_THROTTLE_LIMIT = 400;

	/**
	 * Same literal as CONSTANTS_RESOURCE_FOLDER and as the resource prefix written out in the
	 * paths above; only ZALLAVIA_NOINTERNET_ICON is built from this field, so changing it moves
	 * that path alone.
	 */
	public static final String RESOURCE = "resource";

	public static final String ZALLAVIA_IMAGE = "resource" + FILE_SEPARATOR	+ "img" + FILE_SEPARATOR + PropertyHelper.SYS_TRAY_ICON;

	public static final String ZALLAVIA_NAMED_IMAGE = "resource" + FILE_SEPARATOR + "img"
			+ FILE_SEPARATOR + PropertyHelper.TASK_BAR_ICON;
	public static final String ZALLAVIA_FOLDER_ICON = "resource" + FILE_SEPARATOR + "img"
			+ FILE_SEPARATOR + "folder.png";

	public static final String ZALLAVIA_NOINTERNET_ICON = RESOURCE + FILE_SEPARATOR + "img"
			+ FILE_SEPARATOR + PropertyHelper.NO_INTERNET_ICON;

}
