/*
 * Holds the German user-interface text for the backup and restore screens as public static final
 * String constants. They are grouped by screen: folder selection, settings, progress, restore
 * dialogs, search, tooltips and failure reasons. The class has no state and no behaviour. Callers
 * read a constant and place it on a label, button, table column, shell title or message box.
 * Several messages are split across numbered constants that a caller joins around a folder name,
 * file name or path. A few values are not prose at all but numeric codes kept as strings, file
 * names and a date pattern. Every initializer is a compile-time constant, so Java inlines the text
 * into each class that reads it, and changing a value means recompiling those callers as well.
 */
package com.zallavia.epa.common.stringliterals.de;

/**
 * Constant holding for all the Backup related strings
 * 
 */

public final class BackupLiterals {

	/**
	 * Private and empty, so no instance can ever be created and every use goes through the static
	 * fields.
	 */
	private BackupLiterals() {
	}

	// Application - Backup
	public static final String BACKUP_LIST = "Backup-Liste";
	/**
	 * Screen text is German while the constant names stay English. Code therefore always refers to
	 * a message by its name, and only the value changes between language variants.
	 */
	public static final String FOLDERS_TO_SCAN_LABEL = "Ordner, die für ein Backup gescannt werden sollen";
	public static final String SELECT_FOLDERS_TO_BACKUP_LABEL = "Wählen Sie die Ordner zum Sichern aus";
	public static final String SELECTED_FOLDERS_TABLECOLUMN = "Ausgewählte Ordner";
	public static final String LAST_BACKUP_TIME_TABLECOLUMN = "Letzte Backup-Zeit";
	public static final String SELECT_FOLDERS_TO_BACKUP_SHELL = "Wähle Ordner zum Sichern aus";
	public static final String APPLY_BUTTON = "Anwenden";
	public static final String RESTORE_CLOSE_BUTTON = "Schließen";
	public static final String SAVE_BUTTON = "Retten";
	public static final String RESELECT_BACKUP_LIST_BUTTON = "Backup-Liste neu auswählen";
	public static final String FAILED_TO_ADD_MESSAGEBOX = "Ordner(n) nicht hinzugefügt";
	/**
	 * Both parts are literals, so the concatenation is folded into one constant at compile time.
	 * The space after the first sentence's full stop is what separates it from the second
	 * sentence.
	 */
	public static final String ROOT_FOLDER_ERROR_MESSAGEBOX = "Root-Ordner sind keine gültigen Backup-Quellen. "
			+ "Bitte wählen Sie einen anderen Ordner.";
	/**
	 * Short form meant for a message box title, paired with the full sentence on the next line as
	 * the body.
	 */
	public static final String SERVER_UNREACHABLE_MESSAGEBOX_TEXT = "Server nicht erreichbar";
	public static final String SERVER_UNREACHABLE_MESSAGEBOX = "Server nicht erreichbar, bitte versuchen Sie es später noch einmal";
	/**
	 * The first part ends with an opening quote and the next constant starts with a closing quote.
	 * Joining MESSAGEBOX1 + "Docs" + MESSAGEBOX2 therefore gives "...mit dem Namen 'Docs' bereits
	 * existiert, bitte wähle einen anderen Ordner."
	 */
	public static final String SAME_FOLDER_NAME_MESSAGEBOX1 = "Sicherung eines Ordners mit dem Namen '";
	public static final String SAME_FOLDER_NAME_MESSAGEBOX2 = "' bereits existiert, bitte wähle einen anderen Ordner.";
	public static final String CANCEL_BUTTON = "Abbrechen";
	public static final String RESTORE_INFO_MESSAGEBOX_TITLE = "Warnung!";
	/**
	 * The embedded \n characters break the text into three paragraphs in the box. The doubled
	 * space before the second \n is kept as written.
	 */
	public static final String RESTORE_INFO_MESSAGEBOX_TEXT = "Dieser Vorgang kann je nach Menge der wiederhergestellten Daten einige "
			+ "Zeit in Anspruch nehmen.\nBitte stellen Sie sicher, dass das System an eine Stromquelle angeschlossen "
			+ "ist und während dieser Zeit nicht in den Schlaf- oder Winterschlaf geht.  \nUm "
			+ "kritische Daten schneller zurückzubekommen, könntest du in Erwägung ziehen, mehrere Wiederherstellungen kleinerer Dateisätze durchzuführen.";
	public static final String DEVICE_CREDENTIALS_WARNING="Die Gerätedaten sind abgelaufen, bitte registrieren Sie Ihr Gerät erneut.";
	public static final String AUTHORIZTION_FAILED="Die Genehmigung scheiterte";
	
