/*
 * Holds the Spanish display text for the agent's user interface as public static final String
 * constants: window and panel labels, tooltips, tray menu entries, message box titles and bodies,
 * support request dialog text, and a few non-display tokens. The class carries no state and no
 * behaviour. Callers read the constants directly, and the private constructor keeps the class from
 * being instantiated outside itself. Each field is initialised with a literal, so each is a
 * compile-time constant that Java copies into every class that reads it; after changing a value,
 * recompile those classes as well, or they keep showing the old text.
 */
package com.zallavia.epa.common.stringliterals.es;

/**
 * Groups related constants by blank lines: account and consent messages, then navigation labels
 * and tooltips, support and licence dialogs, then tray menu and status strings. The grouping is
 * only visual, since every field is independent.
 */
public class GeneralLiterals {

	public static final String DECOUPLE_BUTTON = "Desacoplar este ordenador del servidor";
	public static final String ACCOUNT_DETAILS_PANEL = "Detalles de la cuenta";
	public static final String CONNECTED_TO_LABEL = "Conectado a";
	public static final String CONNECTED_AS_LABEL = "Conectada como";
	public static final String DEVICE_REGISTERED_AS_LABEL = "Activo registrado como";
	public static final String PUBLIC_IP_LABEL = "La última IP pública conocida es";
	public static final String PRIVATE_IP_LABEL = "La última IP local conocida es";
	public static final String DECOUPLE_BOX_TEXT = "Desacoplar activo";
	/**
	 * A single long sentence pair with no line breaks, so any wrapping is left to whatever control
	 * shows it.
	 */
	public static final String DECOUPLE_BOX_MESSAGE = "Esta acción desacoplará el Activo de la nube de CrashPlan y activará una copia de seguridad completa si decides volver a acoplarlo más adelante. ¿Estás seguro de que quieres continuar?";
	public static final String LAST_KNOWN_SERVER_LABEL = "El último servidor conocido es";
	public static final String IMPORTANT = "Se requiere consentimiento del usuario final";
	public static final String ENDPOINT_UNAUTHARIZED = "EndPoint no autorizado";
	public static final String ENDPOINT_UNAUTHARIZED_MESSAGE = "Este EndPoint no está autorizado, consulta con tu administrador.";
	public static final String USER_CONSENT_PENDING = "Está pendiente de consentimiento del usuario";
	public static final String USER_CONSENT_MESSAGE = "No se da consentimiento. Salir del agente";
	public static final String USER_CONSENT_FAILED = "Actualización de consentimiento fallida";
	public static final String USER_CONSENT_FAILED_MESSAGE = "No se pudo registrar el consentimiento del usuario. No se puede contactar con el servidor";
	public static final String USER_CONSENT_REMINDER = "Gracias. Te lo recordaremos más adelante";
	/**
	 * Kept as a short untranslated token rather than a sentence, unlike the other consent strings
	 * around it.
	 */
	public static final String USER_CONSENT_NOT_ANSWERED = "NA";
	public static final String POLICY_NOT_ACTIVE_MESSAGE = "Copia de seguridad no iniciada";
	public static final String POLICY_NOT_ACTIVE_TEXT = "Tu póliza no está activa, consulta con tu administrador.";

