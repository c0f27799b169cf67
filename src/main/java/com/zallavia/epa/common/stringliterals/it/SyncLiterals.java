/*
 * Holds Italian user-interface text for the sync screens as public static final String constants.
 * The constants are grouped into the activity history table, paging buttons, sync status labels,
 * settings labels and message boxes, and tooltip messages. Because each value is a compile-time
 * constant, the Java compiler copies it into every class that reads it, so changing a value only
 * takes effect in classes that are recompiled. The $NON-NLS-1$ markers tell Eclipse's string
 * externalization check not to flag these literals.
 */
package com.zallavia.epa.common.stringliterals.it;

/**
 * Helper class to maintain all the string localization mappings
 */
public final class SyncLiterals {

	/**
	 * The private constructor stops instances being made, so the constants are only reached
	 * through the class name.
	 */
	private SyncLiterals() {
	}

	// ------------------ACTIVITY HISTORY DIALOGUE-------------------//
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_START_TIME_COLUMN = "Ora di inizio sincronizzata"; // "Sync
																									// Started"
																									// in
																									// English
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Stato";  //$NON-NLS-1$
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_UPLOAD_COUNT_COLUMN = "Caricare";  //$NON-NLS-1$
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_DOWNLOAD_COUNT_COLUMN = "Scaricare";  //$NON-NLS-1$

	// Navigation
	public static final String FIRST_TEXT_BUTTON = "Primo"; //$NON-NLS-1$
	public static final String LAST_TEXT_BUTTON = "Ultimo";  //$NON-NLS-1$
	public static final String FIRST_BUTTON_HELP = "Clicca per vedere la prima pagina";  //$NON-NLS-1$
	public static final String LAST_BUTTON_HELP = "Clicca per vedere l'ultima pagina";  //$NON-NLS-1$
	public static final String NEXT_BUTTON_HELP = "Clicca per vedere la pagina successiva";  //$NON-NLS-1$
	public static final String PREVIOUS_BUTTON_HELP = "Clicca per vedere la pagina precedente";  //$NON-NLS-1$

	// ---------------------SYNC TAB LABELS---------------------------//
	public static final String INSYNC_LABEL = "Sincronizzato"; //$NON-NLS-1$
	/**
	 * These labels end with a colon or a dash and no trailing space, so whatever value is shown
	 * after them needs its own spacing.
	 */
	public static final String LAST_SYNC_LABEL = "Ultima sincronizzazione riuscita a:"; //$NON-NLS-1$
	public static final String FILE_UPLOADING_LABEL = "Caricamento file -";  //$NON-NLS-1$
	public static final String UPLOAD_COUNT_LABEL = "File caricati -";  //$NON-NLS-1$
	public static final String FILE_DOWNLOADING_LABEL = "Download del file -";  //$NON-NLS-1$
	public static final String DOWNLOAD_COUNT_LABEL = "File scaricati -";  //$NON-NLS-1$
	/**
	 * Stands in the sync tab for a value that has nothing to show.
	 */
	public static final String N_A = "N.A";  //$NON-NLS-1$

	// --------------------QUARANTINE---------------------------------//

	public static final String SYNC_STATUS_GROUP = "Stato di sincronizzazione";  //$NON-NLS-1$
	public static final String ACTIVITY_DETAILS_LINK = "<a>Dettagli delle attivit\u00e0 di sincronizzazione</a>";  //$NON-NLS-1$

	public static final String ACTIVITY_HISTORY_SHELL = "Sincronizzazione - Cronologia attivit\u00e0";  //$NON-NLS-1$
	/**
	 * This has the same text as LABEL_SYNC_NOW, but the two are separate constants, so editing one
	 * leaves the other unchanged.
	 */
	public static final String MANUAL_SYNC_BUTTON = "Sincronizza ora";  //$NON-NLS-1$

	public static final String QUARANTINE_FILES = "<a>Visualizza file infetti </a>";  //$NON-NLS-1$

	// ---------------------SYNC SETTINGS LABELS----------------------//
	// Labels for Sync Settings window
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_INFO_LABEL = "(Attiva la sincronizzazione automatica)"; //$NON-NLS-1$
	public static final String SETTINGS_SCREEN_SYNC_FREQUENCY_LABEL = "Intervallo di sincronizzazione:"; //$NON-NLS-1$
	public static final String AUTO_SYNC_LABEL = "Sincronizzazione automatica"; //$NON-NLS-1$
	public static final String AUTO_MEDIA_LABEL = "Caricamento automatico dei media"; //$NON-NLS-1$
	public static final String SYNC_SETTINGS_GROUP = "Impostazioni di sincronizzazione"; //$NON-NLS-1$
	public static final String MEDIA_SETTINGS_GROUP = "Impostazioni Media"; //$NON-NLS-1$
	public static final String CONFIGURE_FOLDERS_MEDIA= "Configurare"; //$NON-NLS-1$