	// Buttons

	public static final String IMAGE_REMOVE_FOLDER = "Klicken Sie hier, um den ausgewählten Ordner aus Ihrer Backup-Liste zu entfernen.";
	/**
	 * Tooltip for the add image, paired with the remove-image tooltip just above.
	 */
	public static final String IMAGE_ADD_FOLDER = "Klicken Sie hier, um den ausgewählten Ordner Ihrer Backup-Liste hinzuzufügen.";

	// Application - Backup- Select Folders/Subfolders
	public static final String SELECT_FOLDER_SUBFOLDER_LABEL = "Wähle einen Ordner aus und klicke auf Hinzufügen, um den Ordner für das Backup hinzuzufügen."
			+ " Doppelklicke auf einen beliebigen Ordner, um seine Unterordner anzusehen.";
	public static final String MY_COMPUTER_LABEL = "Mein Computer";
	public static final String SELECTED_FOLDERS_LABEL = "Ausgewählte Ordner";
	public static final String NEW_COLUMN_TABLECOLUMN = "Neue Kolumne";

	// Application - Backup- Select Folders/Subfolders Messages
	public static final String SELECT_FOLDER_MESSAGEBOX = "Bitte wählen Sie einen Ordner aus und versuchen Sie es erneut";
	/**
	 * Title and body pairs in this block follow the same split as elsewhere: a short heading
	 * constant plus a full-sentence constant.
	 */
	public static final String NO_FOLDER_SELECTED_MESSAGEBOX = "Kein Ordner ausgewählt";
	public static final String ROOT_FOLDER_NOT_ALLOWED_ERROR_MESSAGEBOX = "Root-Ordner sind für Backups nicht erlaubt.";
	public static final String INVALID_SELECTION_MESSAGEBOX = "Ungültige Auswahl";

	// Sub-Folder validations
	public static final String SUB_FOLDER_NAME_MESSAGEBOX1 = "Unterordner von";
	/**
	 * Middle and last parts of a three-piece message that starts with SUB_FOLDER_NAME_MESSAGEBOX1.
	 * None of the parts has leading or trailing spaces, so the caller must add them around the
	 * first name. With names A and B the result reads "Unterordner von A bereits existiert,
	 * entferne den Ordner(B) zuerst."
	 */
	public static final String SUB_FOLDER_NAME_MESSAGEBOX2 = "bereits existiert, entferne den Ordner(";
	public static final String SUB_FOLDER_NAME_MESSAGEBOX3 = ") zuerst.";

	public static final String FOLDER_ALREADY_ADDED_MESSAGEBOX = "Ordner bereits für Backup hinzugefügt";
	public static final String FOLDER_ALREADY_EXISTS_MESSAGEBOX = "Der Ordner existiert bereits";
	/**
	 * Longer wording than the two messages above it; it covers both the same folder and any
	 * ancestor already in the list.
	 */
	public static final String PARENT_FOLDER_ALREADY_ADDED_MESSAGEBOX = "Der aktuelle Ordner oder einer seiner übergeordneten Ordner scheint bereits für das Backup ausgewählt worden zu sein.";
	public static final String FAILED_TO_ADD_FOLDER_MESSAGEBOX = "Ordner nicht hinzugefügt";

