/*
 * Holds Dutch-language text for backup and restore screens, message boxes, tooltips and table
 * columns, plus some values that are never shown as prose: status codes, file names, a sort key
 * and a date pattern. Every member is a public static final String compile-time constant, so
 * callers read the values directly without creating an instance, and no state changes at run time.
 * Several messages are split into numbered pieces that callers join around a runtime value such as
 * a folder name or path. Those pieces must be joined in order, with spacing supplied where the
 * pieces lack it.
 */
package com.zallavia.epa.common.stringliterals.nl;

/**
 * The class is declared final and holds only static constants, so it cannot be subclassed and has
 * nothing to override.
 */
public final class BackupLiterals {
	
	/**
	 * The private constructor blocks instantiation, since there is no per-instance data and every
	 * member is reached through the class name.
	 */
	private BackupLiterals() { }

    /**
     * Each value is a constant expression, so the compiler copies it into every class that
     * references it. After a string here is edited, a dependent class shows the new text only once
     * it is recompiled as well.
     */
    public static final String BACKUP_LIST = "Reservelijst";
	public static final String FOLDERS_TO_SCAN_LABEL ="Mappen die gescand moeten worden voor back-up";
	public static final String SELECT_FOLDERS_TO_BACKUP_LABEL="Selecteer de mappen om te back-uppen";
	public static final String SELECTED_FOLDERS_TABLECOLUMN = "Geselecteerde mappen";
	public static final String LAST_BACKUP_TIME_TABLECOLUMN ="Laatste back-up tijd";
	public static final String SELECT_FOLDERS_TO_BACKUP_SHELL ="Selecteer mappen om te back-uppen";
	public static final String APPLY_BUTTON="Toepassen";
	public static final String RESTORE_CLOSE_BUTTON = "Sluiten";
	public static final String SAVE_BUTTON="Redden";
	public static final String RESELECT_BACKUP_LIST_BUTTON="Reserve-lijst opnieuw selecteren";
	public static final String FAILED_TO_ADD_MESSAGEBOX="Niet toegevoegd map(en)";
	public static final String ROOT_FOLDER_ERROR_MESSAGEBOX="Rootmappen zijn geen geldige back-upbronnen. Kies alsjeblieft een andere map.";
	/**
	 * This short value and the longer one on the next line describe the same unreachable-server
	 * condition. The longer one adds a request to try again later.
	 */
	public static final String SERVER_UNREACHABLE_MESSAGEBOX_TEXT="Server onbereikbaar";
	public static final String SERVER_UNREACHABLE_MESSAGEBOX ="Server onbereikbaar, probeer het later opnieuw";
	/**
	 * This piece and SAME_FOLDER_NAME_MESSAGEBOX2 wrap a folder name in single quotes. For
	 * example, this piece + "Docs" + piece 2 gives "Back-up van een map met de naam 'Docs' bestaat
	 * al, kies dan een andere map." This piece ends with the opening quote and piece 2 starts with
	 * the closing quote, so the name must go between them unchanged.
	 */
	public static final String SAME_FOLDER_NAME_MESSAGEBOX1 ="Back-up van een map met de naam '";
	public static final String SAME_FOLDER_NAME_MESSAGEBOX2 ="' bestaat al, kies dan een andere map.";
	public static final String CANCEL_BUTTON ="Annuleren";
	public static final String RESTORE_INFO_MESSAGEBOX_TITLE = "Waarschuwing!";
	/**
	 * The embedded newlines split this message into three lines. The second line keeps two
	 * trailing spaces before its newline as part of the value.
	 */
	public static final String RESTORE_INFO_MESSAGEBOX_TEXT = "Deze operatie kan enige tijd in beslag nemen, afhankelijk van de hoeveelheid data die wordt hersteld.\n"
			+ "Zorg ervoor dat het systeem is aangesloten op een stroombron en tijdens deze periode niet in slaapstand of winterslaap gaat.  \n"
			+ "Om kritieke data sneller terug te krijgen, kun je overwegen om meerdere herstels te doen van kleinere bestandssets.";
	public static final String DEVICE_CREDENTIALS_WARNING = "De apparaatgegevens zijn verlopen, registreer uw apparaat opnieuw.";
	public static final String AUTHORIZTION_FAILED = "Toestemming mislukte";
	public static final String IMAGE_REMOVE_FOLDER ="Klik hier om de geselecteerde map uit je back-uplijst te verwijderen.";
	public static final String IMAGE_ADD_FOLDER ="Klik hier om de geselecteerde map aan je back-uplijst toe te voegen.";
	public static final String SELECT_FOLDER_SUBFOLDER_LABEL ="Selecteer een map en klik op toevoegen om de map voor back-up toe te voegen. Klik dubbel op een map om de submappen te bekijken.";
	public static final String MY_COMPUTER_LABEL= "Mijn computer";
	public static final String SELECTED_FOLDERS_LABEL="Geselecteerde mappen";
	public static final String NEW_COLUMN_TABLECOLUMN="Nieuwe Column";
	public static final String SELECT_FOLDER_MESSAGEBOX="Selecteer alstublieft een map en probeer het opnieuw";
	public static final String NO_FOLDER_SELECTED_MESSAGEBOX="Geen map geselecteerd";
	public static final String ROOT_FOLDER_NOT_ALLOWED_ERROR_MESSAGEBOX="Root-mappen zijn niet toegestaan voor back-up.";
	public static final String INVALID_SELECTION_MESSAGEBOX="Ongeldige selectie";
	/**
	 * These three pieces have no leading or trailing spaces, so the caller supplies spacing
	 * between the pieces and the inserted names. For example, "Submap van" + " A " + "al bestaat,
	 * verwijder de map (" + "B" + ") eerst." places the second name inside the parentheses that
	 * pieces 2 and 3 open and close.
	 */
	public static final String SUB_FOLDER_NAME_MESSAGEBOX1 ="Submap van";
	public static final String SUB_FOLDER_NAME_MESSAGEBOX2 ="al bestaat, verwijder de map (";
	public static final String SUB_FOLDER_NAME_MESSAGEBOX3 =") eerst.";
	public static final String FOLDER_ALREADY_ADDED_MESSAGEBOX="Map al toegevoegd voor back-up";
	public static final String FOLDER_ALREADY_EXISTS_MESSAGEBOX="Map bestaat al";
	public static final String PARENT_FOLDER_ALREADY_ADDED_MESSAGEBOX="De huidige map of een van de oudermappen lijkt al geselecteerd te zijn voor back-up.";
	public static final String FAILED_TO_ADD_FOLDER_MESSAGEBOX="Falen in het toevoegen van mappen";
	public static final String FAILED_TO_ADD_FOLDERS_TITLE="Conflict gedetecteerd";
	/**
	 * The newline puts the request for unique folder names on its own line below the conflict
	 * sentence.
	 */
	public static final String FAILED_TO_ADD_FOLDER_MESSAGE="Er is een conflict met de mapnaam gedetecteerd bij het toevoegen van de geselecteerde mappen.\n"
	    + "Zorg ervoor dat de geselecteerde mapnamen uniek zijn.";
	/**
	 * The first part ends with a space, so the concatenated sentences stay separated without a
	 * line break.
	 */
	public static final String SERVER_UNREACHABLE_CONNECTION_MESSAGEBOX="Kan geen verbinding maken met de server. Controleer alsjeblieft de netwerkverbinding en probeer het opnieuw. "
	    + "Als het probleem blijft bestaan, neem dan contact op met uw beheerder.";
	public static final String BACKUP_MANAGER_SHELL ="Backup Manager";
	public static final String SELECTED_FODLERS_TOOLTIP= "De lijst met mappen geselecteerd voor Back-up";
	public static final String FAILED_TO_REMOVE_FOLDER_MESSAGEBOX="Dit is een standaardmap die door je beheerder is toegevoegd en kan niet worden verwijderd.";
	/**
	 * This value and NETWORK_CONNECTION_ERROR_MESSAGE1 are separate constants with nothing between
	 * them. A caller that shows both decides whether they are joined by a space, a newline or
	 * nothing.
	 */
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE="Herstel afgebroken.  Controleer alsjeblieft je netwerkverbinding en probeer het opnieuw.";
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE1="Als het probleem blijft bestaan, neem dan contact op met uw beheerder.";
	public static final String BACKUP_SETTINGS_GROUP = "Back-upinstellingen";
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_TOOLTIP ="Dit synchroniseert de geselecteerde mappen met de rest van je apparaten die met BluSync zijn geconfigureerd";
	public static final String AUTOMATIC_BACKUP_LABEL = "Automatische back-up";
	public static final String TURNON_AUTOMATIC_BACKUP_LABEL="(Schakelt automatische back-up in)";
	public static final String BACKUP_FREQUENCY_LABEL="Back-upinterval:";
	public static final String APPLY_CHANGES_BUTTON="Pas interval toe";
	public static final String CONFIGURE_FODLERS_BUTTON = "Configureer mappen voor back-up";
	public static final String RESTORE_BACKEDUP_BUTTON = "Herstel het geback-upte apparaat";
	public static final String RESTORE_BACKUP ="Back-up herstellen";
	public static final String SETTINGS_SAVED_MESSAGEBOX="Instellingen opgeslagen";
	public static final String SETTINGS_UPDATED_MESSAGEBOX="Back-upinstellingen bijgewerkt";
	/**
	 * The enabled-state button holds the Dutch word for disable, and the disabled-state button
	 * below holds the word for enable. The button text therefore names the action that switches
	 * away from the current state, while the two _TEXT_LABEL values name the state itself.
	 */
	public static final String ENABLED_BUTTON="Uitschakelen";
	public static final String DISABLED_BUTTON="Inschakelen";
	public static final String ENABLED_TEXT_LABEL="Ingeschakeld";
	public static final String DISABLED_TEXT_LABEL="Invalide";
	public static final String BACKUP_PROGRESS_GROUP = "Reservegegevens";
	public static final String BACKUP_INPROGRESS_LABEL="Backup in uitvoering";
	public static final String INITIATE_BACKUP_LABEL="Klik op Initiëren om back-up te starten";
	/**
	 * This is a full sentence, unlike the short in-progress label above it, so it suits a wider
	 * label or a message area.
	 */
	public static final String BACKUP_INPROGRESS_CONNECTING_SERVER_LABEL="Ik probeer verbinding te maken met de server. Dit kan wat tijd kosten.";
	public static final String LAST_BACKUP_TIME_LABEL ="Laatste succesvolle back-up bij:";
	public static final String FILE_BEING_BACKEDUP_LABEL="Bestand dat wordt geback-upt:";
	public static final String INITIATE_BACKUP_BUTTON = "Start back-up";
	public static final String BACKUP_ACTIVITY_HISTORY_SHELL = "Backup - Activiteitengeschiedenis";
	public static final String RESTORE_FROM_GROUP ="Selecteer het Asset om te herstellen";
	public static final String SELECT_FOLDER_GROUP ="Selecteer de bestemmingsmap";
	public static final String RESTORE_SELECT_FOLDER_FROM_GROUP ="Selecteer een map of bestand om te herstellen";
	public static final String SELECT_FOLDER_BUTTON ="Selecteer map";
	public static final String RESTORE_BUTTON ="Herstellen";
	public static final String ZALLAVIA_TEXT_DIRECTORYDIALOG = "CrashPlan";
	public static final String ZALLAVIA_MESSAGE_DIRECTORYDIALOG ="Selecteer de map waar je naartoe wilt herstellen";
	/**
	 * This value is identical to CLICK_RESTORE_LABEL further down. The two are separate constants,
	 * so changing one leaves the other's text as it is.
	 */
	public static final String RESTORE_STATUS_LABEL ="Klik op Herstellen om te starten met het herstel";
	public static final String NO_DEVICE_SELECTED_TEXT_MESSAGEBOX ="Geen apparaat geselecteerd";
	public static final String NO_DEVICE_SELECTED_MESSAGE_MESSAGEBOX ="Geen items geselecteerd voor Restore. Voeg alsjeblieft Restore toe en probeer het eens.";
	public static final String NO_FOLDER_SELECTED_TEXT_MESSAGEBOX ="Geen map geselecteerd";
	public static final String NO_FOLDER_SELECTED_MESSAGE_MESSAGEBOX ="Selecteer alstublieft een map om naar te herstellen";
	public static final String INVALID_PATH_TEXT_MESSAGEBOX = "Fout";
	public static final String INVALID_PATH_MESSAGE_MESSAGEBOX ="Het geselecteerde pad is geen geldige map";
	public static final String FOLDER_NOT_EMPTY_TEXT_MESSAGEBOX = "Map niet leeg";
	public static final String FOLDER_NOT_EMPTY_MESSAGE_MESSAGEBOX ="De bestemmingsmap is niet leeg. Let op: elk bestand met dezelfde naam zal worden overschreven.";
	public static final String REPLACE_WITH ="_RIJDEN";
	public static final String RESTORATION_INPROGRESS_LABEL="Herstel in uitvoering";
	public static final String CLICK_RESTORE_LABEL = "Klik op Herstellen om te starten met het herstel";
    public static final String FILE_BEING_RESTORED_LABEL="Bestand wordt hersteld:";
    public static final String RESTORE_SUCCESSFULL = "Succesvol gerestaureerd";
    /**
     * The value ends in a dash with no trailing space, so any count or detail appended after it
     * needs its own leading space.
     */
    public static final String RESTORE_UNSUCCESSFULL ="Herstel voltooid -";
    public static final String RESTORE_LOADING_DEVICES ="Laadinformatie";
    public static final String RESTORE_NO_FILES = "Geen bestanden hersteld.";
    public static final String RESTORE_FROM_DEVICE_HELP ="Klik op een Asset om alle gegevens op het apparaat te selecteren voor herstel";
    public static final String RESTORE_FROM_DEVICE_HELP_1 ="Klik dubbel op een asset om dieper te gaan en selecteer een specifieke map of bestand erin.";
    public static final String RESTORE_FROM_FOLDER_HELP_1 ="Het selecteren van een map resulteert in het herstellen van alle submappen en bestanden eronder.";
    public static final String RESTORE_TO_DESTINATION_FOLDER_HELP ="Herstelde gegevens worden naar deze map gedownload";
    public static final String DEVICE_LIST_EMPTY_MESSAGE = "Er is geen apparaat voor de gebruiker geback-upt";
    public static final String DEVICE_LIST_EMPTY_TEXT ="Apparaatlijst is leeg";
    public static final String RESTORE_TOKEN_EXPIRED="Fout tijdens het herstel. Token verlopen";
    public static final String RESTORE_DISKSPACE_ALERT ="Herstelwaarschuwing";
    public static final String SELECT_FOLDER_TO_RESTORE = "Selecteer Asset/Map om te herstellen";
	public static final String RESTORE_IN_PROGRESS="Herstel in uitvoering";
	public static final String RESTORE_ALL_VERSIONS="Herstel alle versies";
	/**
	 * The first sentence ends with a space followed by a newline, so the disk-space reminder
	 * appears on a second line.
	 */
	public static final String RESTORE_DISKSPACE_ALERT_MESSAGE="Het selecteren van alle versies kan resulteren in een lange herstelperiode en veel ruimte op je harde schijf innemen. \n"
	        + "Zorg dat er genoeg schijfruimte beschikbaar is.";
	public static final String RESTORE_FOLDER_FILE_COLUMN_NAME="Mappen/Bestanden";
	/**
	 * The column header states that sizes are in kilobytes, so values shown under it are expected
	 * in that unit.
	 */
	public static final String RESTORE_SIZE_COLUMN_NAME="Grootte(KB)";
	public static final String RESTORE_MODIFIED_TIME_COLUMN_NAME="Gewijzigde Tijd";
	public static final String RESTORE_VERSION_COLUMN_NAME="Versies";
	public static final String LICENSE_EXPIRED_MESSAGE = "Rijbewijs is verlopen.  Neem contact op met uw beheerder.";
	public static final String DEVICE_BLOCKED_MESSAGE = "Gebruikersapparaat geblokkeerd.";
	public static final String SESSION_EXPIRED_MESSAGE = "Gebruikerssessie verlopen.";
	public static final String RESTORE_DEVICE_COLUMN = "Bezit";
	public static final String RESTORE_USER_NAME_COLUMN = "Gebruikersnaam";
	public static final String RESTORE_INPLACE = "Herstel op de plaats";
	public static final String RESTORE_INPLACE_ALERT ="Het selecteren van deze optie kan resulteren in het herstellen van bestanden van de oorspronkelijke back-up. Wilt u doorgaan?";
	public static final String RESTORE_INPLACE_HELP ="Inplace Restore kan de oorspronkelijke bestandsbestemming van waar de back-up is gemaakt vervangen.";
	/**
	 * The two pieces wrap a path in parentheses. For example, piece 1 + "D:\Data" + piece 2 gives
	 * "Een vereist mappad (D:\Data) kon niet worden gemaakt".
	 */
	public static final String DELETED_DRIVES_ALERT1="Een vereist mappad (";
	public static final String DELETED_DRIVES_ALERT2=") kon niet worden gemaakt";
	public static final String WHAT_IS_INPLACERESTORE = "wat is Inplace restore?";
	public static final String WHAT_IS_RESTORE_All_VERSIONS = "Wat is 'restore all version'?";
	public static final String INPLACE_RESTORE_COMPATIBILITY_ALERT="InplaceRestore incompatibiliteit";
	public static final String INPLACE_RESTORE_COMPATIBILITY_MESSAGE="InplaceRestore kan niet worden geselecteerd, incompatibiliteitsprobleem";
	public static final String POINTPLACE_RESTSORE = "Herstel gegevens voordat";
	public static final String SELECT_DATE = "Selecteer datum..";
	/**
	 * This is a date pattern rather than display text. Read as a java.text.SimpleDateFormat
	 * pattern, MMM gives an abbreviated month name that depends on the formatter's locale, dd
	 * gives a two-digit day of month, yyyy gives a four-digit year, and HH:mm gives a 24-hour
	 * time. Parsing with it fails on input missing the comma or the time part.
	 */
	public static final String SIMPLE_DATE_FORMAT = "MMM dd, yyyy HH:mm";
	public static final String BUTTON_OK="OK";
	public static final String POININTIME_RESTORE_ALERT="Restore Till datum zou niet leeg moeten zijn, selecteer alsjeblieft datum";
	public static final String RESTORE_ALLVERSIONS_HELP="Restore All Versions zal alle versies van het bestand herstellen";
	public static final String DATE_PICKER="Datumzoeker";
	public static final String DATE_PICKER_ERROR_MESSAGE="Selecteer alstublieft een geldige datum";
	/**
	 * The value is an identifier-like key and not Dutch text, so it must keep its exact spelling
	 * wherever it is compared or sent.
	 */
	public static final String DEFAULT_SORTING  ="FilePath";
	public static final String SUSPEND_BACKUP = "Nieuwe back-ups niet toestaan tijdens deze restore";
	public static final String THREADS_COUNT ="Aantal draden";
	public static final String INCLUDE_DELETED_FILES="Verwijderde bestanden toevoegen";
	public static final String OVERWRITE_NEWER_FILES="Overschrijven nieuwere bestanden";
	public static final String THREADS_COUNT_TEXT="Het aantal draden is leeg";
	public static final String THREADS_COUNT_MESSAGE="Voer het aantal threads in om te herstellen";
	public static final String SEARCH_DIR_UP="Omhoog";
	public static final String SEARCH_DIR_DOWN="Dons";
	public static final String SEARCH_LABEL_DIRECTION="Richting";
	public static final String SEARCH_LABEL_OPTIONS="Opties";
    public static final String SEARCH_RADIO_CASE_SENSITIVE="Hoofdlettergevoelig";
    public static final String SEARCH_RADIO_WHOLE_WORD="Heel woord";
    public static final String SEARCH_BUTTON_FIND="Vinden";
    public static final String SEARCH_BUTTON_CANCEL="Annuleren";
    public static final String RESTORABLESIZE="Bereken de herstelbare grootte";
    /**
     * This value and the similar PRE_BACKUP, PULL_AGENTLOGS and FULL_BACKUP values are
     * untranslated tokens, so they stay fixed regardless of display language.
     */
    public static final String BACKUP_UPLOAD = "BackUpUpload";
    public static final String CLOUD_DISKSPACE_FULL_TEXT_TOOLTIP="Cloud diskruimte vol";
    public static final String CLOUD_DISKSPACE_FULL_MESSAGE_TOOLTIP = "Je CrashPlan-abonnement heeft zijn maximale opslaglimiet bereikt.";
    public static final String UPLOAD_FAILED_TEXT_TOOLTIP="Upload mislukt";
    /**
     * The value has no trailing space, and UPLOAD_FAILED_MESSAGE_TOOLTIP2 has no leading space.
     * Joining them around a file name needs spaces on both sides, for example "Het dossier" + "
     * a.txt " + the second piece.
     */
    public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1="Het dossier";
    public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 ="Ze kon niet worden geüpload vanwege gebrek aan schijfruimte op de server.";
    public static final String FOLDER_NOT_EXISTS_MESSAGE_TOOLTIP ="Volgende map of drive bestaat niet";
    public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Status";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_COUNT_COLUMN ="Uploadaantal";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_START_TIME_COLUMN = "Reservestarttijd";
	/**
	 * The anchor tags are part of the string itself. A widget that does not interpret such markup
	 * shows "<a>" and "</a>" literally.
	 */
	public static final String ACTIVITY_DETAILS_LINK = "<a>Details van back-upactiviteiten</a>";
	public static final String REMOVE="Verwijderen";
	public static final String ADD="Toevoegen";
	public static final String USERLIMIT_EXCEEDED = "Gebruikerslimiet overschreden";
	public static final String USERLIMIT_EXCEEDED_TOOLTIP1 ="De opslaglimiet voor back-ups is bereikt";
	/**
	 * The codes from here down are kept as strings, not numbers, so they are matched with
	 * String.equals or in a string switch. A numeric code must be turned into its decimal text
	 * first: for example, 909 becomes "909", whereas "0909" would not match.
	 */
	public static final String NETWORK_ERROR_WHILE_BKUP_CODE="909";
	public static final String USER_EXIT_WHILE_BKUP_CODE ="911";
	public static final String MACHINE_UTIL_EXCEED_BKUP_CODE = "912";
	public static final String CHUNK_FOLDER_NAME = "STUK";
	public static final String SERVER_ERROR_BKUP_FAIL_CODE = "2304";
	public static final String USER_FORCED_STOP_BKUP_CODE = "1992";
	public static final String USER_LIMIT_EXCEED_BKUP_CODE = "1981";
	public static final String SERVER_OVERLOAD_ERROR_CODE = "1996";
	/**
	 * This value equals DECOUPLED_WHILE_BACKUP_CODE. A lookup by value cannot tell the two apart,
	 * and both constants cannot appear as case labels in one switch, because Java rejects
	 * duplicate case constants.
	 */
	public static final String NETWORK_ERROR_BKUP_DEFERRED_CODE = "913";
	public static final String USER_FORCED_HARD_STOP_BKUP_CODE = "1207";
	public static final String ADMIN_FORCED_STOP_BACKUP = "1208";
	public static final String ADMIN_FORCED_HARD_STOP_BKUP_CODE = "1209";
	public static final String PRE_BACKUP_COMMAND_FAILED = "1210";
	public static final String PRE_SCAN_COMMAND_FAILED = "1211";
	public static final String DECOUPLED_WHILE_BACKUP_CODE = "913";
	public static final String BACKUP_TARGET_NOT_ASSIGNED = "543";
	public static final String MC_UPLOAD_LIMIT_REACHED_CODE = "405";
	public static final String NO_BACKUP_SCHEDULES_STOP_BACKUP = "1215";
	public static final String NETWORKS_STOP_BACKUP = "1216";
	/**
	 * The _TOOLTIP and _TOOLTIP_1 pairs give a short heading and a longer explanation for the same
	 * condition.
	 */
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP = "Machine-utils overschreden";
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP_1 = "Het gebruik van je machine overschreed de limieten die in de polis zijn vastgesteld";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP="Privacy Gateway Niet Gevonden";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP_1="Kan geen verbinding maken met de server.";
	public static final String USER_STORAGE_EXCEED_TOOLTIP_1="De opslagruimte is bereikt. Neem contact op met uw beheerder.";
	/**
	 * The drive-type names are display text in Dutch. If they are compared against strings built
	 * elsewhere, the comparison depends on this exact wording.
	 */
	public static final String  NETWORK_DRIVE= "Netwerkaandrijving";
	public static final String  EXTERNAL_DRIVE= "Verwisselbare schijf";
	public static final String  CD_DRIVE= "CD-station";
	/**
	 * "ALLE" is a single uppercase word, distinct from the drive-type names above it, so it can
	 * serve as an all-drives marker next to them.
	 */
	public static final String  ALL_DRIVES_SELECTED= "ALLE";
	public static final String  LOCAL_DRIVE="Lokale schijf";
	public static final String PRE_BACKUP = "PreBackup";
	/**
	 * The value is one letter, so equality checks against it are case-sensitive, and "f" does not
	 * match.
	 */
	public static final String FULL_BACKUP = "F";
	public static final String SERVICE_UNAVAILABLE_TEXT= "Dienst niet beschikbaar";
	public static final String SERVICE_UNAVAILABLE_MESSAGEBOX ="Dienst niet beschikbaar, probeer het later opnieuw";
	public static final String PAUSE_BACKUP = "Pauze-back-up";
	public static final String STOP_BACKUP = "Stop Backup";
	public static final String PAUSING_BACKUP = "Backup pauzeert...";
	public static final String STOPPING_BACKUP = "Backup wordt gestopt...";
	/**
	 * The newline puts the confirmation question on its own line below the statement.
	 */
	public static final String STOP_BACKUP_WARNING ="Je hebt ervoor gekozen de huidige back-up te stoppen\n"
	        + "Weet je het zeker?";
	/**
	 * These two values are file names with extensions rather than prose, so renaming them changes
	 * the names on disk of any file created from them.
	 */
	public static final String FAILED_FILES_LOG = "failedFile.csv";
	public static final String FAILED_FILES_LOG_Zip = "failedFilesLogs.zip";
	/**
	 * This note is display text only. The pattern actually used for formatting is
	 * SIMPLE_DATE_FORMAT above.
	 */
	public static final String NOTE_FOR_DATE_FORMAT = "Opmerking: Datumformaat moet MMM DD, YYYY";
	public static final String PULL_AGENTLOGS="PULL_AGENTLOGS";
	public static final String REFRESH="Opfrissen";
	/**
	 * The arrows show the direction of a move between two lists: add points right, and both remove
	 * labels point left.
	 */
	public static final String ADD_BUTTON = "ADD->";
	public static final String REMOVE_BUTTON = "<-VERWIJDER";
	public static final String REMOVE_ALL = "<-VERWIJDER ALLES";
	public static final String RESTORE_SELECTION_ERROR ="Asset kan niet worden gemengd met bestanden of mappen";
	public static final String RESTORE_CONFIRMAGTION = "Herstel bevestiging";
	public static final String RESTORE_CONFIRMAGTION_MESSAGE ="Een andere Asset is al geselecteerd. Verwijder het alsjeblieft en probeer het opnieuw.";
	public static final String AGENT = "Agent";
	public static final String PORTAL = "Portaal";
	/**
	 * This value is the same "1212" as ACCESS_DENIED_DURING_BKP on the next line, so a code of
	 * "1212" matches both constants and the same switch restriction applies as for "913".
	 */
	public static final String BACKUP_FOLDERS_NOT_ACCESSIBLE ="1212";
	public static final String ACCESS_DENIED_DURING_BKP = "1212";
	public static final String METERED_NETWORK = "Gemeten netwerk";
	/**
	 * Despite the name, the value is a confirmation that changes were saved, not a warning text.
	 */
	public static final String METERED_NETWORK_WARNING ="Wijzigingen succesvol opgeslagen";
	/**
	 * These last values are ordinary Dutch strings like the rest. Nothing in this class links them
	 * to any exception type, so how they are matched or shown is decided entirely by the callers.
	 */
	public static final String ONEDRIVE_EXCEPTION= "De cloudbestandprovider draait niet";
	public static final String ICLOUD_EXCEPTION= "Resource deadlock voorkomen";
	public static final String ONEDRIVE_EXCEPTION1= "De cloudoperatie wordt niet ondersteund op een alleen-lezen volume";
	public static final String BITLOCKER_EXCEPTION= "BitLocker-schijfversleuteling";
}
