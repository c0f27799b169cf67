/*
 * Holds the Spanish display strings for the backup and restore screens as public static final
 * String constants, grouped by the screen or routine that shows them. Alongside the wording it
 * also keeps values that are not prose: numeric status codes held as text, file names, a date
 * pattern, a sort key and short markers. Every field is a compile-time constant, so Java copies
 * each value into the classes that read it, and an edited value only takes effect there once those
 * classes are recompiled. Some messages are split into numbered fragments that a caller joins
 * around a runtime value.
 */
package com.zallavia.epa.common.stringliterals.es;

/**
 * Declared final with a private constructor, so it can neither be subclassed nor instantiated; its
 * only role is to hold static constants that are read by name.
 */
public final class BackupLiterals {

	/* Start BackupManagerShell */
	public static final String BACKUP_LIST = "Lista de Reserva";
	/**
	 * Labels, column headers, button captions and message box texts for the folder selection
	 * shell; plain UI wording, so the values can be reworded without affecting program logic.
	 */
	public static final String FOLDERS_TO_SCAN_LABEL = "Carpetas que deben escanearse para copia de seguridad";
	public static final String SELECT_FOLDERS_TO_BACKUP_LABEL = "Selecciona las carpetas para hacer Copia de seguridad";
	public static final String SELECTED_FOLDERS_TABLECOLUMN = "Carpetas seleccionadas";
	public static final String LAST_BACKUP_TIME_TABLECOLUMN = "Último tiempo de respaldo";
	public static final String SELECT_FOLDERS_TO_BACKUP_SHELL = "Seleccionar carpetas para hacer copia de seguridad";
	public static final String APPLY_BUTTON = "Aplicar";
	/**
	 * Button caption shared by the selection and restore dialogs; its value is the ordinary close
	 * wording even though the name mentions restore.
	 */
	public static final String RESTORE_CLOSE_BUTTON = "Cerrar";
	public static final String SAVE_BUTTON = "Salvar";
	public static final String RESELECT_BACKUP_LIST_BUTTON = "Reseleccionar la lista de copias de seguridad";
	public static final String FAILED_TO_ADD_MESSAGEBOX = "No se ha conseguido añadir carpeta(s)";
	/**
	 * Message body for a refused root folder; it is a full sentence that is shown on its own,
	 * unlike the fragment pairs below that need a value inserted.
	 */
	public static final String ROOT_FOLDER_ERROR_MESSAGEBOX = "Las carpetas raíz no son fuentes válidas de respaldo. Por favor, elige otra carpeta.";
	public static final String SERVER_UNREACHABLE_MESSAGEBOX_TEXT = "Servidor inalcanzable";
	public static final String SERVER_UNREACHABLE_MESSAGEBOX = "Servidor inaccesible, por favor inténtalo más tarde";
	/**
	 * First half of a two-part message and it ends with an opening single quote, while
	 * SAME_FOLDER_NAME_MESSAGEBOX2 begins with the closing quote. A caller builds the text as
	 * MESSAGEBOX1 + name + MESSAGEBOX2; with the name Docs that yields the sentence with 'Docs'
	 * quoted in the middle. Adding spaces around the name would put them inside the quotes.
	 */
	public static final String SAME_FOLDER_NAME_MESSAGEBOX1 = "Copia de seguridad de una carpeta con el nombre '";
	public static final String SAME_FOLDER_NAME_MESSAGEBOX2 = "' ya existe, por favor elige otra carpeta.";
	public static final String CANCEL_BUTTON = "Cancelar";
	public static final String RESTORE_INFO_MESSAGEBOX_TITLE = "¡Advertencia!";
	/**
	 * The three literals are joined at compile time into one constant; each \n starts a new line
	 * in the dialog, so the text appears as three lines, and the double space before the second \n
	 * is kept as part of the value.
	 */
	public static final String RESTORE_INFO_MESSAGEBOX_TEXT = "Esta operación puede tardar un tiempo, dependiendo de la cantidad de datos que se restaure.\n"
			+ "Por favor, asegúrese de que el sistema esté conectado a una fuente de alimentación y que no entre en suspensión ni hibernación durante este tiempo.  \n"
			+ "Para recuperar datos críticos más rápido, podrías considerar hacer múltiples restauraciones de conjuntos de archivos más pequeños.";
	public static final String DEVICE_CREDENTIALS_WARNING = "Las credenciales del dispositivo han caducado, por favor registra tu dispositivo de nuevo.";
	public static final String AUTHORIZTION_FAILED = "Autorización fallida";
	public static final String IMAGE_REMOVE_FOLDER = "Haz clic aquí para eliminar la carpeta seleccionada de tu lista de copia de seguridad.";
	public static final String IMAGE_ADD_FOLDER = "Haz clic aquí para añadir la carpeta seleccionada a tu lista de copias de seguridad.";
	/**
	 * Help text for the folder tree; it describes two gestures, a single selection followed by the
	 * add action and a double click to open subfolders, so any change to those gestures should be
	 * matched here.
	 */
	public static final String SELECT_FOLDER_SUBFOLDER_LABEL = "Selecciona una carpeta y haz clic en añadir para incluir la carpeta de copia de seguridad. Haz doble clic en cualquier carpeta para ver sus subcarpetas.";
	public static final String MY_COMPUTER_LABEL = "Mi ordenador";
	public static final String SELECTED_FOLDERS_LABEL = "Carpetas seleccionadas";
	public static final String NEW_COLUMN_TABLECOLUMN = "Nueva columna";
	public static final String SELECT_FOLDER_MESSAGEBOX = "Por favor, selecciona una carpeta y vuelve a intentarlo";
	public static final String NO_FOLDER_SELECTED_MESSAGEBOX = "No se selecciona ninguna carpeta";
	public static final String ROOT_FOLDER_NOT_ALLOWED_ERROR_MESSAGEBOX = "No se permiten carpetas raíz para copia de seguridad.";
	public static final String INVALID_SELECTION_MESSAGEBOX = "Selección inválida";
	/**
	 * First of three fragments for the subfolder conflict message. None of them carries a leading
	 * or trailing space, so the caller must supply the spacing when it joins fragment 1, a folder
	 * name, fragment 2, a second folder name and fragment 3; fragment 2 ends with an opening
	 * parenthesis that fragment 3 closes.
	 */
	public static final String SUB_FOLDER_NAME_MESSAGEBOX1 = "Subcarpeta de";
	public static final String SUB_FOLDER_NAME_MESSAGEBOX2 = "ya existe, elimina la carpeta (";
	public static final String SUB_FOLDER_NAME_MESSAGEBOX3 = ") primero.";
	public static final String FOLDER_ALREADY_ADDED_MESSAGEBOX = "Carpeta ya añadida para copia de seguridad";
	public static final String FOLDER_ALREADY_EXISTS_MESSAGEBOX = "La carpeta ya existe";
	public static final String PARENT_FOLDER_ALREADY_ADDED_MESSAGEBOX = "La carpeta actual o una de sus carpetas madre parece que ya ha sido seleccionada para copia de seguridad.";
	public static final String FAILED_TO_ADD_FOLDER_MESSAGEBOX = "No se añadieron carpetas";
	public static final String FAILED_TO_ADD_FOLDERS_TITLE = "Conflicto detectado";
	/**
	 * Contains a \n so the dialog shows the conflict statement and the request for unique names on
	 * separate lines.
	 */
	public static final String FAILED_TO_ADD_FOLDER_MESSAGE = "Se ha detectado un conflicto de nombres de carpetas al añadir las carpetas seleccionadas.\nPor favor, asegúrese de que los nombres de las carpetas seleccionadas sean únicos.";
	public static final String SERVER_UNREACHABLE_CONNECTION_MESSAGEBOX = "No se puede conectar al servidor. Por favor, comprueba la conexión de red e inténtalo de nuevo. Si el problema persiste, por favor contacte con su administrador.";
	public static final String BACKUP_MANAGER_SHELL = "Gestor de Backup";
	public static final String SELECTED_FODLERS_TOOLTIP = "La lista de carpetas seleccionadas para Copia de seguridad";
	/**
	 * Shown when removal is refused for a default folder; the wording states the folder came from
	 * the administrator, so it should only be used for that refusal.
	 */
	public static final String FAILED_TO_REMOVE_FOLDER_MESSAGEBOX = "Esta es una carpeta predeterminada añadida por tu administrador y no puede eliminarse.";
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE = "Restauración abortada.  Por favor, comprueba tu conexión de red e inténtalo de nuevo.";
	/* End BackupManagerShell */

