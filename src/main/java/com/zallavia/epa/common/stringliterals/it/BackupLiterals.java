/*
 * Holds the Italian text for the backup and restore screens as public static final String
 * constants. It also holds a few values that are not Italian text: a date pattern, file names,
 * option keys and numeric status codes stored as strings. The class has no state or behaviour, and
 * callers read the fields directly. Several messages are split into parts that a caller joins
 * around a folder or file name, so the spaces and punctuation at the edges of each part decide how
 * the joined sentence reads.
 */
package com.zallavia.epa.common.stringliterals.it;

/**
 * Each field is a static final String set from a constant expression, so Java treats it as a
 * compile-time constant and copies its value into every class that reads it. After changing a
 * value here, the classes that use it must be recompiled too, or they keep showing the old text.
 */
public final class BackupLiterals {

	/**
	 * The private constructor, together with the final class, means no instance or subclass can be
	 * made. Every field is reached as BackupLiterals.NAME.
	 */
	private BackupLiterals() {
	}

	/**************************************************************** Strings related to Backup starts here *******************************************************************************************************************/

	public static final String BACKUP_LIST = "Elenco di riserva";
	public static final String FOLDERS_TO_SCAN_LABEL = "Cartelle da scansionare per il backup";
	public static final String SELECT_FOLDERS_TO_BACKUP_LABEL = "Seleziona le cartelle da Backup";
	public static final String SELECTED_FOLDERS_TABLECOLUMN = "Cartelle selezionate";
	public static final String LAST_BACKUP_TIME_TABLECOLUMN = "Ultimo tempo di backup";
	public static final String SELECT_FOLDERS_TO_BACKUP_SHELL = "Seleziona le cartelle da fare in backup";
	public static final String APPLY_BUTTON = "Applicare";
	public static final String RESTORE_CLOSE_BUTTON = "Chiudere";
	public static final String SAVE_BUTTON = "Salvare";
	public static final String RESELECT_BACKUP_LIST_BUTTON = "Riseleziona la lista di backup";
	public static final String FAILED_TO_ADD_MESSAGEBOX = "Non è riuscito ad aggiungere cartelle/e";
	public static final String ROOT_FOLDER_ERROR_MESSAGEBOX = "Le cartelle radice non sono fonti di backup valide. Per favore, scegli una cartella diversa.";
	/**
	 * This is the short title that goes with SERVER_UNREACHABLE_MESSAGEBOX on the next line, which
	 * holds the full sentence. The same title and body split shows up later in pairs such as
	 * NO_DEVICE_SELECTED_TEXT_MESSAGEBOX and NO_DEVICE_SELECTED_MESSAGE_MESSAGEBOX.
	 */
	public static final String SERVER_UNREACHABLE_MESSAGEBOX_TEXT = "Server irraggiungibile";
	public static final String SERVER_UNREACHABLE_MESSAGEBOX = "Server non raggiungibile, riprova più tardi";
	/**
	 * Part one ends with an opening quote and part two begins with the closing quote, so a folder
	 * name placed between them comes out quoted. For example, part one + "Docs" + part two reads
	 * "...con il nome 'Docs' esiste già, ...". Neither part has a space next to the quote, so the
	 * name sits right against the quotes.
	 */
	public static final String SAME_FOLDER_NAME_MESSAGEBOX1 = "Backup di una cartella con il nome '";
	public static final String SAME_FOLDER_NAME_MESSAGEBOX2 = "' esiste già, per favore scegli una cartella diversa.";
	public static final String CANCEL_BUTTON = "Annulla";
	public static final String RESTORE_INFO_MESSAGEBOX_TITLE = "Avvertimento!";
	/**
	 * The embedded \n characters split the warning over three lines wherever the text is shown as
	 * is. The + joins string literals only, so the whole value is still one compile-time constant.
	 */
	public static final String RESTORE_INFO_MESSAGEBOX_TEXT = "Questa operazione può richiedere un po' di tempo, a seconda della quantità di dati ripristinati.\n"
			+ "Si prega di assicurarsi che il sistema sia collegato a una fonte di alimentazione e che non vada in sospensione o ibernazione durante questo periodo.  \n" + "Per recuperare dati critici più velocemente, potresti considerare di fare più ripristini di set di file più piccoli.";
	public static final String DEVICE_CREDENTIALS_WARNING = "Le credenziali del dispositivo sono scadute, per favore registra nuovamente il dispositivo.";
	public static final String AUTHORIZTION_FAILED = "Autorizzazione fallita";
	public static final String IMAGE_REMOVE_FOLDER = "Clicca qui per rimuovere la cartella selezionata dalla tua lista di backup.";
	public static final String IMAGE_ADD_FOLDER = "Clicca qui per aggiungere la cartella selezionata alla tua lista di backup.";
	public static final String SELECT_FOLDER_SUBFOLDER_LABEL = "Seleziona una cartella e clicca su aggiungi per includere la cartella per il backup. Fai doppio clic su qualsiasi cartella per visualizzare le sue sottocartelle.";
	public static final String MY_COMPUTER_LABEL = "Il mio computer";
	public static final String SELECTED_FOLDERS_LABEL = "Cartelle selezionate";
	public static final String NEW_COLUMN_TABLECOLUMN = "Nuova colonna";
	public static final String SELECT_FOLDER_MESSAGEBOX = "Per favore, seleziona una cartella e riprova";
	public static final String NO_FOLDER_SELECTED_MESSAGEBOX = "Nessuna cartella selezionata";
	public static final String ROOT_FOLDER_NOT_ALLOWED_ERROR_MESSAGEBOX = "Le cartelle radice non sono permesse per il backup.";
	public static final String INVALID_SELECTION_MESSAGEBOX = "Selezione invalida";
	/**
	 * These three parts are meant to surround two folder names. Parts one and two have no leading
	 * or trailing spaces, so the joining code must add them. Joining part one, " A ", part two,
	 * "B" and part three gives "Sottocartella di A esiste già, rimuovi la cartella(B) prima.".
	 * Part two ends with the opening bracket and part three starts with the closing one.
	 */
	public static final String SUB_FOLDER_NAME_MESSAGEBOX1 = "Sottocartella di";
	public static final String SUB_FOLDER_NAME_MESSAGEBOX2 = "esiste già, rimuovi la cartella(";
	public static final String SUB_FOLDER_NAME_MESSAGEBOX3 = ") prima.";
	public static final String FOLDER_ALREADY_ADDED_MESSAGEBOX = "Cartella già aggiunta per Backup";
	public static final String FOLDER_ALREADY_EXISTS_MESSAGEBOX = "La cartella esiste già";
	public static final String PARENT_FOLDER_ALREADY_ADDED_MESSAGEBOX = "La cartella attuale o una delle sue cartelle genitori sembra già essere stata selezionata per il backup.";
	/**
	 * This text is close to FAILED_TO_ADD_MESSAGEBOX above, but the two are separate constants, so
	 * editing one leaves the other unchanged.
	 */
	public static final String FAILED_TO_ADD_FOLDER_MESSAGEBOX = "Non sono riuscito ad aggiungere cartelle";
	public static final String FAILED_TO_ADD_FOLDERS_TITLE = "Conflitto rilevato";
	/**
	 * In a Java string literal, \' is the same as a plain apostrophe, so the escape does not
	 * appear in the shown text. The same holds for every \' further down.
	 */
	public static final String FAILED_TO_ADD_FOLDER_MESSAGE = "È stato rilevato un conflitto tra i nomi delle cartelle selezionate durante l\'aggiunta delle cartelle selezionate.\n"
			+ "Si prega di assicurarsi che i nomi delle cartelle selezionate siano unici." ;
	public static final String SERVER_UNREACHABLE_CONNECTION_MESSAGEBOX = "Non riesco a connettersi al server. Controlla la connessione di rete e riprova. Se il problema persiste, contatta il tuo Amministratore.";
	public static final String BACKUP_MANAGER_SHELL = "Responsabile di Backup";
	public static final String SELECTED_FODLERS_TOOLTIP = "L\'elenco delle cartelle selezionate per il Backup";
	public static final String FAILED_TO_REMOVE_FOLDER_MESSAGEBOX = "Questa è una cartella predefinita aggiunta dal tuo Amministratore e non può essere rimossa.";
	/**
	 * This message and NETWORK_CONNECTION_ERROR_MESSAGE1 are two sentences that can be shown
	 * together or apart. The first ends with a full stop and no trailing space, so a caller that
	 * joins them must put a space or line break between them.
	 */
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE = "Ripristino abortito.  Controlla la connessione di rete e riprova.";
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE1 = "Se il problema persiste, contatta il tuo Amministratore.";