	// New Failed To Add Folders Message
	public static final String FAILED_TO_ADD_FOLDERS_TITLE = "Konflikt festgestellt";
	/**
	 * The \n splits the conflict text into two lines: what happened, then what the user should do.
	 */
	public static final String FAILED_TO_ADD_FOLDER_MESSAGE = "Beim Hinzufügen der ausgewählten Ordner wurde ein Ordnernamenkonflikt festgestellt.\n"
			+ "Bitte stellen Sie sicher, dass die ausgewählten Ordnernamen eindeutig sind.";

	// MessageBoxes - Backup/Restore
	public static final String SERVER_UNREACHABLE_CONNECTION_MESSAGEBOX = "Kann keine Verbindung zum Server herstellen. Bitte überprüfen Sie "
			+ "die Netzwerkverbindung und versuchen Sie es erneut. Wenn das Problem weiterhin besteht, wenden Sie sich bitte an Ihren Administrator.";

	public static final String BACKUP_MANAGER_SHELL = "Backup-Manager";
	public static final String SELECTED_FODLERS_TOOLTIP = "Die Liste der für Backup ausgewählten Ordner";

	// Selected folders- Remove
	public static final String FAILED_TO_REMOVE_FOLDER_MESSAGEBOX = "Dies ist ein Standardordner, der von Ihrem Administrator hinzugefügt wurde und nicht entfernt werden kann.";

	// Authentication
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE = "Wiederherstellen abgebrochen.  Bitte überprüfen Sie Ihre Netzwerkverbindung und "
			+ "versuchen Sie es erneut.";
	/**
	 * Second sentence of NETWORK_CONNECTION_ERROR_MESSAGE, kept as its own constant so a caller
	 * can show it apart from or after the first.
	 */
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE1 = "Wenn das Problem weiterhin besteht, wenden Sie sich bitte an Ihren Administrator.";

	// SETTINGS Screen
	public static final String BACKUP_SETTINGS_GROUP = "Backup-Einstellungen";
	/**
	 * Tooltip text for the option that enables folder synchronisation on the settings screen.
	 */
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_TOOLTIP = "Dadurch werden die ausgewählten Ordner mit den übrigen Geräten synchronisiert, die mit BluSync konfiguriert sind";
	public static final String AUTOMATIC_BACKUP_LABEL = "Automatische Sicherung";
	public static final String TURNON_AUTOMATIC_BACKUP_LABEL = "(Schaltet automatische Backup ein)";
	public static final String BACKUP_FREQUENCY_LABEL = "Backup-Intervall:";
	public static final String APPLY_CHANGES_BUTTON = "Intervall anwenden";
	public static final String CONFIGURE_FODLERS_BUTTON = "Ordner für das Backup konfigurieren";
	public static final String RESTORE_BACKEDUP_BUTTON = "Wiederherstellen des gesicherten Geräts";
	public static final String RESTORE_BACKUP = "Wiederherstellen des Backups";
	public static final String SETTINGS_SAVED_MESSAGEBOX = "Gespeicherte Einstellungen";
	public static final String SETTINGS_UPDATED_MESSAGEBOX = "Backup-Einstellungen aktualisiert";
	/**
	 * Button labels name the action that leaves the current state. ENABLED_BUTTON reads "switch
	 * off" and DISABLED_BUTTON reads "enable", so each is shown while its own state is active.
	 */
	public static final String ENABLED_BUTTON = "Abschalten";
	public static final String DISABLED_BUTTON = "Ermöglichen";

	/**
	 * Status words shown beside the toggle, describing the state itself rather than the action.
	 */
	public static final String ENABLED_TEXT_LABEL = "Ermöglichte";
	public static final String DISABLED_TEXT_LABEL = "Arbeitsunfähig";

	// Authentication Screen - Progress Messages
	public static final String BACKUP_PROGRESS_GROUP = "Backup-Details";
	public static final String BACKUP_INPROGRESS_LABEL = "Backup läuft";
	
	public static final String INITIATE_BACKUP_LABEL = "Klicken Sie auf Initiieren, um das Backup zu starten.";

