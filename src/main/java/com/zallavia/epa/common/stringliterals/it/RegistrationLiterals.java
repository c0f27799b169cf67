/*
 * Holds the Italian text for the device registration screens and their progress view as public
 * static final String constants: field labels, tooltips, progress steps, folder-picker prompts,
 * and error titles paired with their bodies. Several constants hold an identifier-style text that
 * begins with "PropertyHelper." instead of a translated sentence. Java treats that as ordinary
 * text, so it appears as written unless the code reading it treats it differently. Many messages
 * write "\\n", which in Java source is a backslash followed by the letter n, not a line break. The
 * class is final and its only constructor is private, so it can be neither instantiated nor
 * extended.
 */
package com.zallavia.epa.common.stringliterals.it;

/**
 * Purpose: Class for maintaining string literals for registration
 * views.
 */
public final class RegistrationLiterals {

    // UpdateBlusync
    public static final String UPDATING_BLUSYNC = "Aggiornamento dell'EPA";
    /**
     * This holds "\\n", a backslash and n rather than a line break, between the two sentences.
     */
    public static final String UPDATE_RESTART_BLUSYNC = "È stato scaricato un aggiornamento per Endpoint Agent.\\nClick OK per continuare.";
    /**
     * The value is the literal text "PropertyHelper.REGVIEW_APPNAME" and not a translated name.
     */
    public static final String ZALLAVIA_BLUSYNC = "PropertyHelper.REGVIEW_APPNAME";
    public static final String UPDATE_RESTART_BLUSYNC_BALLOON = "È disponibile un aggiornamento per l'Endpoint Agent.";

    // Device Registration Error options
    public static final String DEVICE_CONNECTION_ERROR_TITLE = "Errore: registrazione fallita";
    /**
     * This body pairs with DEVICE_CONNECTION_ERROR_TITLE, and its sentences are separated by the
     * two characters backslash and n.
     */
    public static final String DEVICE_CONNECTION_ERROR_MESSAGE = "Il server non è raggiungibile.\\nAssicurati di aver inserito il corretto nome di installazione di CrashPlan.";
    public static final String DEVICE_CONFLICT_TITLE = "Info: Bene già registrato";
    /**
     * This is a yes/no question under the DEVICE_CONFLICT_TITLE heading.
     */
    public static final String DEVICE_CONFLICT_MESSAGE = "Vuoi registrarlo come nuovo Asset?";
    public static final String DEVICE_LIMIT_EXCEEDED_ERROR_TITLE = "Limite degli Asset Raggiunto";
    /**
     * The message constant holds identifier-style text, while its title on the line above is a
     * real sentence.
     */
    public static final String DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE = "PropertyHelper.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE";
    public static final String USER_LIMIT_EXCEEDED_ERROR_TITLE = "Limite di utenti raggiunto";
    public static final String USER_LIMIT_EXCEEDED_ERROR_MESSAGE = "Il limite massimo per gli utenti è stato raggiunto.";
    /**
     * This holds the same text as GeneralLiterals.LICENSE_EXPIRED_TEXT_MESSAGEBOX but is a
     * separate constant.
     */
    public static final String LICENSE_EXPIRED_ERROR_TITLE = "Patente scaduta";
    public static final String LICENSE_EXPIRED_ERROR_MESSAGE = "La licenza per questo abbonamento CrashPlan è scaduta.";
    public static final String DEVICE_BLOCKED_ERROR_TITLE = "Asset bloccato";
    /**
     * The value is identifier-style text, not a sentence.
     */
    public static final String DEVICE_BLOCKED_ERROR_MESSAGE = "PropertyHelper.DEVICE_BLOCKED_FROM_ACCESS";
    public static final String USER_VERIFICATION_TITLE = "Errore di autenticazione: credenziali non valide";
    public static final String USER_VERIFICATION_MESSAGE = "Controlla le tue credenziali di accesso e riprova.";
    /**
     * Both the title and the message for device registration errors hold identifier-style
     * "PropertyHelper." text.
     */
    public static final String DEVICE_REGISTRATION_ERROR_TITLE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_TITLE";
    public static final String DEVICE_REGISTRATION_ERROR_MESSAGE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_MESSAGE";
    public static final String DEVICE_REGISTRATION_FILE_SYSTEM_ERROR = "Il nome del cloud non è mappato al tuo account";
    public static final String NO_CLOUDS_ATTACHED_TITLE = "Errore:Accesso fallito";
    /**
     * The body is identifier-style text, while the NO_CLOUDS_ATTACHED_TITLE above it is a real
     * sentence.
     */
    public static final String NO_CLOUDS_ATTACHED_ERROR_MESSAGE = "PropertyHelper.NO_CLOUDS_ATTACHED_ERROR_MESSAGE";
    public static final String USER_DEVICE_ALREADY_REGISTERED = "Informazioni: Risorse multiple configurate per l'utente";
    /**
     * This confirmation says that continuing disconnects the other asset, so it is a question
     * expecting a yes or no answer.
     */
    public static final String USER_DEVICE_ALREADY_REGISTERED_ERROR_MESSAGE = "Hai un altro Asset collegato con lo stesso login utente. Cliccando su continua si disconnetterà l'altro Asset. Vuoi continuare?";