	public static final String BACKUP_SETTINGS_GROUP = "Impostazioni di backup";
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_TOOLTIP = "Questo sincronizzerà le cartelle selezionate con il resto dei tuoi dispositivi configurati con BluSync";
	public static final String AUTOMATIC_BACKUP_LABEL = "Backup automatico";
	public static final String TURNON_AUTOMATIC_BACKUP_LABEL = "(Attiva il backup automatico)";
	public static final String BACKUP_FREQUENCY_LABEL = "Intervallo di riserva:";
	public static final String APPLY_CHANGES_BUTTON = "Intervallo di applicazione";
	public static final String CONFIGURE_FODLERS_BUTTON = "Configura le cartelle per il backup";
	public static final String RESTORE_BACKEDUP_BUTTON = "Ripristina dispositivo con backup";
	public static final String RESTORE_BACKUP = "Ripristina il backup";
	public static final String SETTINGS_SAVED_MESSAGEBOX = "Impostazioni salvate";
	public static final String SETTINGS_UPDATED_MESSAGEBOX = "Impostazioni di backup aggiornate";
	/**
	 * The Italian verb here means disable, while DISABLED_BUTTON holds the verb for enable. Each
	 * button text therefore names the opposite of the state in its constant name, unlike
	 * ENABLED_TEXT_LABEL and DISABLED_TEXT_LABEL, which name the state itself.
	 */
	public static final String ENABLED_BUTTON = "Disabilitare";