	/* Start CustomBackupSettingsComposite */
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE1 = "Si el problema persiste, por favor contacte con su administrador.";
	/**
	 * Wording for the backup settings panel, covering the automatic backup toggle, the interval
	 * control and the buttons that open folder configuration and restore.
	 */
	public static final String BACKUP_SETTINGS_GROUP = "Configuración de copia de seguridad";
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_TOOLTIP = "Esto sincronizará las carpetas seleccionadas con el resto de tus dispositivos configurados con BluSync";
	public static final String AUTOMATIC_BACKUP_LABEL = "Copia de seguridad automática";
	public static final String TURNON_AUTOMATIC_BACKUP_LABEL = "(Activa la copia de seguridad automática)";
	public static final String BACKUP_FREQUENCY_LABEL = "Intervalo de respaldo:";
	public static final String APPLY_CHANGES_BUTTON = "Intervalo de Aplicación";
	public static final String CONFIGURE_FODLERS_BUTTON = "Configurar carpetas para copias de seguridad";
	public static final String RESTORE_BACKEDUP_BUTTON = "Restaurar dispositivo respaldado";
	public static final String RESTORE_BACKUP = "Restaurar copia de seguridad";
	public static final String SETTINGS_SAVED_MESSAGEBOX = "Ajustes guardados";
	public static final String SETTINGS_UPDATED_MESSAGEBOX = "Ajustes de copia de seguridad actualizados";
	/**
	 * The button captions name the action the button performs, not the current state:
	 * ENABLED_BUTTON reads as the verb to turn it off and DISABLED_BUTTON as the verb to turn it
	 * on. ENABLED_TEXT_LABEL and DISABLED_TEXT_LABEL, by contrast, name the state itself, so a
	 * screen showing the enabled state pairs ENABLED_TEXT_LABEL with ENABLED_BUTTON.
	 */
	public static final String ENABLED_BUTTON = "Inutilizar";
	public static final String DISABLED_BUTTON = "Habilitar";
	public static final String ENABLED_TEXT_LABEL = "Habilitado";
	public static final String DISABLED_TEXT_LABEL = "Deshabilitado";
	/* End CustomBackupSettingsComposite */