	/**
	 * The trailing space after "Server" keeps the two halves from running together when the
	 * literals are folded into one constant.
	 */
	public static final String BACKUP_INPROGRESS_CONNECTING_SERVER_LABEL = "Ich versuche, mich mit dem Server "
			+ "zu verbinden. Das kann eine Weile dauern.";
	public static final String LAST_BACKUP_TIME_LABEL = "Letztes erfolgreiches Backup bei:";
	public static final String FILE_BEING_BACKEDUP_LABEL = "Datei wird gesichert:";

	/**
	 * Label for the button that starts a backup run, matching the instruction in
	 * INITIATE_BACKUP_LABEL.
	 */
	public static final String INITIATE_BACKUP_BUTTON = "Verstärkung einleiten";
	public static final String BACKUP_ACTIVITY_HISTORY_SHELL = "Backup – Aktivitätsgeschichte";

	// Restore Shell

	public static final String RESTORE_FROM_GROUP = "Wählen Sie das Asset aus, das wiederhergestellt werden soll";
	public static final String SELECT_FOLDER_GROUP = "Wählen Sie den Zielordner aus";
	public static final String RESTORE_SELECT_FOLDER_FROM_GROUP = "Wählen Sie einen Ordner oder eine Datei zum Wiederherstellen aus";
	public static final String SELECT_FOLDER_BUTTON = "Ordner auswählen";
	public static final String RESTORE_BUTTON = "Wiederherstellen";
	/**
	 * Unlike its neighbours, this value is a fixed name rather than German prose, so it does not
	 * change with the language.
	 */
	public static final String ZALLAVIA_TEXT_DIRECTORYDIALOG = "CrashPlan";
	public static final String ZALLAVIA_MESSAGE_DIRECTORYDIALOG = "Wählen Sie das Verzeichnis aus, in das Sie wiederherstellen möchten";

	/**
	 * Same text as CLICK_RESTORE_LABEL further down. Both exist, so an edit to one leaves the
	 * other unchanged.
	 */
	public static final String RESTORE_STATUS_LABEL = "Klicken Sie auf Wiederherstellen, um mit der Wiederherstellung zu beginnen";

	// Restore Validation Error Messages
	public static final String NO_DEVICE_SELECTED_TEXT_MESSAGEBOX = "Kein Gerät ausgewählt";
	/**
	 * Body for the box titled by the constant above, shown when nothing is chosen to restore.
	 */
	public static final String NO_DEVICE_SELECTED_MESSAGE_MESSAGEBOX = "Keine Gegenstände für Wiederherstellung ausgewählt. Bitte füge Restore hinzu und probiere es aus.";

	public static final String NO_FOLDER_SELECTED_TEXT_MESSAGEBOX = "Kein Ordner ausgewählt";
	public static final String NO_FOLDER_SELECTED_MESSAGE_MESSAGEBOX = "Bitte wählen Sie einen Ordner zum Wiederherstellen aus";

	public static final String INVALID_PATH_TEXT_MESSAGEBOX = "Fehler";
	public static final String INVALID_PATH_MESSAGE_MESSAGEBOX = "Der ausgewählte Pfad ist kein gültiger Ordner";

	public static final String FOLDER_NOT_EMPTY_TEXT_MESSAGEBOX = "Ordner nicht leer";
	/**
	 * Warns that a restore into a non-empty target overwrites files of the same name. It is paired
	 * with its title above.
	 */
	public static final String FOLDER_NOT_EMPTY_MESSAGE_MESSAGEBOX = "Der Zielordner ist nicht leer. Bitte beachten Sie, dass jede Datei mit demselben Namen überschrieben wird.";

	public static final String REPLACE_WITH = "_TREIBEN";

	public static final String RESTORATION_INPROGRESS_LABEL = "Restaurierung im Gange";

	public static final String CLICK_RESTORE_LABEL = "Klicken Sie auf Wiederherstellen, um mit der Wiederherstellung zu beginnen";
	public static final String FILE_BEING_RESTORED_LABEL = "Datei wird wiederhergestellt:";