	public static final String DISABLED_BUTTON = "Abilitare";
	public static final String ENABLED_TEXT_LABEL = "Abilitato";
	public static final String DISABLED_TEXT_LABEL = "Disabile";
	public static final String BACKUP_PROGRESS_GROUP = "Dettagli di riserva";
	public static final String BACKUP_INPROGRESS_LABEL = "Backup in corso";
	public static final String INITIATE_BACKUP_LABEL = "Clicca su Avvia per avviare il backup";
	/**
	 * The escaped apostrophe gives the same text as a plain one, so the message ends in "un po' di
	 * tempo.".
	 */
	public static final String BACKUP_INPROGRESS_CONNECTING_SERVER_LABEL = "Sto cercando di connettermi al server. Potrebbe volerci un po\' di tempo.";
	public static final String LAST_BACKUP_TIME_LABEL = "Ultimo backup riuscito a:";
	public static final String FILE_BEING_BACKEDUP_LABEL = "File in backup:";
	public static final String INITIATE_BACKUP_BUTTON = "Avvia il backup";

	public static final String BACKUP_ACTIVITY_HISTORY_SHELL = "Backup - Storia delle attività";

	/**************************************************************** Strings related to Restore above Starts here *******************************************************************************************************************/

	public static final String RESTORE_FROM_GROUP = "Seleziona l\'Asset da ripristinare";
	public static final String SELECT_FOLDER_GROUP = "Seleziona la cartella di destinazione";
	public static final String RESTORE_SELECT_FOLDER_FROM_GROUP = "Seleziona una cartella o un file da ripristinare";
	public static final String SELECT_FOLDER_BUTTON = "Seleziona cartella";
	public static final String RESTORE_BUTTON = "Restaurare";
	public static final String ZALLAVIA_TEXT_DIRECTORYDIALOG = "CrashPlan";
	public static final String ZALLAVIA_MESSAGE_DIRECTORYDIALOG = "Seleziona la directory in cui vuoi ripristinare";
	public static final String RESTORE_STATUS_LABEL = "Clicca su Ripristina per iniziare il restauro";
	public static final String NO_DEVICE_SELECTED_TEXT_MESSAGEBOX = "Nessun dispositivo selezionato";
	public static final String NO_DEVICE_SELECTED_MESSAGE_MESSAGEBOX = "Nessun oggetto selezionato per il Ripristino. Per favore, aggiungi e prova Ripristina.";
	public static final String NO_FOLDER_SELECTED_TEXT_MESSAGEBOX = "Nessuna cartella selezionata";
	public static final String NO_FOLDER_SELECTED_MESSAGE_MESSAGEBOX = "Seleziona una cartella in cui ripristinare";
	public static final String INVALID_PATH_TEXT_MESSAGEBOX = "Errore";
	public static final String INVALID_PATH_MESSAGE_MESSAGEBOX = "Il percorso selezionato non è una cartella valida";
	public static final String FOLDER_NOT_EMPTY_TEXT_MESSAGEBOX = "La cartella non è vuota";
	public static final String FOLDER_NOT_EMPTY_MESSAGE_MESSAGEBOX = "La cartella di destinazione non è vuota. Si prega di notare che qualsiasi file con lo stesso nome verrà sovrascritto.";
	/**
	 * This value starts with an underscore, unlike the display texts around it. A change here
	 * alters the exact characters that callers receive.
	 */
	public static final String REPLACE_WITH = "_GUIDA";
	public static final String RESTORATION_INPROGRESS_LABEL = "Restauro in corso";
	public static final String CLICK_RESTORE_LABEL = "Clicca su Ripristina per iniziare il restauro";
	public static final String FILE_BEING_RESTORED_LABEL = "File in fase di ripristino:";
	public static final String RESTORE_SUCCESSFULL = "Restauro con successo";
	/**
	 * The text ends with a dash and no trailing space, so anything appended right after it is
	 * glued to the dash unless the caller adds a space.
	 */
	public static final String RESTORE_UNSUCCESSFULL = "Restauro completato -";
	public static final String RESTORE_LOADING_DEVICES = "Informazioni di caricamento";
	public static final String RESTORE_NO_FILES = "Nessun file ripristinato.";
	public static final String RESTORE_FROM_DEVICE_HELP = "Clicca su un Asset per selezionare tutti i dati sul dispositivo da ripristinare";
	public static final String RESTORE_FROM_DEVICE_HELP_1 = "Fai doppio clic su un Asset per approfondire e selezionare una cartella o un file specifico al suo interno.";
	public static final String RESTORE_FROM_FOLDER_HELP_1 = "Selezionando una cartella, si ripristinano tutte le sottocartelle e i file sottostanti.";
	public static final String RESTORE_TO_DESTINATION_FOLDER_HELP = "I dati ripristinati verranno scaricati in questa cartella";
	public static final String DEVICE_LIST_EMPTY_MESSAGE = "Non c\'è alcun dispositivo salvato per l\'utente";
	public static final String DEVICE_LIST_EMPTY_TEXT = "La lista dei dispositivi è vuota";
	public static final String RESTORE_TOKEN_EXPIRED = "Errore durante il ripristino. Token scaduto";
	public static final String RESTORE_DISKSPACE_ALERT = "Allarme ripristino";
	public static final String SELECT_FOLDER_TO_RESTORE = "Seleziona Asset/Cartella per ripristinare";