	/* Start CustomBackupProgressComposite */
	public static final String BACKUP_PROGRESS_GROUP = "Detalles de respaldo";
	/**
	 * Progress panel texts; LAST_BACKUP_TIME_LABEL and FILE_BEING_BACKEDUP_LABEL end with a colon,
	 * so a time or file name is expected to follow them on the same line.
	 */
	public static final String BACKUP_INPROGRESS_LABEL = "Copia de seguridad en progreso";
	public static final String INITIATE_BACKUP_LABEL = "Haz clic en Iniciar para iniciar la copia de seguridad";
	public static final String BACKUP_INPROGRESS_CONNECTING_SERVER_LABEL = "Intentando conectarme al servidor. Esto puede llevar un tiempo.";
	public static final String LAST_BACKUP_TIME_LABEL = "Última copia de seguridad exitosa en:";
	public static final String FILE_BEING_BACKEDUP_LABEL = "Archivo en copia de seguridad:";
	public static final String INITIATE_BACKUP_BUTTON = "Iniciar copia de seguridad";
	/* End CustomBackupProgressComposite */

	/* Start BackupActivityTable */
	public static final String BACKUP_ACTIVITY_HISTORY_SHELL = "Respaldo - Historial de actividad";
	/* End BackupActivityTable */

	/* Start Custom Restore Settings Composite */
	public static final String RESTORE_FROM_GROUP = "Selecciona el Activo para restaurar";
	/**
	 * Group titles and the button caption for choosing what to restore and where to restore it.
	 */
	public static final String SELECT_FOLDER_GROUP = "Seleccione la carpeta de destino";
	public static final String RESTORE_SELECT_FOLDER_FROM_GROUP = "Selecciona una carpeta o un archivo para restaurar";
	public static final String SELECT_FOLDER_BUTTON = "Seleccionar carpeta";
	public static final String RESTORE_BUTTON = "Restaurar";
	/* End Custom Restore Settings Composite */

