/*
 * Holds the Italian display text for the agent's desktop interface as public static final String
 * constants: labels, tooltips, menu items, message-box titles and bodies, and a few non-UI values
 * such as "true", "false" and a class name. Nothing here runs; callers read the constants
 * directly. Each value is a compile-time constant, so Java copies it into every class that reads
 * it, and an edited value takes effect there only after those classes are rebuilt. Some messages
 * are split into pieces whose leading or trailing "\n" reads correctly only when the pieces are
 * joined in order.
 */
package com.zallavia.epa.common.stringliterals.it;

/**
 * The class is not declared final, but its only constructor is private, so no other class can
 * create or extend it.
 */
public class GeneralLiterals {

    // Statement Messages
    // .decouple connected IP Labels
    public static final String DECOUPLE_BUTTON = "Scollega questo computer dal server";
    public static final String ACCOUNT_DETAILS_PANEL = "Dettagli del conto";
    public static final String CONNECTED_TO_LABEL = "Collegato a";
    public static final String CONNECTED_AS_LABEL = "Collegato come";
    public static final String DEVICE_REGISTERED_AS_LABEL = "Bene registrato come";
    /**
     * Neither IP label ends with a colon or a space, so any address shown after PUBLIC_IP_LABEL or
     * PRIVATE_IP_LABEL needs its own separator.
     */
    public static final String PUBLIC_IP_LABEL = "L'ultimo IP pubblico noto è";
    public static final String PRIVATE_IP_LABEL = "L'ultimo IP locale noto è";
    public static final String DECOUPLE_BOX_TEXT = "Disaccoppiamento dell'Asset";
    /**
     * This is a single-line confirmation question that serves as the body under the
     * DECOUPLE_BOX_TEXT title. It warns that reconnecting later starts a full backup.
     */
    public static final String DECOUPLE_BOX_MESSAGE = "Questa azione scollega l'Asset dal cloud di CrashPlan e attiverà un backup completo se decidi di ricollegarlo in seguito. Sei sicuro di voler procedere?";
    public static final String LAST_KNOWN_SERVER_LABEL = "L'ultimo server conosciuto è";

    // UPDATE CONSENT
    public static final String IMPORTANT = "Consenso dell'utente finale richiesto";
    /**
     * The constant names keep the spelling UNAUTHARIZED, so code that refers to them must use that
     * spelling. This title pairs with the message on the next line.
     */
    public static final String ENDPOINT_UNAUTHARIZED = "EndPoint non autorizzato";
    public static final String ENDPOINT_UNAUTHARIZED_MESSAGE = "Questo EndPoint non è autorizzato, verifica con il tuo amministratore.";
    public static final String USER_CONSENT_PENDING = "Consenso dell'utente in attesa";
    public static final String USER_CONSENT_MESSAGE = "Non è stato dato il consenso. Uscita dall'agente";
    public static final String USER_CONSENT_FAILED = "Aggiornamento del consenso fallito";
    public static final String USER_CONSENT_FAILED_MESSAGE = "Il consenso dell'utente non poteva essere registrato. Impossibile contattare il server";
    public static final String USER_CONSENT_REMINDER = "Grazie. Te lo ricorderemo più avanti, tra poco";
    /**
     * This is the only value in the consent group that is a two-letter code rather than a
     * sentence. Changing it could affect any code that compares against it.
     */
    public static final String USER_CONSENT_NOT_ANSWERED = "NA";

    // POLICY NOTACTIVE
    public static final String POLICY_NOT_ACTIVE_MESSAGE = "Il backup non è iniziato";
    public static final String POLICY_NOT_ACTIVE_TEXT = "La tua polizza non è attiva, verifica con il tuo amministratore.";
    // GENERAL LABELS
    public static final String LABEL_MEDIA = "Media";
    /**
     * LABEL_SETTINGS holds the word for synchronization, not settings. The longer TOOLTIP_SETTINGS
     * on the tooltip side reads as "synchronization settings".
     */
    public static final String LABEL_SETTINGS = "Sincronizzazione";
    public static final String LABEL_ACCOUNT = "Conto";
    public static final String LABEL_BACKUP = "Backup";
    /**
     * LABEL_SUPPORT and TOOLTIP_SUPPORT hold the same text but are separate constants, so either
     * can be edited without touching the other.
     */
    public static final String LABEL_SUPPORT = "Appoggiare";
    public static final String LABEL_NOTIFICATION = "Notifiche";
    public static final String LABEL_UI_TITLE = "CrashPlan";
    // GENERAL TOOLTIP
    public static final String TOOLTIP_SETTINGS = "Impostazioni di sincronizzazione";
    /**
     * TOOLTIP_ACCOUNT, TOOLTIP_MEDIA and TOOLTIP_NOTIFICATION repeat their LABEL_ counterparts
     * word for word, and each can still be changed on its own.
     */
    public static final String TOOLTIP_ACCOUNT = "Conto";
    public static final String TOOLTIP_MEDIA = "Media";
    public static final String TOOLTIP_BACKUP = "Impostazioni di backup";
    public static final String TOOLTIP_SUPPORT = "Appoggiare";
    public static final String TOOLTIP_NOTIFICATION = "Notifiche";
    /**
     * This is a yes/no question shown before unsaved changes are dropped. It has no matching title
     * constant in this group.
     */
    public static final String SAVE_CHANGES_NOTIFICATION_MESSAGEBOX = "Vuoi salvare le tue modifiche?";

