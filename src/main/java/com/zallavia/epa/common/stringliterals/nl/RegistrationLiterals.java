/*
 * Holds Dutch text for device registration, login, folder selection and the related error dialogs
 * as public static final String constants, mostly in pairs of a short title and a longer message.
 * Nothing here is computed at run time. Several fields hold text of the form
 * "PropertyHelper.NAME", and several hold a backslash followed by n, and both reach callers
 * exactly as written. As compile-time constants, the values are copied into every class that reads
 * them, so a change needs those classes recompiled.
 */
package com.zallavia.epa.common.stringliterals.nl;

/**
 * Declared final and given only a private constructor, so it can be neither extended nor
 * instantiated and serves only as a namespace for the constants.
 */
public final class RegistrationLiterals {
	public static final String UPDATING_BLUSYNC = "EPA bijwerken";
	/**
	 * The doubled backslash stores two characters, a backslash and an n, rather than a line break.
	 * Unlike the single \n used in GeneralLiterals, any line break here depends on how the
	 * displaying code treats that text.
	 */
	public static final String UPDATE_RESTART_BLUSYNC = "Er is een update voor Endpoint Agent gedownload.\\nKlik op OK om verder te gaan.";
	/**
	 * The value is the literal text "PropertyHelper.REGVIEW_APPNAME". Because it sits inside
	 * quotes it is not a field access, and nothing is read from any property source when the
	 * constant is used. A caller gets these exact characters unless it treats the text as a key
	 * itself.
	 */
	public static final String ZALLAVIA_BLUSYNC = "PropertyHelper.REGVIEW_APPNAME";
	public static final String UPDATE_RESTART_BLUSYNC_BALLOON = "Er is een update beschikbaar voor de Endpoint Agent.";
	
	public static final String DEVICE_CONNECTION_ERROR_TITLE = "Fout: Registratie mislukt";
	public static final String DEVICE_CONNECTION_ERROR_MESSAGE = "De server is niet bereikbaar. Controleer of je de juiste CrashPlan-installatienaam hebt ingevoerd.";
	
	public static final String DEVICE_CONFLICT_TITLE = "Info: Asset is al geregistreerd";
	public static final String DEVICE_CONFLICT_MESSAGE = "Wil je dit registreren als een nieuw Asset?";
	
	public static final String  DEVICE_LIMIT_EXCEEDED_ERROR_TITLE= "Activalimiet bereikt";
	/**
	 * Same pattern as ZALLAVIA_BLUSYNC: the message is quoted text naming a property, while the
	 * title above it is ordinary Dutch.
	 */
	public static final String  DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE= "PropertyHelper.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE";
	public static final String USER_LIMIT_EXCEEDED_ERROR_TITLE = "Gebruikerslimiet bereikt";
	public static final String USER_LIMIT_EXCEEDED_ERROR_MESSAGE = "De maximale gebruikerslimiet is bereikt.";
	
	public static final String LICENSE_EXPIRED_ERROR_TITLE = "Rijbewijs verlopen";
	public static final String LICENSE_EXPIRED_ERROR_MESSAGE = "De licentie voor dit CrashPlan-abonnement is verlopen.";
	
	public static final String DEVICE_BLOCKED_ERROR_TITLE = "Asset geblokkeerd";
	public static final String DEVICE_BLOCKED_ERROR_MESSAGE = "PropertyHelper.DEVICE_BLOCKED_FROM_ACCESS";
	
	public static final String USER_VERIFICATION_TITLE = "Authenticatiefout: Ongeldige inloggegevens";
	public static final String USER_VERIFICATION_MESSAGE = "Controleer alstublieft uw inloggegevens en probeer het opnieuw.";
	
	/**
	 * Both the title and the message here are such quoted names, so this pair carries no Dutch
	 * wording of its own.
	 */
	public static final String DEVICE_REGISTRATION_ERROR_TITLE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_TITLE";
	public static final String DEVICE_REGISTRATION_ERROR_MESSAGE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_MESSAGE";
	/**
	 * Although it sits beside the registration error pair, this constant holds a complete Dutch
	 * sentence rather than a quoted name.
	 */
	public static final String DEVICE_REGISTRATION_FILE_SYSTEM_ERROR = "Cloudnaam is niet gekoppeld aan je account";
	
	public static final String  NO_CLOUDS_ATTACHED_TITLE= "Fout: Login mislukt";
	public static final String NO_CLOUDS_ATTACHED_ERROR_MESSAGE = "PropertyHelper.NO_CLOUDS_ATTACHED_ERROR_MESSAGE";
	
