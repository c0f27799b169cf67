/*
 * Collects shared string and number constants: media types, folder and file names, error messages,
 * OS and browser tokens, Windows registry paths, request keys and supported file extensions. All
 * are public static final fields that callers read directly, and the private constructor keeps
 * this final class from being instantiated.
 */
package com.zallavia.epa.helper.constant;

public final class GeneralHelperConstant {
	
    /**
     * Media type codes are the consecutive ints 0 to 3, and comparisons should use these names
     * rather than the bare numbers.
     */
    public static final int MEDIA_TYPE_PICTURE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_MUSIC = 2;
    public static final int MEDIA_TYPE_UNKNOWN = 3;
    
    /**
     * Names of exception types, held as strings rather than as class references.
     */
    public static final String EXCEPTION = "Exception";
    public static final String IOEXCEPTION = "IOException";
    
    public static final String FOLDER_MUSIC = "Music";
    public static final String FOLDER_VIDEOS = "videos";
    public static final String FOLDER_PICTURES = "Pictures";
    public static final String FOLDER_ZALLAVIA = "ZallaVia";
    public static final String FOLDER_APPDATA_ZALLAVIA = ".ZallaVia";
    public static final String FOLDER_BACKUP = "backup";
    
    /**
     * These values differ from the FOLDER_ names above ("Picture" against "Pictures", "Video"
     * against "videos"), so the two groups cannot be swapped for each other.
     */
    public static final String SYNC_MUSIC = "Music";
    public static final String SYNC_PICTURES = "Picture";
    public static final String SYNC_VIDEOS = "Video";
    
    public static final String DEVICE_NOT_REGISTERED_ERROR  = "Device is not registered";
    public static final String ENOUGH_SPACE_NOT_AVAILABLE_ERROR = "Enough space not available";
    
    public static final int ENOUGH_SPACE_NOT_AVAILABLE_ERROR_CODE = 407;
    
    /**
     * Read once from the file.separator system property when the class initialises, so it is "/"
     * on Unix-like systems and "\" on Windows rather than one fixed value.
     */
    public static final String CLOUD_PATH_SEPARATOR         = System.getProperty("file.separator");
    public static final String DEVICE_TYPE_ANDROID          = "Android";
    public static final String DEVICE_TYPE_WINDOWS          = "Windows";
    public static final String PATH_SEPARATOR_ANDROID       = "/";
    public static final String PATH_SEPARATOR_WINDOWS       = "\\";
    public static final String DEVICE_DATA_ANDROID_OS       = "Android";
    public static final String DEVICE_DATA_WINDOWS_OS       = "Windows";

    /**
     * CLOUD_NAME_FILE and PARACLOUD_CLOUDNAME_FILE hold the same text, as do
     * PARACLOUD_SCRIPTS_FOLDER and SCRIPTS_BIN_DIR, so changing one constant of a pair does not
     * change the other.
     */
    public static final String CLOUD_NAME_FILE              = "cloudName";
    
    public static final String PARACLOUD_CLOUDNAME_FILE     = "cloudName";
    public static final String PARACLOUD_GAE_URL            = "http://cloud.example";

    public static final String PARACLOUD_SCRIPTS_FOLDER     = "/var/lib/tomcat6/scripts/bin";
    
    public static final String SCRIPTS_BIN_DIR              = "/var/lib/tomcat6/scripts/bin";
    
    public static final String PORTAL_REG_ID                = "0000000000";
    
    public static final String ORDER_DESC			        = "descending";
    public static final String ORDER_ASC				    = "ascending";
    
    public static final String KEY_12                       = "key12";
    public static final String KEY_14                    	= "key14";
    public static final String KEY_18                       = "key18";
    public static final String KEY_20                       = "key20";
    
    public static final String GET_USERS         			= "users";
    public static final String GET_SYNC_USERS				= "syncUsers";
    public static final String GET_BACKUP_USERS				= "backupUsers";
    public static final String GET_DEVICES					= "devices";
    
    public static final String GET_MYCLOUDS					= "myclouds";
    public static final String GET_CLOUD_USAGE              = "size";
    public static final String GET_ALL_CLOUD_INFO           = "home";
    
    public static final String GET_CLOUD_INFO_PARAMS        = "cloudParams";
    public static final String GET_FOLDERPATH       		= "path";
    public static final String GET_ALLOWED_SIZE        		= "sizeLimit";
    public static final String GET_ALLOWED_FILES       		= "filesLimit";
    /**
     * Holds six characters: slash, asterisk, double quote, colon, less-than and greater-than; the
     * backslash is only the Java escape for the quote.
     */
    public static final String SPECIAL_CHARACTERS       		= "/*\":<>";
	public static final String    BROWSER_CHROME                      = "chrome";
    public static final String    BROWSER_FIREFOX                     = "firefox";
    public static final String    BROWSER_EDGE                        = "edge";
    public static final String    CMD_FOR_EDGE                        = "microsoft-edge:";
    /**
     * The first three entries equal the BROWSER_ constants above, in the same order.
     */
    public static final String [] BROWSER_PREF_LIST                   = {"chrome", "firefox", "edge", "forefox"};