    // SUPPORT SECTION LABELS
    public static final String SUPPORT_REQUEST_LINK = "<a>Richiesta di supporto</a>";
    /**
     * The <a>...</a> pair marks which text is clickable and carries no target.
     * RegistrationLiterals declares its own HELP_LINK with the same text, and the two are
     * independent.
     */
    public static final String HELP_LINK = "<a>Guida</a>";
    // SUPPORT REQUEST MESSAGE ERR0R BOX
    public static final String SUPPORT_REQUEST_DIALOG = "Richiesta di supporto";
    public static final String SUPPORT_REQUEST_ERROR_TEXT = "Dati incompleti";
    /**
     * This is the body for the SUPPORT_REQUEST_ERROR_TEXT title, shown when a support-request
     * field is left empty.
     */
    public static final String SUPPORT_REQUEST_ERROR_MESSAGE = "Uno o più campi sono rimasti inoccupati. Per favore, compila tutti i dati.";
    // License Expired
    public static final String LICENSE_TEXT = "La licenza per il tuo abbonamento CrashPlan è scaduta.\n" + "Per favore contatta il tuo Amministratore.";
    public static final String LICENSE_BUTTON_TEXT = "Informazioni sulla licenza di riscansione";
    /**
     * Only "Clicca qui" sits inside the anchor; the rest of the sentence is plain text after it.
     */
    public static final String LICENSE_STATUS_LINK = "<a>Clicca qui</a> per consultare lo stato attuale della tua licenza";
    // License expire reasons
    public static final String LICENSE_UPDATE_FAILED_MESSAGEBOX = "Aggiornamento della licenza fallito";
    public static final String CLOUD_NOT_REACHABLE_MESSAGEBOX = "Cloud non raggiungibile";
    /**
     * This holds the same text as LICENSE_EXPIRED_TEXT_MENUITEM and
     * RegistrationLiterals.LICENSE_EXPIRED_ERROR_TITLE, so a wording change has to be repeated in
     * each.
     */
    public static final String LICENSE_EXPIRED_TEXT_MESSAGEBOX = "Patente scaduta";
    public static final String LICENSE_EXPIRED_MESSAGE_MESSAGEBOX = "La licenza cloud è scaduta";
    // License ReEnabled
    public static final String LICENSE_REACTIVATED_TEXT_MESSAGEBOX = "Licenza server riattivata";
    /**
     * The value is joined from two literals with +, and the first ends in a space so the sentences
     * do not run together. A join of literals is still a compile-time constant.
     */
    public static final String LICENSE_REACTIVATED_MESSAGE_MESSAGEBOX = "La tua licenza di abbonamento CrashPlan è stata rinnovata. "
	    + "Blusync ora configurerà le nuove impostazioni";

    // Update Button
    public static final String UPDATING_BUTTON = "Aggiornamento";
    // Groups
    public static final String CONTACT_GROUP = "Come dovremmo contattarti?";
    public static final String QUERY_GROUP = "Qual è la tua domanda?";
    // Labels
    public static final String EMAIL_ADDRESS_LABEL = "Indirizzo email";
    public static final String TOPIC_LABEL = "Argomento";
    public static final String DESCRIPTION_LABEL = "Descrizione";
    public static final String ATTACH_LOGS_BUTTON = "Attacca i tronchi";
    public static final String SEND_LOGS_BUTTON = "Invia";