	public static final String RESTORE_IN_PROGRESS = "Restauro in corso";
	public static final String RESTORE_ALL_VERSIONS = "Ripristina tutte le versioni";
	public static final String RESTORE_DISKSPACE_ALERT_MESSAGE = "Selezionare tutte le versioni può richiedere un lungo ripristino e occupare molto spazio sul disco rigido. \n" + "Assicurati che ci sia abbastanza spazio su disco disponibile.";
	public static final String RESTORE_FOLDER_FILE_COLUMN_NAME = "Cartelle/File";
	/**
	 * The column title fixes the unit as kilobytes, so values shown in this column need to be in
	 * that unit for the header to match them.
	 */
	public static final String RESTORE_SIZE_COLUMN_NAME = "Dimensione (KB)";
	public static final String RESTORE_MODIFIED_TIME_COLUMN_NAME = "Tempo Modificato";
	public static final String RESTORE_VERSION_COLUMN_NAME = "Versioni";
	public static final String LICENSE_EXPIRED_MESSAGE = "La patente è scaduta.  Si prega di contattare il vostro Amministratore.";
	public static final String DEVICE_BLOCKED_MESSAGE = "Dispositivo utente bloccato.";
	public static final String SESSION_EXPIRED_MESSAGE = "Sessione utente scaduta.";

	public static final String RESTORE_DEVICE_COLUMN = "Bene";
	public static final String RESTORE_USER_NAME_COLUMN = "Nome utente";
	public static final String RESTORE_INPLACE = "Restauro in loco";
	public static final String RESTORE_INPLACE_ALERT = "Selezionando questa opzione, i file potrebbero essere ripristinati dal punto in cui il backup era avvenuto originariamente. Vuoi continuare?";
	public static final String RESTORE_INPLACE_HELP = "Il ripristino in loco può sostituire la destinazione originale del file da dove è stato fatto il backup.";