	/* Start validateData */
	public static final String ZALLAVIA_TEXT_DIRECTORYDIALOG = "CrashPlan";
	public static final String ZALLAVIA_MESSAGE_DIRECTORYDIALOG = "Selecciona el directorio al que quieres restaurar";
	public static final String RESTORE_STATUS_LABEL = "Haz clic en Restaurar para iniciar la restauración";
	public static final String NO_DEVICE_SELECTED_TEXT_MESSAGEBOX = "No se selecciona ningún dispositivo";
	/**
	 * Validation messages come in TEXT and MESSAGE pairs: the TEXT value serves as the short title
	 * and the MESSAGE value as the body of the same box.
	 */
	public static final String NO_DEVICE_SELECTED_MESSAGE_MESSAGEBOX = "No se seleccionan objetos para Restauración. Por favor, añade y prueba Restore.";
	public static final String NO_FOLDER_SELECTED_TEXT_MESSAGEBOX = "No se selecciona ninguna carpeta";
	public static final String NO_FOLDER_SELECTED_MESSAGE_MESSAGEBOX = "Por favor, selecciona una carpeta para restaurar";
	public static final String INVALID_PATH_TEXT_MESSAGEBOX = "Error";
	public static final String INVALID_PATH_MESSAGE_MESSAGEBOX = "La ruta seleccionada no es una carpeta válida";
	public static final String FOLDER_NOT_EMPTY_TEXT_MESSAGEBOX = "La carpeta no está vacía";
	/**
	 * Warns that files with the same name will be overwritten; it describes a consequence, not a
	 * refusal, so it reads as a warning rather than an error.
	 */
	public static final String FOLDER_NOT_EMPTY_MESSAGE_MESSAGEBOX = "La carpeta de destino no está vacía. Ten en cuenta que cualquier archivo con el mismo nombre será sobrescrito.";
	/* End validateData */