	/**
	 * Success and partial-completion texts for the restore result. RESTORE_UNSUCCESSFULL ends in a
	 * dash, so a caller appends a detail after it.
	 */
	public static final String RESTORE_SUCCESSFULL = "Erfolgreich restauriert";
	public static final String RESTORE_UNSUCCESSFULL = "Wiederherstellung abgeschlossen –";
	public static final String RESTORE_LOADING_DEVICES = "Ladeinformationen";
	public static final String RESTORE_NO_FILES = "Keine Dateien wurden wiederhergestellt.";
	public static final String RESTORE_FROM_DEVICE_HELP = "Klicken Sie auf ein Asset, um alle Daten auf dem Gerät zur Wiederherstellung auszuwählen";
	public static final String RESTORE_FROM_DEVICE_HELP_1 = "Doppelklicke auf ein Asset, um nach unten zu bohren, und wähle einen bestimmten Ordner oder eine Datei darin aus.";
	public static final String RESTORE_FROM_FOLDER_HELP_1 = "Die Auswahl eines Ordners führt dazu, dass alle Unterordner und Dateien "
			+ "darunter wiederhergestellt werden.";
	public static final String RESTORE_TO_DESTINATION_FOLDER_HELP = "Wiederhergestellte Daten werden in diesen Ordner heruntergeladen";

	public static final String DEVICE_LIST_EMPTY_MESSAGE = "Für den Nutzer ist kein Gerät gesichert";
	public static final String DEVICE_LIST_EMPTY_TEXT = "Geräteliste ist leer";
	public static final String RESTORE_TOKEN_EXPIRED = "Fehler während der Wiederherstellung. Token abgelaufen";
	public static final String RESTORE_DISKSPACE_ALERT = "Wiederherstellungsalarm";
	public static final String SELECT_FOLDER_TO_RESTORE = "Wählen Sie Asset/Ordner zum Wiederherstellen aus";

	/**
	 * Same wording as RESTORATION_INPROGRESS_LABEL; the two constants hold equal but separate
	 * values.
	 */
	public static final String RESTORE_IN_PROGRESS = "Restaurierung im Gange";
	public static final String RESTORE_ALL_VERSIONS = "Alle Versionen wiederherstellen";
	/**
	 * The \n puts the disk-space advice on its own line after the warning about long restores.
	 */
	public static final String RESTORE_DISKSPACE_ALERT_MESSAGE = "Die Auswahl aller Versionen kann zu einem langen Wiederherstellungsprozess führen "
			+ "und viel Speicherplatz auf Ihrer Festplatte beanspruchen. \nStelle sicher, dass genug Speicherplatz zur Verfügung steht.";
	public static final String RESTORE_FOLDER_FILE_COLUMN_NAME = "Ordner/Dateien";
	/**
	 * The header states the unit, so sizes shown in this column are expected in kilobytes.
	 */
	public static final String RESTORE_SIZE_COLUMN_NAME = "Size(KB)";
	public static final String RESTORE_MODIFIED_TIME_COLUMN_NAME = "Modifizierte Zeit";
	public static final String RESTORE_VERSION_COLUMN_NAME = "Versionen";

	public static final String LICENSE_EXPIRED_MESSAGE = "Der Führerschein ist abgelaufen.  Bitte kontaktieren Sie Ihren Administrator.";
	public static final String DEVICE_BLOCKED_MESSAGE = "Benutzergerät blockiert.";
	public static final String SESSION_EXPIRED_MESSAGE = "Benutzersitzung abgelaufen.";
	public static final String RESTORE_DEVICE_COLUMN = "Vermögenswert";
	public static final String RESTORE_USER_NAME_COLUMN = "Nutzername";
	public static final String RESTORE_INPLACE = "Wiederherstellung an Ort und Stelle";
	/**
	 * Confirmation question shown before an in-place restore. The help text and the "what is"
	 * question below describe the same option.
	 */
	public static final String RESTORE_INPLACE_ALERT = "Die Wahl dieser Option könnte dazu führen, dass Dateien von der ursprünglichen Sicherungsort wiederhergestellt werden. Möchten Sie weitermachen?";