	/**
	 * The two parts enclose a folder path in round brackets: part one + "X" + part two gives
	 * "...obbligatorio (X)non poteva essere creato". Part two has no space after the closing
	 * bracket, so any space there has to come from the joining code.
	 */
	public static final String DELETED_DRIVES_ALERT1 = "Un percorso di cartella obbligatorio (";
	public static final String DELETED_DRIVES_ALERT2 = ")non poteva essere creato";
	public static final String WHAT_IS_INPLACERESTORE = "Cos\'è il ripristino in situazione?";
	public static final String WHAT_IS_RESTORE_All_VERSIONS = "Cos\'è Restore All Versions?";
	public static final String INPLACE_RESTORE_COMPATIBILITY_ALERT = "Incompatibilità InplaceRestore";
	public static final String INPLACE_RESTORE_COMPATIBILITY_MESSAGE = "Inplace Restore non può essere selezionato, problema di incompatibilità";
	public static final String POINTPLACE_RESTSORE = "Ripristina i dati prima";
	public static final String SELECT_DATE = "Seleziona data...";
	/**
	 * This is a java.text.SimpleDateFormat pattern, not display text. MMM is an abbreviated month
	 * name that depends on the formatter's locale, dd is a two-digit day, yyyy a four-digit year,
	 * and HH:mm a 24-hour time with minutes. Changing it changes how dates are both formatted and
	 * parsed wherever this pattern is used.
	 */
	public static final String SIMPLE_DATE_FORMAT = "MMM dd, yyyy HH:mm";
	public static final String BUTTON_OK = "OK";
	public static final String POININTIME_RESTORE_ALERT = "La data di ripristino non dovrebbe essere vuota, per favore seleziona data";
	public static final String RESTORE_ALLVERSIONS_HELP = "Ripristina tutte le versioni ripristinerà tutte le versioni del file";
	public static final String DATE_PICKER = "Selezionatore di date";
	public static final String DATE_PICKER_ERROR_MESSAGE = "Per favore, seleziona una data valida";
	/**
	 * Unlike its neighbours, this value is not Italian. It reads as a field or column key rather
	 * than screen text, so translating it would change the value that callers compare or send.
	 */
	public static final String DEFAULT_SORTING = "FilePath";
	public static final String SUSPEND_BACKUP = "Impedire un nuovo backup durante questo ripristino";
	public static final String THREADS_COUNT = "Conteggio dei thread";
	public static final String INCLUDE_DELETED_FILES = "Includere file cancellati";
	public static final String OVERWRITE_NEWER_FILES = "Sovrascrive file più recenti";
	public static final String THREADS_COUNT_TEXT = "Il conteggio dei thread è vuoto";
	public static final String THREADS_COUNT_MESSAGE = "Per favore inserisci il numero di thread da restaurare";

	/**
	 * These labels belong to the find dialog: the search directions, the option group names, the
	 * two match options and the dialog's buttons.
	 */
	public static final String SEARCH_DIR_UP = "Su";
	public static final String SEARCH_DIR_DOWN = "Giù";
	public static final String SEARCH_LABEL_DIRECTION = "Direzione";
	public static final String SEARCH_LABEL_OPTIONS = "Opzioni";
	public static final String SEARCH_RADIO_CASE_SENSITIVE = "Distinzione tra maiuscole e minuscole";
	public static final String SEARCH_RADIO_WHOLE_WORD = "Parola intera";
	public static final String SEARCH_BUTTON_FIND = "Trovare";
	/**
	 * This has the same text as CANCEL_BUTTON but is a separate constant. Changing one leaves the
	 * other's text as it is.
	 */
	public static final String SEARCH_BUTTON_CANCEL = "Annulla";
	public static final String RESTORABLESIZE = "Calcola la dimensione ripristinabile";