	/* Start BackupRestoreComposite */
	public static final String REPLACE_WITH = "_CONDUCIR";
	/**
	 * Status labels, help lines and column headers for the restore screen.
	 */
	public static final String RESTORATION_INPROGRESS_LABEL = "Restauración en curso";
	public static final String CLICK_RESTORE_LABEL = "Haz clic en Restaurar para iniciar la restauración";
	public static final String FILE_BEING_RESTORED_LABEL = "Archivo restaurado:";
	public static final String RESTORE_SUCCESSFULL = "Restaurado con éxito";
	/**
	 * Ends with a dash and no trailing space, so any detail appended after it needs its own
	 * leading space.
	 */
	public static final String RESTORE_UNSUCCESSFULL = "Restauración completada -";
	public static final String RESTORE_LOADING_DEVICES = "Información de carga";
	public static final String RESTORE_NO_FILES = "No se restauraron archivos.";
	public static final String RESTORE_FROM_DEVICE_HELP = "Haz clic en un Activo para seleccionar todos los datos del dispositivo para su restauración";
	public static final String RESTORE_FROM_DEVICE_HELP_1 = "Haz doble clic en un Recurso para profundizar y seleccionar una carpeta o archivo específico dentro de él.";
	public static final String RESTORE_FROM_FOLDER_HELP_1 = "Seleccionar una carpeta hará que se restauren todas las subcarpetas y archivos que hay debajo de ella.";
	public static final String RESTORE_TO_DESTINATION_FOLDER_HELP = "Los datos restaurados se descargarán en esta carpeta";
	public static final String DEVICE_LIST_EMPTY_MESSAGE = "No hay ningún dispositivo respaldado para el usuario";
	public static final String DEVICE_LIST_EMPTY_TEXT = "La lista de dispositivos está vacía";
	public static final String RESTORE_TOKEN_EXPIRED = "Error durante la restauración. Token expirado";
	public static final String RESTORE_DISKSPACE_ALERT = "Alerta de restauración";
	public static final String SELECT_FOLDER_TO_RESTORE = "Selecciona Activo/Carpeta para restaurar";
	public static final String RESTORE_IN_PROGRESS = "Restauración en curso";
	public static final String RESTORE_ALL_VERSIONS = "Restaurar todas las versiones";
	public static final String RESTORE_DISKSPACE_ALERT_MESSAGE = "Seleccionar todas las versiones puede suponer una larga operación de restauración y ocupar mucho espacio en tu disco duro. \n"
			+ "Asegúrate de que haya suficiente espacio en disco disponible.";
	public static final String RESTORE_FOLDER_FILE_COLUMN_NAME = "Carpetas/Archivos";
	/**
	 * Column header states the unit as KB, so the numbers placed in this column must already be
	 * converted to kilobytes for the header to hold.
	 */
	public static final String RESTORE_SIZE_COLUMN_NAME = "Tamaño (KB)";
	public static final String RESTORE_MODIFIED_TIME_COLUMN_NAME = "Tiempo modificado";
	public static final String RESTORE_VERSION_COLUMN_NAME = "Versiones";
	public static final String LICENSE_EXPIRED_MESSAGE = "La licencia ha caducado.  Por favor, contacte con su administrador.";
	public static final String DEVICE_BLOCKED_MESSAGE = "Dispositivo de usuario bloqueado.";
	public static final String SESSION_EXPIRED_MESSAGE = "Sesión de usuario caducada.";
	public static final String RESTORE_DEVICE_COLUMN = "Activo";
	public static final String RESTORE_USER_NAME_COLUMN = "Nombre de usuario";
	public static final String RESTORE_INPLACE = "Restauración in situ";
	public static final String RESTORE_INPLACE_ALERT = "Seleccionar esta opción podría resultar en restaurar archivos desde donde se realizó la copia de seguridad originalmente. ¿Quieres continuar?";
	public static final String RESTORE_INPLACE_HELP = "La restauración in situ puede reemplazar el destino original del archivo desde donde se hizo la copia de seguridad.";
	/**
	 * Fragment pair wrapping a path in parentheses: the text is built as DELETED_DRIVES_ALERT1 +
	 * path + DELETED_DRIVES_ALERT2, and DELETED_DRIVES_ALERT2 starts with the closing parenthesis.
	 */
	public static final String DELETED_DRIVES_ALERT1 = "Una ruta de carpeta requerida (";
	public static final String DELETED_DRIVES_ALERT2 = ")no se pudo crear";
	public static final String WHAT_IS_INPLACERESTORE = "¿qué es restaurar en el lugar?";
	public static final String WHAT_IS_RESTORE_All_VERSIONS = "¿Qué es restaurar todas las versiones?";
	public static final String INPLACE_RESTORE_COMPATIBILITY_ALERT = "Incompatibilidad con InplaceRestore";
	public static final String INPLACE_RESTORE_COMPATIBILITY_MESSAGE = "No se puede seleccionar InplaceRest, problema de incompatibilidad";
	public static final String POINTPLACE_RESTSORE = "Restaurar datos antes";
	public static final String SELECT_DATE = "Seleccionar fecha...";
	/**
	 * Reads as a java.text.SimpleDateFormat pattern rather than display text: MMM is the
	 * abbreviated month name, dd the two-digit day, yyyy the four-digit year, HH the hour from 00
	 * to 23 and mm the minutes. Translating the letters would change or break the pattern, and the
	 * month name produced depends on the Locale given to the formatter.
	 */
	public static final String SIMPLE_DATE_FORMAT = "MMM dd, yyyy HH:mm";
	public static final String BUTTON_OK = "De acuerdo";
	public static final String POININTIME_RESTORE_ALERT = "La fecha de restauración no debería estar vacía, por favor selecciona fecha";
	public static final String RESTORE_ALLVERSIONS_HELP = "Restaurar todas las versiones restaurará todas las versiones del archivo";
	public static final String DATE_PICKER = "Seleccionador de fechas";
	public static final String DATE_PICKER_ERROR_MESSAGE = "Por favor, seleccione una fecha válida";
	/**
	 * Reads as a sort key rather than a label, so it stays untranslated and must match whatever
	 * field name the sorter compares against.
	 */
	public static final String DEFAULT_SORTING = "FilePath";
	public static final String SUSPEND_BACKUP = "No permitir una nueva copia de seguridad durante esta restauración";
	public static final String THREADS_COUNT = "Número de hilos";
	public static final String INCLUDE_DELETED_FILES = "Incluir archivos eliminados";
	public static final String OVERWRITE_NEWER_FILES = "Sobrescribir archivos más recientes";
	/**
	 * TEXT and MESSAGE pair for an empty thread count: the first is the short title, the second
	 * asks for the number.
	 */
	public static final String THREADS_COUNT_TEXT = "El recuento de hilos está vacío";
	public static final String THREADS_COUNT_MESSAGE = "Por favor, introduce el número de hilos para restaurar";

	/*----------------- Search command start ----------------------*/
	// Direction
	public static final String SEARCH_DIR_UP = "Hacia arriba";
	/**
	 * Captions for the search dialog's direction choice, option labels, check buttons and action
	 * buttons.
	 */
	public static final String SEARCH_DIR_DOWN = "Abajo";

	// Labels
	public static final String SEARCH_LABEL_DIRECTION = "Dirección";
	public static final String SEARCH_LABEL_OPTIONS = "Opciones";