	public static final String RESTORE_INPLACE_HELP = "Inplace Restore kann das ursprüngliche Dateiziel ersetzen, von dem aus gesichert wurde.";
	/**
	 * Opening and closing halves around a folder path. ALERT1 + path + ALERT2 yields "Ein
	 * erforderlicher Ordnerpfad (path) konnte nicht erstellt werden", with the parentheses
	 * supplied by the two halves.
	 */
	public static final String DELETED_DRIVES_ALERT1 = "Ein erforderlicher Ordnerpfad (";
	public static final String DELETED_DRIVES_ALERT2 = ") konnte nicht erstellt werden";

	public static final String WHAT_IS_INPLACERESTORE = "Was ist Inplace Restore?";
	public static final String WHAT_IS_RESTORE_All_VERSIONS = "Was bedeutet 'Wiederherstellen aller Versionen'?";
	public static final String INPLACE_RESTORE_COMPATIBILITY_ALERT = "InplaceRestore-Inkompatibilität";
	public static final String INPLACE_RESTORE_COMPATIBILITY_MESSAGE = "InplaceRestore kann nicht ausgewählt werden, Inkompatibilitätsproblem";
	public static final String POINTPLACE_RESTSORE = "Daten vorher wiederherstellen";
	public static final String SELECT_DATE = "Datum auswählen..";
	/**
	 * A java.text.SimpleDateFormat pattern, not display text: abbreviated month, two-digit day,
	 * four-digit year, then 24-hour hours and minutes. For example, 09:05 in the evening formats
	 * as "21:05". The month abbreviation depends on the Locale the formatter is built with.
	 */
	public static final String SIMPLE_DATE_FORMAT = "MMM dd, yyyy HH:mm";
	public static final String BUTTON_OK = "OKAY";

	public static final String POININTIME_RESTORE_ALERT = "Restore Tilldate sollte nicht leer sein, bitte wähle das Datum aus";

	public static final String RESTORE_ALLVERSIONS_HELP = "Restore All Versions stellt alle Versionen der Datei wieder her";

	public static final String DATE_PICKER = "Datumswähler";
	public static final String DATE_PICKER_ERROR_MESSAGE = "Bitte wählen Sie ein gültiges Datum aus";
	/**
	 * Identifier-style value left in English among translated display strings.
	 */
	public static final String DEFAULT_SORTING = "FilePath";
	public static final String SUSPEND_BACKUP = "Neues Backup während dieser Wiederherstellung nicht zulassen";
	public static final String THREADS_COUNT = "Fadenzahl";

	public static final String INCLUDE_DELETED_FILES = "Gelöschte Dateien einfügen";
	public static final String OVERWRITE_NEWER_FILES = "Überschreiben neuerer Dateien";

	/**
	 * Title and body pair for an empty thread-count field in the restore options.
	 */
	public static final String THREADS_COUNT_TEXT = "Die Anzahl der Fäden ist leer";
	public static final String THREADS_COUNT_MESSAGE = "Bitte gib die Anzahl der Threads ein, um die Wiederherstellung durchzuführen";

	// Search - Errors
	public static final String SEARCH_DIR_UP = "Oben";
	public static final String SEARCH_DIR_DOWN = "Herab";
	public static final String SEARCH_LABEL_DIRECTION = "Richtung";
	public static final String SEARCH_LABEL_OPTIONS = "Optionen";
	public static final String SEARCH_RADIO_CASE_SENSITIVE = "Kleinschreibsensitiv";
	public static final String SEARCH_RADIO_WHOLE_WORD = "Ganzes Wort";
	public static final String SEARCH_BUTTON_FIND = "Finden";
	public static final String SEARCH_BUTTON_CANCEL = "Abbrechen";

	/**
	 * Status text shown while the size of the selected restore items is being computed.
	 */
	public static final String RESTORABLESIZE = "Restaurierbare Größe berechnen";
	public static final String BACKUP_UPLOAD = "BackUpUpload";