    // RegistrationViewProgress
    public static final String LAUNCH_CLIENT_LABEL = "Client di lancio";
    /**
     * These four labels name the registration steps in order of progress, from connecting through
     * launching the client.
     */
    public static final String START_SYNCING_LABEL = "Inizia la sincronizzazione";
    public static final String CONNECT_TO_ZALLAVIA_LABEL = "Connettiti al cloud di CrashPlan";
    public static final String CONNECTING_TO_ZALLAVIA_LABEL = "Connessione al cloud di CrashPlan";
    public static final String SELECT_LOCATION_LABEL = "Seleziona la posizione per la tua cartella CrashPlan";

    /**
     * The value keeps two spaces before its last sentence.
     */
    public static final String HELP_TEXT_LABEL = "Scegli la cartella per memorizzare i file sincronizzati. La posizione attuale della cartella è mostrata sopra.  Ti consigliamo di scegliere un'altra sede.";
    /**
     * Each of these progress texts ends in three periods, not a single ellipsis character.
     */
    public static final String CONNECTING_LABEL = "Connettivo...";
    public static final String CONNECTING_TO_CLOUD_LABEL = "Connessione al cloud...";
    public static final String VALIDATING_CREDENTIALS_LABEL = "Convalidare le credenziali...";
    public static final String FOLDER_CREATION_FAILED_TEXT_MESSAGEBOX = "Creazione di cartelle fallita";
    /**
     * This body pairs with FOLDER_CREATION_FAILED_TEXT_MESSAGEBOX above.
     */
    public static final String FOLDER_CREATION_FAILED_MESSAGE_MESSAGEBOX = "Non è riuscito a creare una cartella, scegli un percorso diverso";

    public static final String SELECT_FOLDER_MESSAGE_DIRECTORYDIALOG = "Per favore, seleziona una cartella";
    /**
     * In the directory dialog, _TEXT_ holds the title and _MESSAGE_ holds the prompt.
     */
    public static final String SELECT_FOLDER_TEXT_DIRECTORYDIALOG = "Selezione delle cartelle";