	/**
	 * Like PRE_BACKUP and PULL_AGENTLOGS below, this is an untranslated identifier-like value, not
	 * Italian text. It is kept as is, because code may match it exactly.
	 */
	public static final String BACKUP_UPLOAD = "BackupUpload";
	public static final String CLOUD_DISKSPACE_FULL_TEXT_TOOLTIP = "Spazio cloud su disco pieno";
	public static final String CLOUD_DISKSPACE_FULL_MESSAGE_TOOLTIP = "Il tuo abbonamento CrashPlan ha raggiunto il limite massimo di archiviazione.";
	public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Caricamento fallito";
	/**
	 * The two parts surround a file name, and neither has a space at the join. Part one + " a.txt
	 * " + part two gives "Il fascicolo a.txt Non poteva...". Part two starts with a capital
	 * letter, so it also reads naturally as a sentence on its own.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "Il fascicolo";
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "Non poteva essere caricato a causa della mancanza di spazio su disco sul server.";
	public static final String FOLDER_NOT_EXISTS_MESSAGE_TOOLTIP = "La cartella o il disco di follower non esistono";

	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Stato";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_COUNT_COLUMN = "Conteggio dei caricamenti";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_START_TIME_COLUMN = "Orario di inizio riserva";
	/**
	 * The <a> and </a> tags surround the whole sentence, so a widget that reads this markup shows
	 * all of it as one clickable link. Removing the tags would show the text as plain words.
	 */
	public static final String ACTIVITY_DETAILS_LINK = "<a>Dettagli dell\'attività di backup</a>";

	public static final String REMOVE = "Togliere";
	public static final String ADD = "Aggiungere";

	public static final String USERLIMIT_EXCEEDED = "Limite di utilizzo superato";
	public static final String USERLIMIT_EXCEEDED_TOOLTIP1 = "Il limite di spazio di archiviazione per il backup è stato raggiunto";
	/**
	 * Status codes are kept as strings, not ints, so a match needs String.equals, not ==. A
	 * numeric code must be turned into text first: String.valueOf(909) equals
	 * NETWORK_ERROR_WHILE_BKUP_CODE, while the int 909 itself is never equal to it.
	 */
	public static final String NETWORK_ERROR_WHILE_BKUP_CODE ="909";
	public static final String USER_EXIT_WHILE_BKUP_CODE ="911";
	public static final String MACHINE_UTIL_EXCEED_BKUP_CODE ="912";
	public static final String CHUNK_FOLDER_NAME = "PEZZO";
	public static final String SERVER_ERROR_BKUP_FAIL_CODE ="2304";
	public static final String USER_FORCED_STOP_BKUP_CODE ="1992";
	public static final String USER_LIMIT_EXCEED_BKUP_CODE ="1981";
	public static final String SERVER_OVERLOAD_ERROR_CODE ="1996";
	/**
	 * This holds the same text as DECOUPLED_WHILE_BACKUP_CODE further down. A received "913"
	 * therefore equals both constants, and the code that checks them cannot tell the two names
	 * apart by value.
	 */
	public static final String NETWORK_ERROR_BKUP_DEFERRED_CODE ="913";
public static final String USER_FORCED_HARD_STOP_BKUP_CODE ="1207";

	/**
	 * These values, with USER_FORCED_HARD_STOP_BKUP_CODE just above, run from 1207 to 1211 in
	 * steps of one. Each is a separate string, so they are compared one by one and not as a
	 * numeric range.
	 */
	public static final String ADMIN_FORCED_STOP_BACKUP = "1208";
	public static final String ADMIN_FORCED_HARD_STOP_BKUP_CODE ="1209";
	public static final String PRE_BACKUP_COMMAND_FAILED = "1210";
	public static final String PRE_SCAN_COMMAND_FAILED = "1211";
/**
 * This has the same value as NETWORK_ERROR_BKUP_DEFERRED_CODE, so an equality check against either
 * constant succeeds for the same input.
 */
public static final String DECOUPLED_WHILE_BACKUP_CODE ="913";
public static final String BACKUP_TARGET_NOT_ASSIGNED ="543";

/**
 * This is one of the shorter codes, alongside 543 and 909 to 913. A string holding the code with
 * padding, such as " 405", would not equal it.
 */
public static final String MC_UPLOAD_LIMIT_REACHED_CODE ="405";

        public static final String NO_BACKUP_SCHEDULES_STOP_BACKUP = "1215";

    public static final String NETWORKS_STOP_BACKUP = "1216";
	/**
	 * These are title and body pairs for status tooltips: a short title, followed by one or more
	 * lines that end in _1 holding the longer explanation.
	 */
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP = "Utilità della macchina superate";
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP_1 = "L\'utilizzo della tua macchina ha superato i limiti stabiliti nella polizza";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP = "Privacy Gateway non trovato";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP_1 = "Impossibile connettersi al server.";
	public static final String USER_STORAGE_EXCEED_TOOLTIP_1 = "Il limite di spazio di stoccaggio è stato raggiunto. Si prega di contattare il vostro Amministratore.";

