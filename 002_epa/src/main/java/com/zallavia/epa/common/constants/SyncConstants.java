/*
 * Holds shared constant values: log names, file and folder names, and relative resource paths
 * built by joining the resource folder, the img subfolder and a file name with the platform file
 * separator. Several image paths take their file name from PropertyHelper, so those values are
 * fixed when this class initialises. The private constructor keeps the class a holder of static
 * fields only.
 */
package com.zallavia.epa.common.constants;

import com.zallavia.epa.core.helper.PropertyHelper;

/**
 * Define Constants
 */
public final class SyncConstants {

	/**
	 * To avoid instantiation of this class
	 */
	private SyncConstants() {

	}

	/**
	 * Read from the system property during class initialisation, so it is not a compile-time
	 * constant; it must stay declared above every path that joins with it, or those paths would
	 * contain the text null where the separator belongs.
	 */
	public static final String FILE_SEPARATOR = System
			.getProperty("file.separator");
	// log4j configuration file
	public static final String LOG4J_PROPERTIES_FILENAME = "ZallaVia-log4j.properties";
			
	public static final String SERVICE_LOG4J_PROPERTIES_FILENAME = "ZallaViaService-log4j.properties";

	// Log Path
	public static final String ZALLAVIA_ERROR_LOG = "BluSync.error";
	public static final String ZALLAVIA_DEBUG_LOG = "BluSync.debug";
	public static final String ZALLAVIA_INFO_LOG = "BluSync.info";
	public static final String ZALLAVIA_WARN_LOG = "BluSync.warn";
	
	public static final String KEY_ZALLAVIA_SYNC_FOLDER = "zallavia-folder";
	/**
	 * Subfolder name placed between the resource folder and each image file name below.
	 */
	public static final String IMG = "img";
	
	// Log Path
		public static final String ZALLAVIA_SERVICE_ERROR_LOG = "ZallaviaService.error";
		public static final String ZALLAVIA_SERVICE_DEBUG_LOG = "ZallaviaService.debug";
		public static final String ZALLAVIA_SERVICE_INFO_LOG = "ZallaviaService.info";
		public static final String  ZALLAVIA_SERVICE_WARN_LOG= "ZallaviaService.warn";

		public static final String ZALLAVIA_SERVICE_VSSAPIPROVIDER_lOG= "vssapiProvider.log";
		


	

	// Constants physical folder for resources
	public static final String CONSTANTS_RESOURCE_FOLDER = "resource";

	// Constants to support Images resource folder
	public static final String ABOUT_ZALLAVIA_FILE = CONSTANTS_RESOURCE_FOLDER
			+ System.getProperty("file.separator") + "About.txt";

	/**
	 * With separator "/" this is resource/img/ZallaViaValidate.png, and with "\" it is
	 * resource\img\ZallaViaValidate.png; either way it is a relative path.
	 */
	public static final String VALIDATE_IMAGE = CONSTANTS_RESOURCE_FOLDER
			+ SyncConstants.FILE_SEPARATOR + IMG + SyncConstants.FILE_SEPARATOR
			+ "ZallaViaValidate.png";


	// Constants support Tick mark image required to navigation
	public static final String CONSTANTS_TICK_IMAGE_URL = CONSTANTS_RESOURCE_FOLDER
			+ SyncConstants.FILE_SEPARATOR
			+ IMG
			+ SyncConstants.FILE_SEPARATOR
			+ "gt.png";

	// Constants support Key Store
	public static final String CONSTANTS_KEYSTORE = CONSTANTS_RESOURCE_FOLDER
			+ SyncConstants.FILE_SEPARATOR + "keystore.jks";
	/**
	 * Resolves to the same path as ZALLAVIA_IMAGE, since both end in PropertyHelper.SYS_TRAY_ICON.
	 */
	public static final String SYNCING_IMAGE = CONSTANTS_RESOURCE_FOLDER
			+ SyncConstants.FILE_SEPARATOR + IMG + SyncConstants.FILE_SEPARATOR
			+ PropertyHelper.SYS_TRAY_ICON;
	public static final String CURRENTLY_SYNCING_IMAGE = CONSTANTS_RESOURCE_FOLDER
			+ SyncConstants.FILE_SEPARATOR + IMG + SyncConstants.FILE_SEPARATOR
			+ PropertyHelper.SYS_TRAY_CURRENT_SYNCING_ICON;

	// Crawler Constants
	public static final String CRAWL_REQUEST_GZIP_FILENAME = "creq.pbz";

	public static final String CRAWL_RESPONSE_GZIP_FILENAME = "cres.pbz";

	public static final String BACKUP_REQUEST_GZIP_FILENAME = "breq.pbz";

	public static final String BACKUP_RESPONSE_GZIP_FILENAME = "bres.pbz";

	public static final String CRAWL_GZIP_FOLDERNAME = "requestdata";

	public static final String TEMPRORY_UPLOAD_FOLDER_NAME = "TempUploadFolder";

	public static final String TEMPRORY_DOWNLOAD_FOLDER_NAME = "tempDownloadFolder";

	public static final String TOKEN_FILE_NAME = "token.pbs";
	
	//COnstant to maintain version of pbs
	public static final String FILE_VERSION_DETAIL = "pbs.ini";
	
	public static final String VERSION_KEY = "version";
	
	
	public static final String UPDATE_DOWNLOAD_FOLDER = "updates";
	public static final String UPDATE_FILE_NAME = "bsupdate.exe";


	/**
	 * Only a file name, with no folder, unlike the full path held in ZALLAVIA_FOLDER_ICON.
	 */
	public static final String FOLDER_ICON_NAME = PropertyHelper.SHORTCUT_FOLDER_IMAGE;

	/**
	 * Three int codes, 0, 1 and 2; their values must stay distinct for code that tells them apart.
	 */
	public static final int DETAILS_INSUFFICIENT = 0;

	public static final int LOG_REQUEST_FAILED = 1;

	public static final int LOG_REQUEST_SUCCESSFUL = 2;

	public static final int DEFAULT_NETWORK_THROTTLE_LIMIT = 400;

	/**
	 * Same text as CONSTANTS_RESOURCE_FOLDER but a separate literal, so changing one leaves the
	 * other unchanged.
	 */
	public static final String RESOURCE = "resource";

	// Constants support Image required to navigation
	public static final String ZALLAVIA_IMAGE = CONSTANTS_RESOURCE_FOLDER
	  + SyncConstants.FILE_SEPARATOR + IMG + SyncConstants.FILE_SEPARATOR
	  + PropertyHelper.SYS_TRAY_ICON;

	
	// Constants support Image required to navigation with Name
	public static final String ZALLAVIA_NAMED_IMAGE= CONSTANTS_RESOURCE_FOLDER
	  + SyncConstants.FILE_SEPARATOR + IMG + SyncConstants.FILE_SEPARATOR
	  + PropertyHelper.TASK_BAR_ICON;

	/**
	 * Unlike most image paths here, the file name is a literal rather than a PropertyHelper value.
	 */
	public static final String ZALLAVIA_FOLDER_ICON = CONSTANTS_RESOURCE_FOLDER
	  + SyncConstants.FILE_SEPARATOR + IMG + SyncConstants.FILE_SEPARATOR
	  + "folder.png";
	  
	public static final String ZALLAVIA_NOINTERNET_ICON = CONSTANTS_RESOURCE_FOLDER
	  + SyncConstants.FILE_SEPARATOR + IMG + SyncConstants.FILE_SEPARATOR
	  + PropertyHelper.NO_INTERNET_ICON;

}