    // Register Device Screen Translations
    // Cloud Details
    public static final String NO_LICENSES_BUTTON = "Nessuna licenza";
    /**
     * Both the cloud-name label and its tooltip hold identifier-style "PropertyHelper." text,
     * while the description below is a real sentence.
     */
    public static final String CLOUD_NAME_UI_LABEL = "PropertyHelper.REGVIEW_CLOUD_NAME";
    public static final String CLOUD_NAME_TOOL_TIP = "PropertyHelper.CLOUD_NAME_TOOL_TIP";
    public static final String CLOUD_NAME_DESCRIPTION = "Nome della tua installazione CrashPlan";
    /**
     * Only "qui" is inside the anchor, and the whole text sits in parentheses.
     */
    public static final String CLOUD_NAME_LINK = "(Non ne hai uno? Clicca <a>qui</a> per richiedere un cloud)";
    // Device custominization
    public static final String COMPUTER_NAME_UI_LABEL = "Nome del computer";
    public static final String COMPUTER_NAME_TOOL_TIP = "Utilizzato per identificare questa macchina";
    /**
     * The tooltip and the description hold identical text.
     */
    public static final String COMPUTER_NAMEDESCRIPTION = "Utilizzato per identificare questa macchina";
    // RegisterDeviceForm - Button
    public static final String EMPTY_FIELD_ERRORMESSAGE_TITLE = "Accesso fallito";
    /**
     * This body pairs with EMPTY_FIELD_ERRORMESSAGE_TITLE above.
     */
    public static final String EMPTY_FIELD_ERRORMESSAGE = "Per favore, inserisci tutti i dettagli";
    /**
     * Same text as CONNECT_TO_ZALLAVIA_LABEL. Changing one does not change the other.
     */
    public static final String CONNECT_TO_ZALLAVIA = "Connettiti al cloud di CrashPlan";
    public static final String EXIT_TEXT_MESSAGEBOX = "Conferma uscita";
    /**
     * This question follows the EXIT_TEXT_MESSAGEBOX title.
     */
    public static final String EXIT_MESSAGE_CONFIRMATION = "Sei sicuro di voler uscire dall'Agente Endpoint di CrashPlan?";

    // Register Device Screen Translations
    public static final String CLOUD_DETAILS_GROUP = "Dettagli sulle nuvole";
    public static final String DEVICE_CUSTOMIZATION_GROUP = "Personalizzazione degli asset";
    public static final String USERNAME_TEXT_LABEL = "Nome utente";

    /**
     * The username tooltip is identifier-style text, while the label above it is a real word.
     */
    public static final String USERNAME_TOOLTIP_LABEL = "PropertyHelper.USERNAME_TOOLTIP_LABEL";
    public static final String PASSWORD_LABEL = "Parola d’ordine";

    // Login button screen
    public static final String HELP_LINK = "<a>Guida</a>";
    /**
     * This holds the text for the login button.
     */
    public static final String LOGIN_BUTTON = "Accesso";

    // USER_ALREADY_HAS_CONFIGURED_FOLDERS
    public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS = "L'utente ha cartelle preconfigurate per il backup";
    /**
     * Three literals are joined with + and each piece ends in a space, so the sentence reads
     * straight through. The anchor text for the preconfigured folders is held separately in
     * PRECONGIFURED_BACKUP_FOLDERS.
     */
    public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS_ERROR_MESSAGE = "Hai già configurato cartelle per il backup. "
	    + "Queste cartelle sono state aggiunte alla tua lista di "
	    + "backup. Se desideri modificarli, clicca sul link fornito.";

    public static final String SERIAL_NUMBER_ERROR = "Non riesco a trovare il numero di dati del computer";

    // Conflicting Device Registration
    public static final String CONFLICTING_DEVICE_ERROR_TITLE = "Registrazione fallita";
    /**
     * The first piece ends in "\\n" and the second begins with a space, so joined they read
     * backslash, n, space. The title on the line above holds the same text as
     * USER_SYNC_BACK_DISABLED_ERROR_TITLE.
     */
    public static final String CONFLICTING_DEVICE_ERROR_MESSAGE = "Un bene con lo stesso nome esiste già.\\n"
	    + " Si prega di inserire un nome diverso";
    // User Sync back or Backup disabled
    public static final String USER_SYNC_BACK_DISABLED_ERROR_TITLE = "Registrazione fallita";
    /**
     * This follows the same two-piece pattern as CONFLICTING_DEVICE_ERROR_MESSAGE, with "\\n" at
     * the end of the first piece.
     */
    public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = "La configurazione utente è incompleta.\\n"
	    + " Si prega di contattare il vostro Amministratore.";
    // Pre Configured backup folders Link
    public static final String PRECONGIFURED_BACKUP_FOLDERS = "<a>Cartelle preconfigurate</a>";