	// tools tips for backup screen
	public static final String CLOUD_DISKSPACE_FULL_TEXT_TOOLTIP = "Cloud-Festplattenspeicher ist voll";
	public static final String CLOUD_DISKSPACE_FULL_MESSAGE_TOOLTIP = "Ihr CrashPlan-Abonnement hat sein maximales Speicherlimit erreicht.";
	public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Upload fehlgeschlagen";
	/**
	 * First half of an upload-failure tooltip. The file name goes between TOOLTIP1 and TOOLTIP2,
	 * and the caller adds the spaces, since neither part has them.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "Die Akte";
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "Konnte wegen fehlendem Speicherplatz auf dem Server nicht hochgeladen werden.";
	public static final String FOLDER_NOT_EXISTS_MESSAGE_TOOLTIP = "Folgender Ordner oder Laufwerk existiert nicht";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Status";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_COUNT_COLUMN = "Upload-Anzahl";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_START_TIME_COLUMN = "Startzeit für die Backup";
	/**
	 * The text sits inside <a> tags, so whatever displays it must treat those tags as link markup
	 * rather than print them.
	 */
	public static final String ACTIVITY_DETAILS_LINK = "<a>Details zu Backup-Aktivitäten</a>";
	public static final String REMOVE = "Entfernen";
	public static final String ADD = "Hinzufügen";

	// tool tip code for backup failures
	public static final String USERLIMIT_EXCEEDED = "Benutzerlimit überschritten";
	public static final String USERLIMIT_EXCEEDED_TOOLTIP1 = "Das Speicherplatzlimit für Backups wurde erreicht";
	/**
	 * Failure codes are kept as strings, so a check must compare the string form with equals. A
	 * numeric code has to be turned into a String first.
	 */
	public static final String NETWORK_ERROR_WHILE_BKUP_CODE = "909";
	public static final String USER_EXIT_WHILE_BKUP_CODE = "911";
	public static final String MACHINE_UTIL_EXCEED_BKUP_CODE = "912";
	public static final String CHUNK_FOLDER_NAME = "STÜCK";
	public static final String SERVER_ERROR_BKUP_FAIL_CODE = "2304";
	public static final String USER_FORCED_STOP_BKUP_CODE = "1992";
	public static final String USER_LIMIT_EXCEED_BKUP_CODE = "1981";
	public static final String SERVER_OVERLOAD_ERROR_CODE = "1996";
	/**
	 * Shares the value "913" with DECOUPLED_WHILE_BACKUP_CODE below, so a check against either
	 * constant matches the same code.
	 */
	public static final String NETWORK_ERROR_BKUP_DEFERRED_CODE = "913";
	public static final String USER_FORCED_HARD_STOP_BKUP_CODE = "1207";
	public static final String ADMIN_FORCED_STOP_BACKUP = "1208";
	public static final String ADMIN_FORCED_HARD_STOP_BKUP_CODE = "1209";
	public static final String PRE_BACKUP_COMMAND_FAILED = "1210";
	public static final String PRE_SCAN_COMMAND_FAILED = "1211";

	/**
	 * Same value as NETWORK_ERROR_BKUP_DEFERRED_CODE above.
	 */
	public static final String DECOUPLED_WHILE_BACKUP_CODE = "913";
	public static final String BACKUP_TARGET_NOT_ASSIGNED = "543";
	public static final String MC_UPLOAD_LIMIT_REACHED_CODE = "405";
	public static final String NO_BACKUP_SCHEDULES_STOP_BACKUP = "1215";
	public static final String NETWORKS_STOP_BACKUP = "1216";

	/**
	 * Short tooltip heading paired with the fuller sentence on the next line; the same
	 * heading-plus-detail split applies to the gateway pair below.
	 */
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP = "Maschinen-Utils überschritten";
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP_1 = "Die Auslastung Ihrer Maschine hat die in der Police festgelegten Grenzen überschritten";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP = "Datenschutz-Gateway nicht gefunden";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP_1 = "Kann keine Verbindung zum Server herstellen.";
	public static final String USER_STORAGE_EXCEED_TOOLTIP_1 = "Das Lagerplatzlimit ist erreicht. Bitte kontaktieren Sie Ihren Administrator.";