	public static final String USER_DEVICE_ALREADY_REGISTERED = "Info: Meerdere assets geconfigureerd voor de gebruiker";
	public static final String USER_DEVICE_ALREADY_REGISTERED_ERROR_MESSAGE = "Je hebt een ander asset verbonden met dezelfde gebruikerslogin. Door op doorgaan te klikken, wordt het andere asset losgekoppeld. Wil je doorgaan?";
	
	public static final String LAUNCH_CLIENT_LABEL = "Launch Client";
	public static final String START_SYNCING_LABEL = "Begin met synchroniseren";
	public static final String CONNECT_TO_ZALLAVIA_LABEL = "Maak verbinding met de CrashPlan Cloud";
	public static final String CONNECTING_TO_ZALLAVIA_LABEL = "Verbinding maken met de CrashPlan Cloud";
	public static final String SELECT_LOCATION_LABEL = "Selecteer de locatie voor je CrashPlan-map";
	public static final String HELP_TEXT_LABEL = "Kies alstublieft de map om de gesynchroniseerde bestanden op te slaan. De huidige locatie van de map wordt hierboven getoond.  We raden aan om een andere locatie te kiezen.";
	public static final String CONNECTING_LABEL ="Aansluiten...";
	public static final String CONNECTING_TO_CLOUD_LABEL= "Verbinding maken met de cloud...";
	public static final String VALIDATING_CREDENTIALS_LABEL ="Validatie van kwalificaties...";
	public static final String FOLDER_CREATION_FAILED_TEXT_MESSAGEBOX="Mappencreatie mislukte";
	public static final String FOLDER_CREATION_FAILED_MESSAGE_MESSAGEBOX="Niet in het aanmaken van een map, kies een ander pad";
	public static final String SELECT_FOLDER_MESSAGE_DIRECTORYDIALOG="Selecteer alstublieft een map";
	public static final String SELECT_FOLDER_TEXT_DIRECTORYDIALOG="Mapselectie";
	public static final String NO_LICENSES_BUTTON = "Geen vergunningen";
	/**
	 * CLOUD_NAME_UI_LABEL and CLOUD_NAME_TOOL_TIP hold quoted property-style names, while
	 * CLOUD_NAME_DESCRIPTION below holds Dutch wording. The three are therefore shown differently
	 * unless a caller resolves the first two.
	 */
	public static final String CLOUD_NAME_UI_LABEL ="PropertyHelper.REGVIEW_CLOUD_NAME";
	public static final String CLOUD_NAME_TOOL_TIP = "PropertyHelper.CLOUD_NAME_TOOL_TIP";
	public static final String CLOUD_NAME_DESCRIPTION = "Naam van je CrashPlan-installatie";
	/**
	 * Only "hier" sits between the <a> tags. The parentheses and the other words fall outside the
	 * link text and must stay outside the tags.
	 */
	public static final String CLOUD_NAME_LINK = "(Heb je er geen? Klik <a>hier</a> om een cloud aan te vragen)";
	public static final String COMPUTER_NAME_UI_LABEL = "Computernaam";
	public static final String COMPUTER_NAME_TOOL_TIP = "Gebruikt om deze machine te identificeren";
	/**
	 * Holds the same text as COMPUTER_NAME_TOOL_TIP but is a separate constant, so editing one
	 * does not change the other. CONNECT_TO_ZALLAVIA and CONNECT_TO_ZALLAVIA_LABEL are a second
	 * such pair.
	 */
	public static final String COMPUTER_NAMEDESCRIPTION = "Gebruikt om deze machine te identificeren";
	public static final String EMPTY_FIELD_ERRORMESSAGE_TITLE = "Login mislukt";
	public static final String EMPTY_FIELD_ERRORMESSAGE = "Vul alstublieft alle details in";
	public static final String CONNECT_TO_ZALLAVIA = "Maak verbinding met de CrashPlan Cloud";
	public static final String EXIT_TEXT_MESSAGEBOX = "Bevestig afrit";
	public static final String EXIT_MESSAGE_CONFIRMATION= "Weet je zeker dat je de CrashPlan Endpoint Agent wilt afsluiten?";
	