    // Successful registration string
    public static final String SUCCESSFULLY_REGISTERED = "PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL";

    // Mediahub translations
    public static final String MEDIAHUB_PROCESS_STATEMENT = "Il comando fu completato con successo.";
    /**
     * This text reports that the media hub has been mapped to the file system, and it is separate
     * from the completion message above.
     */
    public static final String WEBDAV_ENABLED = "Media Hub è stato mappato al tuo file system.";

    // Device Certification Authentication
    public static final String DEVICE_CERT_AUTH_FAILED_TITLE = "Errore di autenticazione DCM";
    /**
     * This body pairs with DEVICE_CERT_AUTH_FAILED_TITLE, and "\\n" separates its two sentences.
     */
    public static final String DEVICE_CERT_AUTH_FAILED_MESSAGE = "Autenticazione degli asset fallita per la tua macchina.\\n"
	    + "Per favore contatta l'amministratore";
    // Account and service errors
    public static final String USER_ACCOUNT_NOT_ACTIVE_TITLE = "Errore di accesso";
    public static final String USER_ACCOUNT_NOT_ACTIVE = "L'account non è attivo.";
    /**
     * Each service and account error has a title constant followed by its message constant.
     */
    public static final String SERVICE_UNAVAILABLE_TITLE = "Errore del server";
    public static final String SERVICE_UNAVAILABLE = "Il servizio non è disponibile.\\nSi prega di contattare l'amministratore";
    /**
     * USER_POLICY_NOT_AVAILABLE has no title constant of its own in this group.
     */
    public static final String USER_POLICY_NOT_AVAILABLE = "Nessuna policy mappata all'utente.\\n"
	    + "Per favore contatta l'amministratore";

    /**
     * This holds the same text as GeneralLiterals.NETWORK_ERROR.
     */
    public static final String NO_NETWORK_TITLE = "Errore di rete";
    public static final String NO_NETWORK_MESSAGE = "L'asset sembra offline. Controlla la tua connessione internet e riprova.";

    /**
     * USER_ALERT, DEVICE_ALERT and LOGIN_ALERT are three confirmation questions. They differ only
     * in whether the username or the asset is already registered elsewhere, or the same pairing
     * already exists.
     */
    public static final String USER_ALERT = "Il tuo nome utente è già registrato con almeno un altro Asset. Sei sicuro di voler continuare?";
    public static final String DEVICE_ALERT = "Questa Risorsa è già registrata con almeno un altro utente. Sei sicuro di voler continuare?";

    public static final String DEVICE_REGISTRATION = "Registrazione Risorse CrashPlan";

    /**
     * Both credential messages use "\\n" followed by a space before the sentence that asks the
     * user to contact the administrator.
     */
    public static final String AAD_CREDENTIALS_NOT_FOUND = "La configurazione AAD è incompleta.\\n Si prega di contattare il vostro Amministratore.";
    public static final String CREDENTIALS_NOT_FOUND = "Questa combinazione nome utente/password non è riconosciuta.\\n Si prega di contattare il vostro Amministratore";
    public static final String LOGIN_ALERT = "Il tuo nome utente è già registrato con lo stesso Asset. Sei sicuro di voler continuare?";
    /**
     * The first piece ends with a space, then "\\n", before the second sentence.
     */
    public static final String OPERATION_FORBIDDEN_MESSAGE = "Non hai il permesso di fare questa operazione. \\n"
	    + "Per favore contatta il tuo amministratore.";

    // Endpoint Decouple
    public static final String DEVICE_DECOUPLE = "Attività disaccoppiata";
    /**
     * This body pairs with the DEVICE_DECOUPLE title and refers to a button shown below the text.
     */
    public static final String DEVICE_DECOUPLE_MESSAGE = "Per registrare nuovamente l'Asset, clicca sul pulsante qui sotto";

    /**
     * Private Constructor
     */
    private RegistrationLiterals() {

    }
}
