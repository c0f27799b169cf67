/*
 * Holds the German display texts as public static final String fields, one per literal key.
 * UniversalLiteralFactory selects this class when the effective language is "de" and reads a field
 * by its exact name through reflection. A field missing here, or holding an empty string, makes
 * the lookup retry the class of the same simple name in the parent package and, failing that,
 * return the field name itself. Besides translated interface text, a few fields hold fixed tokens
 * such as boolean words, a key name and a class name.
 */
package com.zallavia.epa.common.stringliterals.de;

/**
 * Worked lookup: getStaticString(Locale.GERMAN, "GeneralLiterals", "LABEL_ACCOUNT") builds the
 * .de. qualified name first, finds this class and returns "Konto" without touching the base class;
 * renaming a field here changes its key, so callers passing the old name drop through to the
 * fallbacks.
 */
public class GeneralLiterals {
    /**
     * Each field is static and of type String, which getStaticStringField requires; an instance
     * field or one of another type would read as null and send the lookup to the base class.
     */
    public static final String DECOUPLE_BUTTON = "Entkoppeln Sie diesen Computer vom Server";
    public static final String ACCOUNT_DETAILS_PANEL = "Kontodaten";
    public static final String CONNECTED_TO_LABEL = "Verbunden mit";
    public static final String CONNECTED_AS_LABEL = "Verbunden als";
    public static final String DEVICE_REGISTERED_AS_LABEL = "Vermögenswert registriert als";
    public static final String PUBLIC_IP_LABEL = "Die letzte bekannte öffentliche IP ist";
    public static final String PRIVATE_IP_LABEL = "Die letzte bekannte lokale IP lautet";
    public static final String DECOUPLE_BOX_TEXT = "Entkoppelndes Asset";
    /**
     * The embedded \n puts the confirmation question on its own line; the reflective read returns
     * the text with the newline intact.
     */
    public static final String DECOUPLE_BOX_MESSAGE = "Diese Aktion entkoppelt das Asset von der CrashPlan-Cloud und löst ein vollständiges Backup aus, wenn du es später erneut koppelst.\nBist du sicher, dass du weitermachen willst?";
    public static final String LAST_KNOWN_SERVER_LABEL = "Der letzte bekannte Server ist";
    public static final String IMPORTANT = "Zustimmung des Endnutzers erforderlich";
    public static final String ENDPOINT_UNAUTHARIZED = "EndPoint nicht autorisiert";
    public static final String ENDPOINT_UNAUTHARIZED_MESSAGE = "Dieser EndPoint ist nicht autorisiert, erkundige dich bei deinem Administrator.";
    public static final String USER_CONSENT_PENDING = "Die Zustimmung des Nutzers ist ausstehend";
    public static final String USER_CONSENT_MESSAGE = "Einwilligung nicht gegeben. Verlassen des Agenten";
    public static final String USER_CONSENT_FAILED = "Einwilligungs-Update fehlgeschlagen";
    public static final String USER_CONSENT_FAILED_MESSAGE = "Die Zustimmung des Nutzers konnte nicht aufgezeichnet werden. Server kann nicht kontaktiert werden";
    public static final String USER_CONSENT_REMINDER = "Danke. Wir erinnern dich später in Erinnerung";
    /**
     * A two-letter marker rather than a sentence; being non-empty, it is returned as is and never
     * replaced by the fallback.
     */
    public static final String USER_CONSENT_NOT_ANSWERED = "NA";
    public static final String POLICY_NOT_ACTIVE_MESSAGE = "Backup nicht gestartet";
    public static final String POLICY_NOT_ACTIVE_TEXT = "Deine Police ist nicht aktiv, frag mit deinem Administrator.";
    public static final String LABEL_MEDIA = "Medien";
    public static final String LABEL_SETTINGS = "Synchronisieren";
    public static final String LABEL_ACCOUNT = "Konto";
    public static final String LABEL_BACKUP = "Sicherungskopie";
    public static final String LABEL_SUPPORT = "Unterstützen";
    public static final String LABEL_NOTIFICATION = "Benachrichtigungen";
    public static final String LABEL_UI_TITLE = "CrashPlan";
    /**
     * LABEL_* and TOOLTIP_* entries are separate keys even where their values match, as with
     * LABEL_ACCOUNT and TOOLTIP_ACCOUNT, so either can be changed without affecting the other.
     */
    public static final String TOOLTIP_SETTINGS = "Synchronisationseinstellungen";
    public static final String TOOLTIP_ACCOUNT = "Konto";
    public static final String TOOLTIP_MEDIA = "Medien";
    public static final String TOOLTIP_BACKUP = "Backup-Einstellungen";
    public static final String TOOLTIP_SUPPORT = "Unterstützen";
    public static final String TOOLTIP_NOTIFICATION = "Benachrichtigungen";
    public static final String SAVE_CHANGES_NOTIFICATION_MESSAGEBOX = "Möchten Sie Ihre Änderungen speichern?";
    /**
     * The <a> tags are stored in the value itself, with no attributes, and come back along with
     * the text from the lookup; HELP_LINK and LICENSE_STATUS_LINK carry the same tags.
     */
    public static final String SUPPORT_REQUEST_LINK = "<a>Support-Anfrage</a>";
    public static final String HELP_LINK = "<a>Hilfe</a>";
    public static final String SUPPORT_REQUEST_DIALOG = "Support-Anfrage";
    public static final String SUPPORT_REQUEST_ERROR_TEXT = "Unvollständige Daten";
    public static final String SUPPORT_REQUEST_ERROR_MESSAGE = "Ein oder mehrere Felder sind unbesetzt geblieben. Bitte füllen Sie alle Daten aus.";
    public static final String LICENSE_TEXT = "Die Lizenz für Ihr CrashPlan-Abonnement ist abgelaufen.\nBitte wenden Sie sich an Ihren Administrator.";
    public static final String LICENSE_BUTTON_TEXT = "Informationen zur Rescan-Lizenz";
    public static final String LICENSE_STATUS_LINK = "<a>Klicken Sie hier</a>, um Ihren aktuellen Lizenzstatus einzusehen";
    public static final String LICENSE_UPDATE_FAILED_MESSAGEBOX = "Lizenz-Update fehlgeschlagen";
    public static final String CLOUD_NOT_REACHABLE_MESSAGEBOX = "Wolke nicht erreichbar";
    public static final String LICENSE_EXPIRED_TEXT_MESSAGEBOX = "Führerschein abgelaufen";
    public static final String LICENSE_EXPIRED_MESSAGE_MESSAGEBOX = "Die Cloud-Lizenz ist abgelaufen";
    public static final String LICENSE_REACTIVATED_TEXT_MESSAGEBOX = "Serverlizenz reaktiviert";
    public static final String LICENSE_REACTIVATED_MESSAGE_MESSAGEBOX = "Ihre CrashPlan-Lizenz wurde verlängert. Blusync konfiguriert jetzt deine neuen Einstellungen";
    public static final String UPDATING_BUTTON = "Aktualisierung";
    public static final String CONTACT_GROUP = "Wie können wir Sie kontaktieren?";
    public static final String QUERY_GROUP = "Was ist Ihre Frage?";
    public static final String EMAIL_ADDRESS_LABEL = "E-Mail-Adresse";
    public static final String TOPIC_LABEL = "Thema";
    public static final String DESCRIPTION_LABEL = "Beschreibung";
    public static final String ATTACH_LOGS_BUTTON = "Protokolle anhängen";
    public static final String SEND_LOGS_BUTTON = "Senden";
    // Support Request
    public static final String SUPPORT_REQUEST_LOGS_SUCCESSFULL_TEXT_MESSAGEBOX = "Logs wurden erfolgreich gesendet";
    public static final String SUPPORT_REQUEST_SUCCESSFULL_TEXT_MESSAGEBOX = "Support-Anfrage erfolgreich eingereicht";
    public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX1 =  "Die Logs wurden erfolgreich an unseren Server gesendet.";
    /**
     * MESSAGEBOX2 and MESSAGEBOX3 begin with \n, so appending them after MESSAGEBOX1 puts each on
     * a new line; MESSAGEBOX2 also keeps a leading space after the break.
     */
    public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX2 = "\n Bitte beachten Sie dies für alle zukünftigen Korrespondenz.";
    public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX3 = "\nLog-ID wird deiner Anfrage-Mail beigefügt.";
    /**
     * Ends with \n so that SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1, if appended, starts on the next
     * line.
     */
    public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX = "Logs wurden nicht gesendet.\n";
    public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1 = "Du kannst uns trotzdem schreiben.";
    public static final String SEND_LOGS_FAILED_TEXT_MESSAGEBOX = "Anfrage abgelehnt";
    public static final String FILL_FIELDS_MESSAGE_MESSAGEBOX = "Bitte füllen Sie die erforderlichen Felder aus.";
    public static final String FILL_FIELDS_TEXT_MESSAGEBOX = "Fehler";
    // System Tray Menu
    public static final String LABEL_ZALLAVIA_FOLDER = "CrashPlan-Ordner öffnen";
    public static final String LABEL_SETTING = "Einstellungen";
    public static final String LABEL_PORTAL = "Meine Sicherungsdateien";
    public static final String LABEL_MYFILES="Meine Akten";
    public static final String LABEL_SEARCH="Suchen";
    public static final String LABEL_WEBSITE = "Geh zu vendor-portal.example";
    public static final String LABEL_RESTORE="Wiederherstellen";
    public static final String LABEL_SUPPORT_LOGS = "Support-Anfrage";
    public static final String LABEL_SUPPORT_REQUEST ="Anfrage senden";
    public static final String LABEL_DECOUPLE = "Entkoppeln des Benutzers";
    public static final String LABEL_DISALBED = "BluSync deaktiviert";
    public static final String LABEL_EXIT = "Ausgang";
    public static final String TOOLTIP_SYSTRAY = "CrashPlan BluSync";
    // Blusync Tooltip
    public static final String BLUSYNC_TEXT_TOOLTIP = "CrashPlan BluSync";
    public static final String BLUSYNC_MESSAGE_TOOLTIP = "BluSync gestartet";
    public static final String LICENSE_EXPIRED_TEXT_TOOLTIP = "Serverlizenz abgelaufen";
    public static final String LICENSE_EXPIRED_MESSAGE_TOOLTIP = "Serverlizenz abgelaufen";
    public static final String LICENSE_EXPIRED_TEXT_MENUITEM = "Führerschein abgelaufen";
    public static final String INITIATE_BACKUP_LABEL_1 = "Verstärkung einleiten";
    public static final String INITIATE_POLICY_REFRESH = "Aktualisierungsrichtlinie";
    public static final String POLICY_REFRESH_INPROGRESS = "Erfrischungspolitik";
    public static final String INITIATE_SYNC_POLICY_REFRESH = "Aktualisierungs-Synchronisationsrichtlinie";
    // Proxy Settings
    public static final String PROXY_SETTINGS = "Proxy-Einstellungen";
    public static final String PROXY_DETAILS = "Proxy-Details";
    public static final String USE_PROXY = "Verwenden Sie Proxy";
    public static final String DEVICE_BLOCKED_TEXT_TOOLTIP = "Gerät vom Nutzer blockiert";
    public static final String LOGIN_CREDENTIALS_EXPIRED_TEXT_TOOLTIP = "Login-Zugangsdaten abgelaufen";
    public static final String INVALID_EMAIL_ID = "Falsche E-Mail-ID";
    public static final String SYNC_OR_BACKUP_DISABLED_MESSAGE_TOOLTIP = "Es tut uns leid, aber es ist ein unerwarteter Fehler aufgetreten.  Bitte versuchen Sie, sich erneut einzuloggen";
    public static final String INVALID_EMAIL_ID_MESSAGE = "Die angegebene E-Mail-ID ist nicht im erwarteten Format.";
    // Constants
    public static final String STRING_TRUE = "true";
    public static final String STRING_FALSE = "false";
    /**
     * EMPTY_STRING never comes back empty through getStaticString: the empty value counts as
     * missing, the base class is tried next, and if that also gives nothing usable the method
     * returns the text EMPTY_STRING, which LiteralHelper.getString then passes through instead of
     * its default.
     */
    public static final String EMPTY_STRING = "";
    // Support Request
    public static final String SUPPORT_REQUEST_QUERY = "Möchtest du auf Anfrage Endpunkt-Logs hinzufügen?";
    public static final String SUPPORT_REQUEST_QUERY_TITLE = "Support-Anfrage";
    //Blusync UI
    public static final String DECOPULE_RESTORE_OR_BACKUP_IN_PROGRESS = "Wiederherstellung/Backup ist im Gange.\n";
    public static final String BACKUP_SETTINGS_ERROR_MSG = "Die Richtlinie ist für den Benutzer deaktiviert";
    public static final String DECOUPLE_ERROR_TITLE = "Kann nicht entkoppeln";
    public static final String DECOUPLE_ERROR_MSG = "Konnte keine Verbindung zum Server herstellen. Der Nutzer wird nicht vom Asset entkoppelt.";
    /**
     * STRING_BACKUP, STRING_SYNC and STRING_RESTORE are upper-case forms of words that appear in
     * mixed case elsewhere in this class, e.g. LABEL_RESTORE.
     */
    public static final String STRING_BACKUP = "SICHERUNGSKOPIE";
    public static final String STRING_SYNC = "SYNCHRONISIEREN";
    public static final String STRING_RESTORE = "WIEDERHERSTELLEN";
    public static final String UPDATE_AGENT = "Überprüfen Sie auf ein Update";
    public static final String UPDATE_AGENT_INPROGRESS = "Überprüfendes Update";
    public static final String AGENT_ALREADY_UPDATED = "Der Agent ist auf dem neuesten Stand";
    public static final String MISSING_SERVICE_FILE = "Keine Updates gefunden!";
    public static final String SERVICE_STOPPED_MESSAGE = "Agent kann nicht aktualisiert werden.\nBitte überprüfen Sie, ob der CrashPlan-Service läuft.";
    public static final String ABOUT = "Über";
    public static final String ZALLAVIA_ENDPOINT_AGENT = "CrashPlan-Endpunktagent";
    public static final String ZALLAVIA_INC = "CrashPlan";
    public static final String UPDATE_AGENT_ERROR_MSG ="Ihre Richtlinieneinstellungen müssen möglicherweise geändert werden, bitte wenden Sie sich an Ihren Administrator";
    public static final String AGENT_UPDATE_CONFIRMATION="Neues Update gefunden. Willst du weitermachen?";
    public static final String COPYRIGHT_TEXT1 = "Urheberrecht ©";
    public static final String COPYRIGHT_TEXT2 = "CrashPlan. Alle Rechte vorbehalten.";
    public static final String POLICY_REFRESH = "Policy Refresh";
    public static final String POLICY_REFRESH_UPDATED = "Richtlinien-Update beendet";
    /**
     * Holds a fully qualified class name rather than display text; being a plain string, it is
     * returned exactly as written whenever this class is selected.
     */
    public static final String CRAWL_ADAPTER_EXCEPTION = "com.zallavia.epa.core.exception.CrawlAdapterException";
    public static final String INSTALLED_LATEST_VERSION = "Neueste Version bereits installiert";
    public static final String STRING_YES = "ja";
    /**
     * BACKUP_TYPE holds a camel-case key name, while INCREAMENTAL and FULL hold upper-case German
     * words; all three come back verbatim, so any comparison with them depends on exact case.
     */
    public static final String BACKUP_TYPE = "backupType";
    public static final String INCREAMENTAL = "INKREMENTAL";
    public static final String FULL = "VOLL";
    public static final String NO_BACKUP_ALLOWED = "Das Backup wird in dieser Zeit von deinem Administrator eingeschränkt.";
    public static final String NETWORK_ERROR_MESSAGE = "Das Backup ist aufgrund der Netzwerkeinstellungen eingeschränkt";
    public static final String BACKUP_ERROR ="Backup-Fehler";
    public static final String NETWORK_ERROR = "Netzwerkfehler";

    /**
     * The private constructor blocks instantiation; the reflective reads still work because
     * f.get(null) needs no instance for static fields.
     */
    private GeneralLiterals() {
		// Prevent instantiation
	}

}