	public static final String CLOUD_DETAILS_GROUP = "Clouddetails";
	public static final String DEVICE_CUSTOMIZATION_GROUP  = "Asset-aanpassing";
	public static final String USERNAME_TEXT_LABEL = "Gebruikersnaam";
	public static final String USERNAME_TOOLTIP_LABEL = "PropertyHelper.USERNAME_TOOLTIP_LABEL";
	public static final String PASSWORD_LABEL = "Wachtwoord";
	/**
	 * Has the same value as GeneralLiterals.HELP_LINK. The two are independent, so a change to one
	 * has to be repeated in the other to keep the two help links alike.
	 */
	public static final String HELP_LINK ="<a>Help</a>";
	public static final String LOGIN_BUTTON = "Inloggen";
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS = "De gebruiker heeft vooraf geconfigureerde mappen voor back-up";
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS_ERROR_MESSAGE = "Je hebt eerder mappen geconfigureerd voor back-up. Deze mappen zijn toegevoegd aan je back-uplijst. Als je ze wilt bewerken, klik dan op de gegeven link.";
	public static final String SERIAL_NUMBER_ERROR = "Kan computer SN niet vinden";
	/**
	 * CONFLICTING_DEVICE_ERROR_TITLE and USER_SYNC_BACK_DISABLED_ERROR_TITLE hold the same
	 * heading, so the dialog title alone does not tell these two failures apart; only the message
	 * does.
	 */
	public static final String CONFLICTING_DEVICE_ERROR_TITLE = "Registratie mislukt";
	/**
	 * Like the other \\n values, "\\n " stores a backslash, an n and a space, and the space stays
	 * in front of the second sentence.
	 */
	public static final String CONFLICTING_DEVICE_ERROR_MESSAGE = "Asset met dezelfde naam bestaat al.\\n Voer alstublieft een andere naam in.";
	public static final String USER_SYNC_BACK_DISABLED_ERROR_TITLE = "Registratie mislukt";
	public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = "De gebruikersconfiguratie is onvolledig. Neem contact op met uw beheerder.";
	/**
	 * The whole value sits inside the <a> tags, so all of its text is link text.
	 */
	public static final String PRECONGIFURED_BACKUP_FOLDERS = "<a>Vooraf geconfigureerde mappen</a>";
	public static final String SUCCESSFULLY_REGISTERED = "PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL";
	public static final String MEDIAHUB_PROCESS_STATEMENT = "Het commando werd succesvol voltooid.";
	public static final String WEBDAV_ENABLED = "Media Hub is gekoppeld aan je bestandssysteem.";
	public static final String DEVICE_CERT_AUTH_FAILED_TITLE = "DCM-authenticatiefout";
	public static final String DEVICE_CERT_AUTH_FAILED_MESSAGE = "Asset-authenticatie mislukte voor je machine.\\nNeem contact op met de beheerder";
	public static final String USER_ACCOUNT_NOT_ACTIVE_TITLE = "Toegangsfout";
	public static final String USER_ACCOUNT_NOT_ACTIVE = "Account is niet actief."; 
	public static final String SERVICE_UNAVAILABLE_TITLE = "Serverfout";
	public static final String SERVICE_UNAVAILABLE = "De service is niet beschikbaar.\\nNeem contact op met de beheerder";
	public static final String USER_POLICY_NOT_AVAILABLE = "Geen beleid gekoppeld aan de gebruiker.\\nNeem contact op met de beheerder";
	public static final String NO_NETWORK_TITLE = "Netwerkfout";
	public static final String NO_NETWORK_MESSAGE = "Asset lijkt offline te zijn. Controleer alsjeblieft je internetverbinding en probeer het opnieuw.";
	/**
	 * USER_ALERT, DEVICE_ALERT and LOGIN_ALERT each put their closing question after a \\n. The
	 * stored text is therefore one line, with a backslash and an n in front of the question.
	 */
	public static final String USER_ALERT = "Je gebruikersnaam is al geregistreerd bij minstens één ander Asset.\\nWeet je zeker dat je wilt doorgaan?";
	public static final String DEVICE_ALERT = "Dit asset is al geregistreerd bij minstens één andere gebruiker.\\nWeet je zeker dat je door wilt gaan?";
	public static final String DEVICE_REGISTRATION= "CrashPlan Asset Registratie";
	public static final String AAD_CREDENTIALS_NOT_FOUND = "De AAD-configuratie is onvolledig. Neem contact op met uw beheerder.";
	public static final String CREDENTIALS_NOT_FOUND ="Deze gebruikersnaam/wachtwoordcombinatie wordt niet herkend.\\n Neem contact op met uw beheerder";
	public static final String LOGIN_ALERT = "Je gebruikersnaam is al geregistreerd bij hetzelfde Asset.\\nWeet je zeker dat je wilt doorgaan?";
	public static final String OPERATION_FORBIDDEN_MESSAGE = "Je hebt geen toestemming om deze operatie uit te voeren. \\nNeem contact op met je beheerder.";
	public static final String DEVICE_DECOUPLE = "Asset ontkoppeld";
	public static final String DEVICE_DECOUPLE_MESSAGE = "Om het Asset opnieuw te registreren, klik op de onderstaande knop";	
	
	/**
	 * This is the only constructor, so a new RegistrationLiterals() expression does not compile
	 * anywhere outside this class.
	 */
	private RegistrationLiterals() {
		
	}
}
