package com.zallavia.epa.common.stringliterals;

import com.zallavia.epa.core.helper.PropertyHelper;

/**
 * English texts of the registration and login screens; the base class that UniversalLiteralFactory
 * falls back to, with the same names as the localised copies. Values taken from PropertyHelper
 * are read from WL.properties when this class initializes; the rest are plain literals.
 */
public final class RegistrationLiterals {

	private RegistrationLiterals() {

	}

	public static final String UPDATING_BLUSYNC = "Updating the agent";
	public static final String UPDATE_RESTART_BLUSYNC = "An update for the agent has been downloaded. Click OK to continue.";
	public static final String ZALLAVIA_BLUSYNC = PropertyHelper.REGVIEW_APPNAME;
	public static final String UPDATE_RESTART_BLUSYNC_BALLOON = "An update is available for the agent.";

	public static final String DEVICE_CONNECTION_ERROR_TITLE = "Error: Registration failed";
	public static final String DEVICE_CONNECTION_ERROR_MESSAGE = "The server cannot be reached. Check the cloud name you entered.";

	public static final String DEVICE_CONFLICT_TITLE = "Info: Device already registered";
	public static final String DEVICE_CONFLICT_MESSAGE = "Do you want to register this as a new device?";

	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_TITLE = "Device limit reached";
	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE = PropertyHelper.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE;

	public static final String USER_LIMIT_EXCEEDED_ERROR_TITLE = "User limit reached";
	public static final String USER_LIMIT_EXCEEDED_ERROR_MESSAGE = "The maximum number of users has been reached.";

	public static final String LICENSE_EXPIRED_ERROR_TITLE = "License expired";
	public static final String LICENSE_EXPIRED_ERROR_MESSAGE = "The license for this subscription has expired.";

	public static final String DEVICE_BLOCKED_ERROR_TITLE = "Device blocked";
	public static final String DEVICE_BLOCKED_ERROR_MESSAGE = PropertyHelper.DEVICE_BLOCKED_FROM_ACCESS;

	public static final String USER_VERIFICATION_TITLE = "Authentication error: Invalid credentials";
	public static final String USER_VERIFICATION_MESSAGE = "Please check your credentials and try again.";

	public static final String DEVICE_REGISTRATION_ERROR_TITLE = PropertyHelper.DEVICE_REGISTRATION_ERROR_TITLE;
	public static final String DEVICE_REGISTRATION_ERROR_MESSAGE = PropertyHelper.DEVICE_REGISTRATION_ERROR_MESSAGE;
	public static final String DEVICE_REGISTRATION_FILE_SYSTEM_ERROR = "Cloud name is not mapped to your account";

	public static final String NO_CLOUDS_ATTACHED_TITLE = "Error: Login failed";
	public static final String NO_CLOUDS_ATTACHED_ERROR_MESSAGE = PropertyHelper.NO_CLOUDS_ATTACHED_ERROR_MESSAGE;

	public static final String USER_DEVICE_ALREADY_REGISTERED = "Info: Several devices configured for the user";
	public static final String USER_DEVICE_ALREADY_REGISTERED_ERROR_MESSAGE = "Another device is connected with the same login. "
			+ "Continuing disconnects the other device. Do you want to continue?";

	public static final String LAUNCH_CLIENT_LABEL = "Launch client";
	public static final String START_SYNCING_LABEL = "Start syncing";
	public static final String CONNECT_TO_ZALLAVIA_LABEL = "Connect to the cloud";
	public static final String CONNECTING_TO_ZALLAVIA_LABEL = "Connecting to the cloud";
	public static final String SELECT_LOCATION_LABEL = "Select the location of your folder";
	public static final String HELP_TEXT_LABEL = "Please choose the folder to store the synced files. "
			+ "The current folder location is shown above. We recommend choosing a different location.";

	public static final String CONNECTING_LABEL = "Connecting...";
	public static final String CONNECTING_TO_CLOUD_LABEL = "Connecting to cloud...";
	public static final String VALIDATING_CREDENTIALS_LABEL = "Validating credentials...";

	public static final String FOLDER_CREATION_FAILED_TEXT_MESSAGEBOX = "Folder creation failed";
	public static final String FOLDER_CREATION_FAILED_MESSAGE_MESSAGEBOX = "Folder not created, choose another path";

	public static final String SELECT_FOLDER_MESSAGE_DIRECTORYDIALOG = "Please select a folder";
	public static final String SELECT_FOLDER_TEXT_DIRECTORYDIALOG = "Folder selection";

	public static final String NO_LICENSES_BUTTON = "No Licenses";

