/*
 * Holds Spanish text for the sync status panel, the paged activity-history table, the sync and
 * media settings, and tray notifications, as constants on a final class that cannot be
 * instantiated. Each field is a compile-time constant, so classes that read it hold a copy and
 * must be recompiled to see an edit. Several tray messages are split into numbered pieces with no
 * spaces at their ends, so the file names between them and any spacing must come from the code
 * that joins them.
 */
package com.zallavia.epa.common.stringliterals.es;

public final class SyncLiterals {
	/**
	 * Private constructor: with the final class it keeps this type a holder of static text only.
	 */
	private SyncLiterals() {

		
	}
	
	
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_START_TIME_COLUMN = "Hora de inicio de la sincronización";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Estado";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_UPLOAD_COUNT_COLUMN = "Subir";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_DOWNLOAD_COUNT_COLUMN = "Descargar";

	public static final String FIRST_TEXT_BUTTON = "Primero";

	public static final String LAST_TEXT_BUTTON = "Último";

	public static final String FIRST_BUTTON_HELP = "Haz clic para ver la primera página";

	public static final String LAST_BUTTON_HELP = "Haz clic para ver la última página";

	public static final String NEXT_BUTTON_HELP = "Haz clic para ver la siguiente página";

	public static final String PREVIOUS_BUTTON_HELP = "Haz clic para ver la página anterior";

	public static final String INSYNC_LABEL = "Sincronizado";

	public static final String LAST_SYNC_LABEL = "Última sincronización exitosa en:";

	/**
	 * These labels end in " -" with no trailing space, so appending a count directly, for example
	 * 12 to "Archivos subidos -", gives "Archivos subidos -12" unless the caller adds a space.
	 */
	public static final String FILE_UPLOADING_LABEL = "Subida de archivos -";

	public static final String UPLOAD_COUNT_LABEL = "Archivos subidos -";

	public static final String FILE_DOWNLOADING_LABEL = "Descarga de archivos -";
	public static final String DOWNLOAD_COUNT_LABEL = "Archivos descargados -";

	public static final String N_A = "N.A";

	public static final String SYNC_STATUS_GROUP = "Estado de sincronización";
	
	public static final String ACTIVITY_DETAILS_LINK = "<a>Detalles de la actividad de sincronización</a>";

	public static final String ACTIVITY_HISTORY_SHELL = "Sincronización - Historial de actividades";
	public static final String MANUAL_SYNC_BUTTON = "Sincroniza ahora";

	public static final String QUARANTINE_FILES = "<a>Ver archivos infectados </a>";

	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_INFO_LABEL = "(Activa la sincronización automática)";

	public static final String SETTINGS_SCREEN_SYNC_FREQUENCY_LABEL = "Intervalo de sincronización:";
	
	public static final String AUTO_SYNC_LABEL = "Sincronización automática";

	public static final String AUTO_MEDIA_LABEL = "Subida automática de medios";
	public static final String SYNC_SETTINGS_GROUP = "Configuración de sincronización";
	
	public static final String MEDIA_SETTINGS_GROUP = "Configuración de medios";

	public static final String CONFIGURE_FOLDERS_MEDIA ="Configurar";
	public static final String SYNC_FREQUENCY_APPLY_BUTTON = "Intervalo de Aplicación";

	/**
	 * The text of each button names the opposite of the state in its constant name, "Inutilizar"
	 * (disable) for SYNC_ENABLED_BUTTON and "Habilitar" (enable) for SYNC_DISABLED_BUTTON, while
	 * ENABLED_TEXT_LABEL and DISABLED_TEXT_LABEL below state the current state directly.
	 */
	public static final String SYNC_ENABLED_BUTTON = "Inutilizar";
	public static final String SYNC_DISABLED_BUTTON = "Habilitar";

	public static final String ENABLED_TEXT_LABEL = "Habilitado";

	public static final String DISABLED_TEXT_LABEL = "Deshabilitado";

	public static final String SETTINGS_SAVED_TEXT_MESSAGEBOX = "Ajustes guardados";

	public static final String SETTINGS_SAVED_MESSAGE_MESSAGEBOX = "Configuración de sincronización actualizada";
	
	public static final String SYNC_DAYS_COMBO = "Días";
	public static final String SYNC_HOURS_COMBO = "Horas";
	public static final String SYNC_MINUTES_COMBO = "Minutos";

	public static final String SETTINGS_INVALID_CHOICE_TEXT_MESSAGEBOX = "Elección inválida";
	
	/**
	 * States that a zero interval is not allowed; this class holds only the wording, and no check
	 * of the interval lives here.
	 */
	public static final String SETTINGS_INVALID_CHOICE_MESSAGE_MESSAGEBOX = "No puedes tener un intervalo de sincronización de cero. Por favor, selecciona un valor diferente";

	/**
	 * Same literal as MANUAL_SYNC_BUTTON, so both are one interned String; editing only one of
	 * them separates them.
	 */
	public static final String LABEL_SYNC_NOW = "Sincroniza ahora";
	public static final String LABEL_CURRENTLY_SYNCING = "Sincronizando actualmente...";

	//Properties constants
	//traybar properties
	public static final String DOWNLOAD_FAILED_TEXT_TOOLTIP = "Descarga fallida";
	public static final String DOWNLOAD_FAILED_MESSAGE_TOOLTIP = "No se pudo descargar, archivo no encontrado.";

	public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Fallido en la subida";
	/**
	 * Shares the literal "El expediente" with FILE_CONFLICT_MESSAGE_TOOLTIP1, so the two are one
	 * interned String; neither piece has spaces at its ends, so a result such as TOOLTIP1 + " " +
	 * name + " " + TOOLTIP2 needs those spaces from the caller.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "El expediente";
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "No se pudo subir por falta de espacio.";

	public static final String SYNC_COMPLETE_TEXT_TOOLTIP = "Sincronización completada";
	/**
	 * Caption and body hold the same literal, so this notification shows the same words twice, and
	 * the two constants are one interned String.
	 */
	public static final String SYNC_COMPLETE_MESSAGE_TOOLTIP = "Sincronización completada";

	public static final String FILE_CONFLICT_TEXT_TOOLTIP = "Conflicto de archivos detectado";
	/**
	 * Three pieces leave two gaps, one on each side of TOOLTIP2, for the values the joining code
	 * inserts; as with the upload pieces, no piece has spaces at its ends.
	 */
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP1 = "El expediente";
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP2 = "fue renombrado como";
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP3 = "debido a contenido contradictorio.";
	
	public static final String DELETE_FAILED_TEXT_TOOLTIP = "Operación de eliminación fallida";
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP1 = "No se puede eliminar el archivo";
	/**
	 * Holds only a period, which closes the sentence that TOOLTIP1 opens once a file name is
	 * placed between them.
	 */
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP2 = ".";
	
}