	public static final String LABEL_MEDIA = "Medio";
	public static final String LABEL_SETTINGS = "Sincronizar";
	public static final String LABEL_ACCOUNT = "Cuenta";
	public static final String LABEL_BACKUP = "Copia de seguridad";
	public static final String LABEL_SUPPORT = "Apoyo";
	public static final String LABEL_NOTIFICATION = "Notificaciones";
	public static final String LABEL_UI_TITLE = "CrashPlan";
	public static final String TOOLTIP_SETTINGS = "Configuración de sincronización";
	/**
	 * Has the same text as LABEL_ACCOUNT but is a separate constant, so a tooltip can be reworded
	 * without changing the label. The other TOOLTIP_ and LABEL_ pairs with matching text work the
	 * same way.
	 */
	public static final String TOOLTIP_ACCOUNT = "Cuenta";
	public static final String TOOLTIP_MEDIA = "Medio";
	public static final String TOOLTIP_BACKUP = "Configuración de copia de seguridad";
	public static final String TOOLTIP_SUPPORT = "Apoyo";
	public static final String TOOLTIP_NOTIFICATION = "Notificaciones";
	public static final String SAVE_CHANGES_NOTIFICATION_MESSAGEBOX = "¿Quieres guardar tus cambios?";
	/**
	 * The value includes the <a> and </a> tags, which mark the clickable part of the text. A
	 * control that shows the text without interpreting the tags will print them literally.
	 */
	public static final String SUPPORT_REQUEST_LINK = "<a>Solicitud de apoyo</a>";
	public static final String HELP_LINK = "<a>Ayuda</a>";
	public static final String SUPPORT_REQUEST_DIALOG = "Solicitud de apoyo";
	public static final String SUPPORT_REQUEST_ERROR_TEXT = "Datos incompletos";
	public static final String SUPPORT_REQUEST_ERROR_MESSAGE = "Uno o más campos han quedado sin cubrir. Por favor, rellena todos los datos.";
	/**
	 * The embedded \n splits the message into two lines: the expiry notice, then the request to
	 * contact the administrator.
	 */
	public static final String LICENSE_TEXT = "La licencia de su suscripción a CrashPlan ha expirado.\nPor favor, contacte con su administrador.";
	public static final String LICENSE_BUTTON_TEXT = "Información sobre la licencia de Rescan";
	/**
	 * Only the words inside the tags are marked, so the rest of the sentence after </a> stays
	 * plain text after the link.
	 */
	public static final String LICENSE_STATUS_LINK = "<a>Haz clic aquí</a> para consultar el estado actual de tu licencia";
	public static final String LICENSE_UPDATE_FAILED_MESSAGEBOX = "Actualización de licencia fallida";
	public static final String CLOUD_NOT_REACHABLE_MESSAGEBOX = "Nube inaccesible";
	public static final String LICENSE_EXPIRED_TEXT_MESSAGEBOX = "Licencia caducada";
	public static final String LICENSE_EXPIRED_MESSAGE_MESSAGEBOX = "La licencia de la nube ha expirado";
	public static final String LICENSE_REACTIVATED_TEXT_MESSAGEBOX = "Licencia de servidor reactivada";
	public static final String LICENSE_REACTIVATED_MESSAGE_MESSAGEBOX = "Tu licencia de suscripción a CrashPlan ha sido renovada. Blusync configurará ahora tus nuevos ajustes";
	public static final String UPDATING_BUTTON = "Actualización";
	public static final String CONTACT_GROUP = "¿Cómo deberíamos contactarte?";
	public static final String QUERY_GROUP = "¿Cuál es su consulta?";
	public static final String EMAIL_ADDRESS_LABEL = "Dirección de correo electrónico";
	public static final String TOPIC_LABEL = "Tema";
	public static final String DESCRIPTION_LABEL = "Descripción";
	public static final String ATTACH_LOGS_BUTTON = "Acoplar Registros";
	public static final String SEND_LOGS_BUTTON = "Enviar";
	public static final String SUPPORT_REQUEST_LOGS_SUCCESSFULL_TEXT_MESSAGEBOX = "Los registros se han enviado con éxito";
	public static final String SUPPORT_REQUEST_SUCCESSFULL_TEXT_MESSAGEBOX = "Solicitud de apoyo planteada con éxito";
	/**
	 * The first of three pieces of one success message. Pieces 2 and 3 each begin with a newline,
	 * so concatenating 1, 2 and 3 in that order puts each on its own line. A log ID or other value
	 * can be placed between them.
	 */
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX1 = "Los registros se han enviado con éxito a nuestro servidor.";
	/**
	 * The leading "\n " adds a line break followed by a space, so this line starts indented by one
	 * character, unlike piece 3 below.
	 */
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX2 = "\n Por favor, tome nota de esto para toda correspondencia futura.";
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX3 = "\nEl ID de registro estará adjunto en tu correo de solicitud.";
	/**
	 * Ends with \n, so appending SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1 places the follow-up
	 * sentence on the next line.
	 */
	public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX = "No se han enviado los registros.\n";
	public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1 = "Aún puedes escribirnos.";
	public static final String SEND_LOGS_FAILED_TEXT_MESSAGEBOX = "Solicitud fallida";
	public static final String FILL_FIELDS_MESSAGE_MESSAGEBOX = "Por favor, rellena los campos requeridos.";
	public static final String FILL_FIELDS_TEXT_MESSAGEBOX = "Error";