    // sendLogsToServer
    public static final String SUPPORT_REQUEST_LOGS_SUCCESSFULL_TEXT_MESSAGEBOX = "I registri sono stati inviati con successo";
    // SupportRequest Success Messages to Server
    public static final String SUPPORT_REQUEST_SUCCESSFULL_TEXT_MESSAGEBOX = "Richiesta di supporto sollevata con successo";
    /**
     * MESSAGEBOX1 to MESSAGEBOX3 form one message. Pieces 2 and 3 start with "\n", so joined in
     * order 1, 2, 3 they give three lines, and piece 2 also begins its line with a space.
     */
    public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX1 = "I log sono stati inviati con successo al nostro server.";
    public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX2 = "\n Si prega di notare questo per tutta la corrispondenza futura.";
    public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX3 = "\nLog ID sarà allegato nella tua richiesta per la mail.";
    // SupportRequest Error Messages to Server
    public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX = "Non sono riusciti a inviare i registri.\n";
    /**
     * SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX above ends in "\n", so placing this text after it puts
     * this sentence on a second line.
     */
    public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1 = "Puoi ancora scriverci.";
    /**
     * This is the title for the send-logs failure box.
     */
    public static final String SEND_LOGS_FAILED_TEXT_MESSAGEBOX = "Richiesta fallita";
    // Fill fields messages
    public static final String FILL_FIELDS_MESSAGE_MESSAGEBOX = "Per favore, compila i campi richiesti.";
    /**
     * This generic "Errore" title pairs with FILL_FIELDS_MESSAGE_MESSAGEBOX.
     */
    public static final String FILL_FIELDS_TEXT_MESSAGEBOX = "Errore";

    // ///// AUTH_HELPER after registration

    public static final String LABEL_ZALLAVIA_FOLDER = "Apri la cartella CrashPlan";
    public static final String LABEL_SETTING = "Impostazioni";
    public static final String LABEL_PORTAL = "I miei file di backup";
    public static final String LABEL_MYFILES = "I miei archivi";
    public static final String LABEL_SEARCH = "Ricerca";
    /**
     * The site name is written into the visible label text itself, so it appears exactly as typed
     * here.
     */
    public static final String LABEL_WEBSITE = "Vai a backupvendor.example";
    public static final String LABEL_RESTORE = "Restaurare";
    public static final String LABEL_SUPPORT_LOGS = "Richiesta di supporto";
    public static final String LABEL_SUPPORT_REQUEST = "Invia richiesta";
    public static final String LABEL_DECOUPLE = "Saccoppia l'utente";
    /**
     * The constant name keeps the spelling DISALBED.
     */
    public static final String LABEL_DISALBED = "BluSync disabilitato";
    public static final String LABEL_EXIT = "Uscita";

    // Tooltips
    public static final String TOOLTIP_SYSTRAY = "CrashPlan BluSync";

    /**
     * This holds the same text as TOOLTIP_SYSTRAY.
     */
    public static final String BLUSYNC_TEXT_TOOLTIP = "CrashPlan BluSync";
    public static final String BLUSYNC_MESSAGE_TOOLTIP = "BluSync avviato";

    public static final String LICENSE_EXPIRED_TEXT_TOOLTIP = "Licenza server scaduta";
    /**
     * The title and the message for the expired-license tooltip hold identical text.
     */
    public static final String LICENSE_EXPIRED_MESSAGE_TOOLTIP = "Licenza server scaduta";

    public static final String LICENSE_EXPIRED_TEXT_MENUITEM = "Patente scaduta";

    // General Menu labels
    public static final String INITIATE_BACKUP_LABEL_1 = "Avvia il backup";
    public static final String INITIATE_POLICY_REFRESH = "Politica di aggiornamento";
    /**
     * This pairs with INITIATE_POLICY_REFRESH above as the text for a refresh under way.
     */
    public static final String POLICY_REFRESH_INPROGRESS = "Politica Rinnovata";
    public static final String INITIATE_SYNC_POLICY_REFRESH = "Politica di sincronizzazione di aggiornamento";

    public static final String PROXY_SETTINGS = "Impostazioni del proxy";
    public static final String PROXY_DETAILS = "Dettagli del proxy";
    public static final String USE_PROXY = "Usa Proxy";

    // Device blocked string to update in tool tip
    public static final String DEVICE_BLOCKED_TEXT_TOOLTIP = "Dispositivo bloccato dall'utente";
    public static final String LOGIN_CREDENTIALS_EXPIRED_TEXT_TOOLTIP = "Credenziali di accesso scadute";
    public static final String INVALID_EMAIL_ID = "ID email errato";
    public static final String SYNC_OR_BACKUP_DISABLED_MESSAGE_TOOLTIP = "Ci dispiace, ma si è verificato un errore inaspettato.  Per favore, prova ad accedere di nuovo";
    public static final String INVALID_EMAIL_ID_MESSAGE = "L'indirizzo email fornito non è nel formato previsto.";
    /**
     * These match what Boolean.toString produces, in lowercase. String.equals compares them
     * case-sensitively, while Boolean.parseBoolean would accept any case.
     */
    public static final String STRING_TRUE = "true";
    public static final String STRING_FALSE = "false";