	// Radio buttons
	public static final String SEARCH_RADIO_CASE_SENSITIVE = "Sensible a mayúsculas y minúsculas";
	public static final String SEARCH_RADIO_WHOLE_WORD = "Palabra completa";

	// Buttons
	public static final String SEARCH_BUTTON_FIND = "Encontrar";
	public static final String SEARCH_BUTTON_CANCEL = "Cancelar";
	/*----------------- Search command end ----------------------*/

	public static final String RESTORABLESIZE = "Calcular el tamaño restaurable";
	/* End BackupRestoreComposite */

	/* Start BackupUploadComposite */
	public static final String BACKUP_UPLOAD = "RespaldoUpload";
	/**
	 * Tooltip texts for upload problems; TEXT values are short headings and MESSAGE values the
	 * longer explanation.
	 */
	public static final String CLOUD_DISKSPACE_FULL_TEXT_TOOLTIP = "Espacio en la nube lleno";
	public static final String CLOUD_DISKSPACE_FULL_MESSAGE_TOOLTIP = "Tu suscripción a CrashPlan ha alcanzado su límite máximo de almacenamiento.";
	public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Fallido en la subida";
	/**
	 * Fragment pair for an upload failure: the file name goes between
	 * UPLOAD_FAILED_MESSAGE_TOOLTIP1 and UPLOAD_FAILED_MESSAGE_TOOLTIP2. Neither fragment has a
	 * space at the join, so the caller adds one on each side of the name.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "El expediente";
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "no se podía subir por falta de espacio en disco en el servidor.";
	public static final String FOLDER_NOT_EXISTS_MESSAGE_TOOLTIP = "No existe la carpeta o unidad de seguimiento";
	/* End BackupUploadComposite */

	/* Start BackupUploadComposite */
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Estado";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_COUNT_COLUMN = "Recuento de subidas";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_START_TIME_COLUMN = "Hora de inicio de la reserva";
	/**
	 * The <a> and </a> tags are part of the stored value; only the text between them is readable
	 * wording, and the tags must survive any rewording.
	 */
	public static final String ACTIVITY_DETAILS_LINK = "<a>Detalles de la actividad de respaldo</a>";
	/* End BackupUploadComposite */

	/* Start CustomConflictFolderselectionComposite */
	public static final String REMOVE = "Eliminar";
	/**
	 * Short captions for the add and remove actions in the conflict folder selection composite.
	 */
	public static final String ADD = "Agregar";
	/* End CustomConflictFolderselectionComposite */

	/* Start Custom Backup Progress Timer */
	public static final String USERLIMIT_EXCEEDED = "Límite de usuarios superado";
	/**
	 * Tooltip heading and body for the storage limit case.
	 */
	public static final String USERLIMIT_EXCEEDED_TOOLTIP1 = "Se ha alcanzado el límite de espacio de almacenamiento para copias de seguridad";

	/* Start Custom Backup Codes */
	public static final String NETWORK_ERROR_WHILE_BKUP_CODE = "909";
	public static final String USER_EXIT_WHILE_BKUP_CODE = "911";
	public static final String MACHINE_UTIL_EXCEED_BKUP_CODE = "912";
	public static final String CHUNK_FOLDER_NAME = "PEDAZO";
	public static final String SERVER_ERROR_BKUP_FAIL_CODE = "2304";
	public static final String USER_FORCED_STOP_BKUP_CODE = "1992";
	public static final String USER_LIMIT_EXCEED_BKUP_CODE = "1981";
	public static final String SERVER_OVERLOAD_ERROR_CODE = "1996";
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
	 * Tooltip pairs: the first constant is the heading and the _1 constant the explanatory line
	 * beneath it.
	 */
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP = "Utilidades de máquina superadas";
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP_1 = "La utilización de tu máquina superó los límites establecidos en la póliza";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP = "Pasarela de privacidad no encontrada";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP_1 = "No se puede conectar al servidor.";

	/* End Custom Backup Codes */