	public static final String NETWORK_DRIVE = "Network Drive";
	/**
	 * These are labels for kinds of drive. ALL_DRIVES_SELECTED is in capitals, and code that
	 * compares a selection against it gets an exact, case-sensitive match.
	 */
	public static final String EXTERNAL_DRIVE ="Disco rimovibile";
	public static final String CD_DRIVE="Unità CD";
	public static final String ALL_DRIVES_SELECTED = "TUTTO";
	public static final String LOCAL_DRIVE = "Disco locale";
	public static final String PRE_BACKUP = "PreBackup";
	/**
	 * This is a single-character value. String.equals is case-sensitive, so "F".equals("f") is
	 * false and only the capital letter matches.
	 */
	public static final String FULL_BACKUP ="F";


	public static final String SERVICE_UNAVAILABLE_TEXT = "Servizio non disponibile";
	public static final String SERVICE_UNAVAILABLE_MESSAGEBOX = "Servizio non disponibile, riprova più tardi";

	public static final String PAUSE_BACKUP="Pausa il backup";
	public static final String STOP_BACKUP="Ferma il backup";
	public static final String PAUSING_BACKUP="Pausa di rinforzi...";
	public static final String STOPPING_BACKUP="Fermare i rinforzi...";
	public static final String STOP_BACKUP_WARNING="Hai scelto di fermare il backup attuale\nSei sicuro?";
	/**
	 * These two values are file names, with .csv and .zip extensions. Renaming them changes the
	 * files that the code reading these constants writes or looks for.
	 */
	public static final String FAILED_FILES_LOG="failedFile.csv";
	public static final String FAILED_FILES_LOG_Zip="failedFilesLogs.zip";
	public static final String NOTE_FOR_DATE_FORMAT="Nota: Il formato della data dovrebbe essere MMM DD, SÌAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";
	/**
	 * The value is identical to the constant's own name, which suggests it is used as a key, not
	 * shown to the user.
	 */
	public static final String PULL_AGENTLOGS="PULL_AGENTLOGS";
	public static final String REFRESH="Aggiornare";
	/**
	 * The add text ends with an arrow pointing right, and both remove texts begin with an arrow
	 * pointing left. The arrows are part of the strings themselves.
	 */
	public static final String ADD_BUTTON="ADD->";
	public static final String REMOVE_BUTTON="<-RIMUOVERE";
    public static final String REMOVE_ALL="<-RIMUOVERE TUTTO";
	public static final String RESTORE_SELECTION_ERROR="Un asset non può essere mescolato con file o cartelle";
	/**
	 * This is the title that goes with RESTORE_CONFIRMAGTION_MESSAGE on the next line, which holds
	 * the body text for the same box.
	 */
	public static final String RESTORE_CONFIRMAGTION="Conferma del ripristino";
   public static final String RESTORE_CONFIRMAGTION_MESSAGE="Un altro Asset è già stato selezionato. Per favore, rimuovi e riprova.";
   public static final String AGENT="Agente";
   public static final String PORTAL="Portale";
   /**
    * This holds the same value as ACCESS_DENIED_DURING_BKP on the next line, so "1212" matches
    * both constants whichever one the checking code uses.
    */
   public static final String BACKUP_FOLDERS_NOT_ACCESSIBLE = "1212";
   public static final String ACCESS_DENIED_DURING_BKP = "1212";
   public static final String METERED_NETWORK = "Rete Misurata";
   public static final String METERED_NETWORK_WARNING = "Modifiche salvate con successo";
   /**
    * These texts describe particular failures while reading files. ONEDRIVE_EXCEPTION and
    * ONEDRIVE_EXCEPTION1 hold different messages, so each can be changed without touching the
    * other.
    */
   public static final String ONEDRIVE_EXCEPTION = "Il provider di file cloud non è in esecuzione";
   public static final String ICLOUD_EXCEPTION = "Blocco delle risorse evitato";
   public static final String ONEDRIVE_EXCEPTION1 = "L\'operazione cloud non è supportata su un volume di sola lettura";
   public static final String BITLOCKER_EXCEPTION = "Crittografia dei dischi BitLocker";
}