	/**
	 * Display names for drive types.
	 */
	public static final String NETWORK_DRIVE = "Netzlaufwerk";
	public static final String EXTERNAL_DRIVE = "Wechselplatte";
	public static final String CD_DRIVE = "CD-Laufwerk";
	public static final String ALL_DRIVES_SELECTED = "ALLE";
	public static final String LOCAL_DRIVE = "Lokale Festplatte";

	public static final String PRE_BACKUP = "PreBackup";
	/**
	 * A single-character value, so any comparison against it matches only the exact string "F".
	 */
	public static final String FULL_BACKUP = "F";
	public static final String SERVICE_UNAVAILABLE_TEXT = "Dienst nicht verfügbar";
	public static final String SERVICE_UNAVAILABLE_MESSAGEBOX = "Service nicht verfügbar, bitte versuchen Sie es später noch einmal";

	//  tool tip code for backups
    public static final String PAUSE_BACKUP = "Pausen-Backup";
    public static final String STOP_BACKUP = "Stoppen Sie die Verstärkung";
    public static final String PAUSING_BACKUP = "Backup wird pausiert...";
    public static final String STOPPING_BACKUP = "Verstärkung wird gestoppt...";
    /**
     * The \n places the confirmation question on its own line beneath the statement.
     */
    public static final String STOP_BACKUP_WARNING="Du hast dich entschieden, das aktuelle Backup zu stoppen\nBist du sicher?";

	// for failed file
	public static final String FAILED_FILES_LOG = "failedFile.csv";
	public static final String FAILED_FILES_LOG_Zip = "failedFilesLogs.zip";

	public static final String NOTE_FOR_DATE_FORMAT = "Hinweis: Das Datumsformat sollte MMM DD, YYYY SEIN.";
	public static final String PULL_AGENTLOGS = "PULL_AGENTLOGS";
	public static final String REFRESH = "Auffrischen";

	/**
	 * The arrows are part of the button text itself, not added by layout code.
	 */
	public static final String ADD_BUTTON = "ADD->";
	public static final String REMOVE_BUTTON = "<-ENTFERNEN";
	public static final String REMOVE_ALL = "<-ALLE ENTFERNEN";
	public static final String RESTORE_SELECTION_ERROR = "Asset kann nicht mit Dateien oder Ordnern gemischt werden";

	/**
	 * Title and body for the box shown when a second asset is picked while one is already
	 * selected.
	 */
	public static final String RESTORE_CONFIRMAGTION = "Wiederherstellen der Bestätigung";
	public static final String RESTORE_CONFIRMAGTION_MESSAGE = "Ein weiteres Asset wurde bereits ausgewählt. Bitte entfernen Sie es und versuchen Sie es erneut.";
	public static final String AGENT = "Agent";
	public static final String PORTAL = "Portal";

	/**
	 * Both this and ACCESS_DENIED_DURING_BKP hold "1212", so a code check cannot tell them apart.
	 */
	public static final String BACKUP_FOLDERS_NOT_ACCESSIBLE = "1212";
	public static final String ACCESS_DENIED_DURING_BKP = "1212";
	public static final String METERED_NETWORK = "Messergesteuertes Netz";
	/**
	 * Message shown after the metered-network setting is changed; it confirms the save rather than
	 * warning.
	 */
	public static final String METERED_NETWORK_WARNING = "Änderungen werden erfolgreich gespeichert";
	public static final String ONEDRIVE_EXCEPTION = "Der Cloud-Dateianbieter läuft nicht";
	public static final String ICLOUD_EXCEPTION = "Ressourcenblockade vermieden";
	public static final String ONEDRIVE_EXCEPTION1 = "Die Cloud-Operation wird auf einem schreibgeschützten Volume nicht unterstützt";
	/**
	 * Last of the storage-related error texts; like the three above it is a plain message with no
	 * parts to join.
	 */
	public static final String BITLOCKER_EXCEPTION = "BitLocker-Laufwerksverschlüsselung";

}