	public static final String LABEL_ZALLAVIA_FOLDER = "Abrir la carpeta CrashPlan";
	public static final String LABEL_SETTING = "Configuración";
	public static final String LABEL_PORTAL = "Mis archivos de copia de seguridad";
	public static final String LABEL_MYFILES = "Mis archivos";
	public static final String LABEL_SEARCH = "Buscar";
	public static final String LABEL_WEBSITE = "Ir a vendor-site.example";
	public static final String LABEL_RESTORE = "Restaurar";
	public static final String LABEL_SUPPORT_LOGS = "Solicitud de apoyo";
	public static final String LABEL_SUPPORT_REQUEST = "Enviar solicitud";
	public static final String LABEL_DECOUPLE = "Desacoplar usuario";
	public static final String LABEL_DISALBED = "BluSync desactivado";
	public static final String LABEL_EXIT = "Salida";
	public static final String TOOLTIP_SYSTRAY = "CrashPlan BluSync";
	/**
	 * The same text as TOOLTIP_SYSTRAY, kept separate so the two can change independently.
	 */
	public static final String BLUSYNC_TEXT_TOOLTIP = "CrashPlan BluSync";
	public static final String BLUSYNC_MESSAGE_TOOLTIP = "BluSync iniciado";
	/**
	 * The title and message tooltip constants hold identical text, so a notification built from
	 * both repeats the same words.
	 */
	public static final String LICENSE_EXPIRED_TEXT_TOOLTIP = "Licencia de servidor vencida";
	public static final String LICENSE_EXPIRED_MESSAGE_TOOLTIP = "Licencia de servidor vencida";
	public static final String LICENSE_EXPIRED_TEXT_MENUITEM = "Licencia caducada";
	public static final String INITIATE_BACKUP_LABEL_1 = "Iniciar copia de seguridad";
	public static final String INITIATE_POLICY_REFRESH = "Política de actualización";
	public static final String POLICY_REFRESH_INPROGRESS = "Política actualizada";
	public static final String INITIATE_SYNC_POLICY_REFRESH = "Política de sincronización de actualización";
	public static final String PROXY_SETTINGS  = "Configuración del proxy";
	public static final String PROXY_DETAILS = "Detalles del proxy";
	public static final String USE_PROXY = "Usar Proxy";
	public static final String DEVICE_BLOCKED_TEXT_TOOLTIP = "Dispositivo bloqueado por el usuario";
	public static final String LOGIN_CREDENTIALS_EXPIRED_TEXT_TOOLTIP = "Credenciales de acceso caducadas";
	public static final String INVALID_EMAIL_ID = "ID de correo incorrecto";
	public static final String SYNC_OR_BACKUP_DISABLED_MESSAGE_TOOLTIP =  "Lo sentimos, pero ha ocurrido un error inesperado.  Por favor, intenta iniciar sesión de nuevo";
	public static final String INVALID_EMAIL_ID_MESSAGE= "El correo electrónico proporcionado no está en el formato esperado.";
	/**
	 * Matches exactly what Boolean.toString returns for true. Boolean.parseBoolean accepts it
	 * regardless of case, so it is not display text and should not be translated.
	 */
	public static final String STRING_TRUE= "true";
	/**
	 * The counterpart of STRING_TRUE, equal to Boolean.toString(false).
	 */
	public static final String STRING_FALSE= "false";
	public static final String EMPTY_STRING="";
	public static final String SUPPORT_REQUEST_QUERY = "¿Quieres añadir registros de puntos finales con petición?";
	public static final String SUPPORT_REQUEST_QUERY_TITLE = "Solicitud de apoyo";
	/**
	 * The trailing newline lets a further sentence be appended on its own line, as with the other
	 * message pieces that end in \n.
	 */
	public static final String DECOPULE_RESTORE_OR_BACKUP_IN_PROGRESS = "La restauración/copia de seguridad está en curso.\n";
	public static final String BACKUP_SETTINGS_ERROR_MSG = "La política está desactivada para el usuario";
	public static final String DECOUPLE_ERROR_TITLE="No se puede desacoplar";
	public static final String DECOUPLE_ERROR_MSG="No pude conectarse al servidor. El usuario no estará desacoplado del Activo.";
	/**
	 * Upper-case operation names, written in Spanish here, unlike the STRING_TRUE and STRING_FALSE
	 * tokens above.
	 */
	public static final String STRING_BACKUP="COPIA DE SEGURIDAD";
	public static final String STRING_SYNC="SINCRONIZAR";
	public static final String STRING_RESTORE="RESTAURAR";
	public static final String UPDATE_AGENT = "Comprobar si hay actualizaciones";
	public static final String UPDATE_AGENT_INPROGRESS = "Actualización comprobando";
	public static final String AGENT_ALREADY_UPDATED="El agente está actualizado";
	public static final String MISSING_SERVICE_FILE="¡No se han encontrado actualizaciones!";
	public static final String SERVICE_STOPPED_MESSAGE="No se puede actualizar el agente. Por favor, comprueba si el servicio CrashPlan está funcionando.";
	public static final String ABOUT = "Acerca de";
	public static final String ZALLAVIA_ENDPOINT_AGENT = "Agente de Endpoint de CrashPlan";
	public static final String ZALLAVIA_INC = "CrashPlan";
	public static final String UPDATE_AGENT_ERROR_MSG = "Puede que necesite cambios en la configuración de tu política, por favor contacta con tu administrador";
	public static final String AGENT_UPDATE_CONFIRMATION = "Se ha encontrado una nueva actualización. ¿Quieres continuar?";
	public static final String COPYRIGHT_TEXT1 = "Derechos de autor ©";
	public static final String COPYRIGHT_TEXT2 = "CrashPlan. Todos los derechos reservados.";
	public static final String POLICY_REFRESH="Renovación de políticas";
	public static final String POLICY_REFRESH_UPDATED="Actualización de política finalizada";
	/**
	 * A fully qualified class name, not user-facing text, so it must stay identical to the
	 * exception class's name as Class.getName() reports it. Renaming or moving that class without
	 * updating this value breaks any string comparison made against it.
	 */
	public static final String CRAWL_ADAPTER_EXCEPTION="com.zallavia.epa.core.exception.CrawlAdapterException";
	public static final String INSTALLED_LATEST_VERSION = "Última versión ya instalada";
	public static final String STRING_YES = "Sí";
	public static final String BACKUP_TYPE = "Tipo de respaldo";
	/**
	 * The value stays the same in Spanish and English, so it reads the same as the English token.
	 */
	public static final String INCREAMENTAL = "INCREMENTAL";
	/**
	 * A translated upper-case word used alongside INCREAMENTAL as the second backup type value.
	 */
	public static final String FULL = "LLENO";
	public static final String NO_BACKUP_ALLOWED = "Durante este tiempo, tu administrador limita la copia de seguridad.";
	public static final String NETWORK_ERROR_MESSAGE = "La copia de seguridad está restringida debido a la configuración de red";
	public static final String BACKUP_ERROR = "Error de copia de seguridad";
	public static final String NETWORK_ERROR = "Error de red";

	/**
	 * Private and empty, so the class cannot be created from outside. All members are static, so
	 * no instance is ever needed.
	 */
	private GeneralLiterals() {

	}

}