	// Labels for pushbuttons
	public static final String SYNC_FREQUENCY_APPLY_BUTTON = "Intervallo di applicazione"; //$NON-NLS-1$
	/**
	 * The button label names the opposite of the state in the constant's name: while sync is
	 * enabled the button offers to disable it, and the reverse holds for SYNC_DISABLED_BUTTON.
	 */
	public static final String SYNC_ENABLED_BUTTON = "Disabilitare"; //$NON-NLS-1$
	public static final String SYNC_DISABLED_BUTTON = "Abilitare"; //$NON-NLS-1$
	public static final String ENABLED_TEXT_LABEL = "Abilitato"; //$NON-NLS-1$
	public static final String DISABLED_TEXT_LABEL = "Disabile"; //$NON-NLS-1$

	// Labels for Message Boxes
	public static final String SETTINGS_SAVED_TEXT_MESSAGEBOX = "Impostazioni salvate"; //$NON-NLS-1$
	public static final String SETTINGS_SAVED_MESSAGE_MESSAGEBOX = "Impostazioni di sincronizzazione aggiornate"; //$NON-NLS-1$

	public static final String SYNC_DAYS_COMBO = "Giorni";//$NON-NLS-1$
	public static final String SYNC_HOURS_COMBO = "Ore";//$NON-NLS-1$
	public static final String SYNC_MINUTES_COMBO = "Minuti";//$NON-NLS-1$

	public static final String SETTINGS_INVALID_CHOICE_TEXT_MESSAGEBOX = "Scelta Invalida"; //$NON-NLS-1$

	/**
	 * The text tells the user that a sync interval of zero is not accepted and asks for another
	 * value.
	 */
	public static final String SETTINGS_INVALID_CHOICE_MESSAGE_MESSAGEBOX = "Non puoi avere un intervallo di sincronizzazione pari a zero. Per favore seleziona un valore diverso"; //$NON-NLS-1$

	public static final String LABEL_SYNC_NOW = "Sincronizza ora"; //$NON-NLS-1$

	public static final String LABEL_CURRENTLY_SYNCING = "Attualmente sincronizzando..."; //$NON-NLS-1$

	public static final String DOWNLOAD_FAILED_TEXT_TOOLTIP = "Download fallito";  //$NON-NLS-1$
	public static final String DOWNLOAD_FAILED_MESSAGE_TOOLTIP = "Non \u00e8 stato scaricato, file non trovato."; //$NON-NLS-1$

	public static final String UPLOAD_FAILED_TEXT_TOOLTIP="Caricamento fallito";  //$NON-NLS-1$
	/**
	 * TOOLTIP1 and TOOLTIP2 are the parts of one sentence, with no spaces at their edges, so the
	 * code that builds the message must add the spaces and the file name between them.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1="Il fascicolo";  //$NON-NLS-1$
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2="Non potevano essere caricati a causa di limitazioni di spazio."; //$NON-NLS-1$

	public static final String SYNC_COMPLETE_TEXT_TOOLTIP="Sincronizzazione completata";  //$NON-NLS-1$
	/**
	 * The tooltip title and message carry the same text.
	 */
	public static final String SYNC_COMPLETE_MESSAGE_TOOLTIP="Sincronizzazione completata"; //$NON-NLS-1$

	public static final String FILE_CONFLICT_TEXT_TOOLTIP="Conflitto file rilevato";  //$NON-NLS-1$
	/**
	 * The three parts build one sentence, and the file names go in the gaps between them. None of
	 * the parts has leading or trailing spaces, so the joining code supplies the spacing.
	 */
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP1="Il fascicolo";//$NON-NLS-1$
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP2="fu rinominata in";//$NON-NLS-1$
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP3="a causa di contenuti contrastanti.";//$NON-NLS-1$

	public static final String DELETE_FAILED_TEXT_TOOLTIP="Operazione di cancellazione fallita";  //$NON-NLS-1$
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP1="Impossibile cancellare file";  //$NON-NLS-1$
	/**
	 * The second part is only the closing full stop, appended after the name that follows
	 * DELETE_FAILED_MESSAGE_TOOLTIP1.
	 */
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP2=".";  //$NON-NLS-1$
}