    public static final String EMPTY_STRING = "";

    public static final String SUPPORT_REQUEST_QUERY = "Vuoi aggiungere log di endpoint con richieste?";

    public static final String SUPPORT_REQUEST_QUERY_TITLE = "Richiesta di supporto";

    /**
     * The trailing "\n" leaves room for another line to be appended after this message.
     */
    public static final String DECOPULE_RESTORE_OR_BACKUP_IN_PROGRESS = "Il ripristino/Backup è in corso.\n";
    public static final String BACKUP_SETTINGS_ERROR_MSG = "La policy è disabilitata per l'utente";
    public static final String DECOUPLE_ERROR_TITLE = "Non è possibile separare";
    /**
     * This body pairs with the DECOUPLE_ERROR_TITLE title above.
     */
    public static final String DECOUPLE_ERROR_MSG = "Non riuscivo a connettersi al server. L'utente non sarà disaccoppiato dall'Asset.";

    /* backup/sync/restore string */
    public static final String STRING_BACKUP = "BACKUP";
    /**
     * These are uppercase words for the three operation kinds. STRING_BACKUP keeps the
     * English-form word because Italian uses it too.
     */
    public static final String STRING_SYNC = "SINCRONIZZAZIONE";
    public static final String STRING_RESTORE = "RESTAURARE";

    /*
     * Update agent Strings
     */
    public static final String UPDATE_AGENT = "Controlla aggiornamenti";
    public static final String UPDATE_AGENT_INPROGRESS = "Aggiornamento di controllo";
    public static final String AGENT_ALREADY_UPDATED = "L'agente è aggiornato";

    public static final String MISSING_SERVICE_FILE = "Nessun aggiornamento trovato!";
    /**
     * Here "\n" is a real line break, unlike the "\\n" used in RegistrationLiterals, which shows
     * as a backslash followed by n.
     */
    public static final String SERVICE_STOPPED_MESSAGE = "Impossibile aggiornare l'agente.\nPer favore controlla se il servizio CrashPlan è in esecuzione.";

    public static final String ABOUT = "Circa";
    public static final String ZALLAVIA_ENDPOINT_AGENT = "CrashPlan Endpoint Agent";
    /**
     * ZALLAVIA_INC holds only the product name, with no company suffix.
     */
    public static final String ZALLAVIA_INC = "CrashPlan";

    public static final String UPDATE_AGENT_ERROR_MSG = "Le impostazioni della tua policy potrebbero aver bisogno di modifiche, contatta il tuo amministratore";

    public static final String AGENT_UPDATE_CONFIRMATION = "Nuovo aggiornamento trovato. Vuoi continuare?";
    public static final String COPYRIGHT_TEXT1 = "Diritto d’autore ©";
    public static final String COPYRIGHT_TEXT2 = "CrashPlan. Tutti i diritti riservati.";

    public static final String POLICY_REFRESH = "Aggiornamento delle politiche";
    public static final String POLICY_REFRESH_UPDATED = "Aggiornamento della politica completato";

    /**
     * This is a fully qualified class name written as plain text, so it can be compared with
     * Class.getName() output. Renaming or moving that class does not update this string.
     */
    public static final String CRAWL_ADAPTER_EXCEPTION = "com.zallavia.epa.core.exception.CrawlAdapterException";

    public static final String INSTALLED_LATEST_VERSION = "Ultima versione già installata";

    /**
     * The value ends in an accented character, so any comparison with user input must match that
     * character exactly.
     */
    public static final String STRING_YES = "Sì";
    public static final String BACKUP_TYPE = "Tipo di backup";
    /**
     * The constant name keeps the spelling INCREAMENTAL. Both backup-type values are uppercase,
     * and BACKUP_TYPE above is their label.
     */
    public static final String INCREAMENTAL = "INCREMENTALE";
    public static final String FULL = "PIENO";
    public static final String NO_BACKUP_ALLOWED = "Il backup è limitato dal tuo amministratore in questo periodo.";
    /**
     * NETWORK_ERROR_MESSAGE pairs with the NETWORK_ERROR title, and NO_BACKUP_ALLOWED pairs with
     * BACKUP_ERROR.
     */
    public static final String NETWORK_ERROR_MESSAGE = "Il backup è limitato a causa delle impostazioni di rete";
    public static final String BACKUP_ERROR = "Errore di backup";
    public static final String NETWORK_ERROR = "Errore di rete";

    /**
     * Private constructor
     */
    private GeneralLiterals() {

    }
}