	public static final String USER_STORAGE_EXCEED_TOOLTIP_1 = "Se ha alcanzado el límite de espacio de almacenamiento. Por favor, contacte con su administrador.";
	/**
	 * Drive type names; ALL_DRIVES_SELECTED reads as a marker for the choice covering every drive.
	 */
	public static final String NETWORK_DRIVE = "Network Drive";
	public static final String EXTERNAL_DRIVE = "Disco extraíble";
	public static final String CD_DRIVE = "Unidad de CD";
	public static final String ALL_DRIVES_SELECTED = "TODO";
	public static final String LOCAL_DRIVE = "Disco local";
	/**
	 * PRE_BACKUP and FULL_BACKUP are short markers rather than sentences, so their exact text
	 * matters more than their wording.
	 */
	public static final String PRE_BACKUP = "PreBackup";
	public static final String FULL_BACKUP = "F";
	public static final String SERVICE_UNAVAILABLE_TEXT = "Servicio no disponible";
	public static final String SERVICE_UNAVAILABLE_MESSAGEBOX = "Servicio no disponible, por favor inténtalo más tarde";

	/**
	 * Captions for pausing and stopping a running backup, with progressive forms shown while the
	 * request is in progress.
	 */
	public static final String PAUSE_BACKUP = "Pausa Copia de seguridad";
	public static final String STOP_BACKUP = "Detener la copia de seguridad";
	public static final String PAUSING_BACKUP = "Pausar el respaldo...";
	public static final String STOPPING_BACKUP = "Deteniendo el refuerzo...";
	/**
	 * The \n splits the stop confirmation into a statement line and a question line.
	 */
	public static final String STOP_BACKUP_WARNING = "Has decidido detener el atasco actual\n¿Estás seguro?";
	/**
	 * File names for the failed-file log and its zip archive; they name files on disk, so they
	 * stay untranslated and keep their extensions.
	 */
	public static final String FAILED_FILES_LOG = "failedFile.csv";
	public static final String FAILED_FILES_LOG_Zip = "failedFilesLogs.zip";
	public static final String NOTE_FOR_DATE_FORMAT = "Nota: El formato de fecha debería ser MMM DD, AAAAAAAAAAAAAAAAAAAAAAAAAAAA.";
	/**
	 * Identifier text, identical to the constant name, used as a key rather than shown to the
	 * user.
	 */
	public static final String PULL_AGENTLOGS = "PULL_AGENTLOGS";
	public static final String REFRESH = "Actualizar";
	/**
	 * Captions for moving entries between two lists: the arrow pointing right adds, the arrows
	 * pointing left remove one or all.
	 */
	public static final String ADD_BUTTON = "TDA->";
	public static final String REMOVE_BUTTON = "<-REMOVE";
	public static final String REMOVE_ALL = "<-ELIMINAR TODO";
	/**
	 * Restore selection rules: an asset may not be mixed with files or folders, and only one asset
	 * may be selected at a time.
	 */
	public static final String RESTORE_SELECTION_ERROR = "El activo no puede mezclarse con archivos o carpetas";
	public static final String RESTORE_CONFIRMAGTION = "Confirmación de restauración";
	public static final String RESTORE_CONFIRMAGTION_MESSAGE = "Otro Activo ya ha sido seleccionado. Por favor, elimínala y vuelve a intentarlo.";

	/**
	 * Labels naming the two sides, the local agent and the web portal.
	 */
	public static final String AGENT = "Agente";
	public static final String PORTAL = "Portal";

	/**
	 * Status code kept as text, matched by string comparison like the backup codes above.
	 */
	public static final String BACKUP_FOLDERS_NOT_ACCESSIBLE = "1212";

	/**
	 * Status code kept as text, matched by string comparison like the backup codes above.
	 */
	public static final String ACCESS_DENIED_DURING_BKP = "1212";

	/**
	 * Label for the metered network setting and the confirmation shown after the change is saved.
	 */
	public static final String METERED_NETWORK = "Red con medidor";
	public static final String METERED_NETWORK_WARNING = "Cambios guardados con éxito";

	/**
	 * Messages for errors raised by cloud file providers during a scan or backup.
	 */
	public static final String ONEDRIVE_EXCEPTION = "El proveedor de archivos en la nube no está funcionando";

	public static final String ICLOUD_EXCEPTION = "Bloqueo de recursos evitado";

	public static final String ONEDRIVE_EXCEPTION1 = "La operación en la nube no está soportada en un volumen de solo lectura";

	/**
	 * Label for the disk encryption case; it names the feature rather than describing an error.
	 */
	public static final String BITLOCKER_EXCEPTION = "Cifrado de discos de BitLocker";

	/**
	 * Private so that no instance can be created; every member is static and is read through the
	 * class name.
	 */
	private BackupLiterals() {
	}
}