	public static final String CLOUD_NAME_UI_LABEL = PropertyHelper.REGVIEW_CLOUD_NAME;
	public static final String CLOUD_NAME_TOOL_TIP = PropertyHelper.CLOUD_NAME_TOOL_TIP;
	public static final String CLOUD_NAME_DESCRIPTION = "Name of your cloud installation";
	/**
	 * The a tags mark the clickable part of the link text.
	 */
	public static final String CLOUD_NAME_LINK = "(Don't have one? Click <a>here</a> to request a cloud)";

	public static final String COMPUTER_NAME_UI_LABEL = "Computer name";
	public static final String COMPUTER_NAME_TOOL_TIP = "Used to identify this machine";
	public static final String COMPUTER_NAMEDESCRIPTION = "Used to identify this machine";

	public static final String EMPTY_FIELD_ERRORMESSAGE_TITLE = "Login failed";
	public static final String EMPTY_FIELD_ERRORMESSAGE = "Please fill in all details";

	public static final String CONNECT_TO_ZALLAVIA = "Connect to the cloud";

	public static final String EXIT_TEXT_MESSAGEBOX = "Confirm exit";
	public static final String EXIT_MESSAGE_CONFIRMATION = "Are you sure you want to exit the agent?";

	public static final String CLOUD_DETAILS_GROUP = "Cloud details";
	public static final String DEVICE_CUSTOMIZATION_GROUP = "Device customization";

	public static final String USERNAME_TEXT_LABEL = "Username";
	public static final String USERNAME_TOOLTIP_LABEL = PropertyHelper.USERNAME_TOOLTIP_LABEL;
	public static final String PASSWORD_LABEL = "Password";
	public static final String HELP_LINK = "<a>Help</a>";
	public static final String LOGIN_BUTTON = "Log in";
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS = "The user has preconfigured backup folders";
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS_ERROR_MESSAGE = "You configured backup folders before. "
			+ "They have been added to your backup list. To edit them, click the link provided.";

	public static final String SERIAL_NUMBER_ERROR = "Cannot find the computer serial number.";
	public static final String CONFLICTING_DEVICE_ERROR_TITLE = "Registration failed";
	public static final String CONFLICTING_DEVICE_ERROR_MESSAGE = "A device with the same name already exists. Please enter a different name";

	public static final String USER_SYNC_BACK_DISABLED_ERROR_TITLE = "Registration failed";
	public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = PropertyHelper.USER_SYNC_BACK_DISABLED_ERROR_MESSAGE;
	public static final String PRECONGIFURED_BACKUP_FOLDERS = "<a>Preconfigured folders</a>";

	public static final String SUCCESSFULLY_REGISTERED = PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL;
	public static final String MEDIAHUB_PROCESS_STATEMENT = "The command completed successfully.";
	public static final String WEBDAV_ENABLED = "Media Hub has been mapped to your file system.";

	public static final String DEVICE_CERT_AUTH_FAILED_TITLE = "DCM authentication error";
	public static final String DEVICE_CERT_AUTH_FAILED_MESSAGE = "Device authentication failed for your machine. Please contact the administrator";

	public static final String USER_ACCOUNT_NOT_ACTIVE_TITLE = "Access error";
	public static final String USER_ACCOUNT_NOT_ACTIVE = "The account is not active.";

	public static final String SERVICE_UNAVAILABLE_TITLE = "Server error";
	public static final String SERVICE_UNAVAILABLE = "Service is not available. Please contact the administrator";
	public static final String USER_POLICY_NOT_AVAILABLE = "No policy is assigned to the user. Please contact the administrator";

	public static final String NO_NETWORK_TITLE = "Network error";
	public static final String NO_NETWORK_MESSAGE = "The device seems to be offline. Please check your internet connection and try again.";

	public static final String USER_ALERT = "Your username is already registered with at least one other device. Are you sure you want to continue?";
	public static final String DEVICE_ALERT = "This device is already registered with at least one other user. Are you sure you want to continue?";

	public static final String DEVICE_REGISTRATION = "Device registration";

	public static final String AAD_CREDENTIALS_NOT_FOUND = "The AAD configuration is incomplete. Please contact your administrator.";
	public static final String CREDENTIALS_NOT_FOUND = "This username and password combination is not recognized. Please contact your administrator";
	public static final String LOGIN_ALERT = "Your username is already registered with this device. Are you sure you want to continue?";
	public static final String OPERATION_FORBIDDEN_MESSAGE = "You do not have permission to perform this operation. Please contact your administrator.";

	public static final String DEVICE_DECOUPLE = "Device decoupled";
	public static final String DEVICE_DECOUPLE_MESSAGE = "To register the device again, click the button below";

}