    /**
     * Extensions are lower-case and have no leading dot, so a file's extension must be lower-cased
     * and have its dot removed before lookup; "gif" appears in both the video list and the picture
     * list.
     */
    public static final String [] supportedExtensionsForMusic     = {"mp3","aac","mp1","mp2","wma", "pcm","wav","raw","mpc"};
    public static final String [] supportedExtensionsForVideos    = {"flv","avi","3gp", "gif", "dat", "mkv", "wmv","mpg","mpeg","mp4","mov", "ogg", "fla"};
    public static final String [] supportedExtensionsForPictures  = {"jpeg","yuv", "gif", "bmp", "pix", "dpx", "exr", "jpg", "pam", "pbm", "pcx", "pgm", "pic", "png", "ppm", "ptx", "sgi", "ras", "tiff", "tga", "xbm", "xwd"};
    
    public static final String ZALLAVIA_TEMP_FILENAME = ".pbsdn";
    public static final String ZALLAVIA_CHUNK_FOLDERNAME = "pbchnkz";
    public static final String ZALLAVIA_OLD_CHUNK_FOLDERNAME = "CHUNK";
    /**
     * A negated character class that matches any character other than letters, digits, the listed
     * punctuation and space, so replaceAll(REGEX_CONSTANT, "") turns "a:b?.txt" into "ab.txt".
     */
    public static final String REGEX_CONSTANT = "[^a-zA-Z0-9-_(). ]";
	public static final String APP_DATA = "AppData";
	public static final String ROAMING = "Roaming";
	public static final String SILENT = "silent";
	public static final String ILLEGALTHREADSTATEEXCEPTION = "IllegalThreadStateException";
	public static final String INTERRUPTEDEXCEPTION = "InterruptedException";
	public static final String ZALLAVIA_RE_CHUNK_FOLDERNAME = "rpbchnkz";
    
	//ZallaVia OS Types
	 public static final String ZALLAVIA_WIN_OS = "win";
	 public static final String ZALLAVIA_MAC_OS = "mac";
	 public static final String ZALLAVIA_LINUX_OS = "linux";
	 /**
	  * The key of the standard Java system property, whose values read like "Windows 10" or "Mac
	  * OS X", so the value must be lower-cased before it can match the short lower-case tokens
	  * above.
	  */
	 public static final String ZALLAVIA_PROPERTY_OS = "os.name";
	 
	 public static final String ZALLAVIA_DB_FOLDER = "databases";
	 public static final String ZALLAVIA_TEMP = "Temp";
	 public static final String UPDATE_DISABLED = "UpdateDisabled";
	 
	 //ZallaVia Partial Case Registry Key
	 public static final String ZALLAVIA_CASE_CHECK = "casecheck";
	 
	//HKCU Registry
	public static final String WIN_HKCU = "HKCU";
	/**
	 * Each doubled backslash in these literals stands for one backslash in the stored registry
	 * path.
	 */
	public static final String WIN_HKCU_BLUSYNC = "Software\\ZallaVia\\BluSync";
	//Minicloudd mc value
	public static final String MINICLOUD_MC = "_mc_";
	//ZallaVia client folder name
	public static final String ZALLAVIA_ODB = "onedrive";
	
	//HKLM Registry
	public static final String WIN_HKLM = "HKLM";
	/**
	 * Paths containing WOW6432Node address the 32-bit registry view on 64-bit Windows, and the _32
	 * variants are the same keys without that node, so each pair must be edited together.
	 */
	public static final String WIN_HKLM_ZALLAVIA_SERVICE = "SOFTWARE\\WOW6432Node\\ZallaViaSvc";
	public static final String WIN_HKLM_SYSTEMVALUE = "SystemComponentValue";
	public static final String WIN_HKLM_UNINSTALL = "SOFTWARE\\WOW6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{44EEB8EA-37A5-4866-8852-0AC4B90F86CD}}_is1";
	public static final String WIN_HKLM_SYSTEM = "SystemComponent";
	public static final String WIN_HKLM_ZALLAVIA_SERVICE_32 = "SOFTWARE\\ZallaViaSvc";
	public static final String WIN_HKLM_UNINSTALL_32 = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{44EEB8EA-37A5-4866-8852-0AC4B90F86CD}}_is1";
	public static final String WIN_HKLM_PROXY_ENABLED_32 = "SOFTWARE\\ZallaVia";
	public static final String WIN_HKLM_PROXY_ENABLED = "SOFTWARE\\WOW6432Node\\ZallaVia";
	public static final String WIN_HKLM_PARAMS_32 = "SOFTWARE\\ZallaVia\\BluSync\\Params";
	public static final String WIN_HKLM_PARAMS = "SOFTWARE\\WOW6432Node\\ZallaVia\\BluSync\\Params";
	
	//zallavia core event work flow  keys
	public static final String SYNC_SKIP_DELETED_FILES = "Sync-Skip-Deleted-Files";
	public static final String PASSWORD = "Password";
	/**
	 * Keeps its leading and trailing spaces, so trimmed text will never compare equal to it.
	 */
	public static final String INCORRECT_PASSWORD = " Incorrect Password    ";
	public static final String ENTER_PASSWORD = "Enter the password to exit/decouple the agent";
	public static final String SERIVCE_PORT = "ServicePort";
	 
	 private GeneralHelperConstant(){
		 
	 }
}
