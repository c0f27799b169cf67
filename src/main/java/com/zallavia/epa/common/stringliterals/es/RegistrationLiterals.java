/*
 * Holds the Spanish text for the registration and login screens, their progress labels, and the
 * error, warning and confirmation dialogs of that flow, each as a public static final String.
 * Every field is a constant variable with a literal initializer, so the Java compiler copies its
 * value into each class that reads it, and an edit here reaches those classes only after they are
 * recompiled. Some fields hold text of the form "PropertyHelper.NAME" in place of a Spanish
 * sentence. Others use a doubled backslash, so their stored characters are not what they seem at a
 * glance.
 */
package com.zallavia.epa.common.stringliterals.es;

public final class RegistrationLiterals {
	/**
	 * Empty private constructor: together with the final modifier it stops any instance or
	 * subclass from being made, as the class carries only static constants.
	 */
	private RegistrationLiterals() {

	}

	public static final String UPDATING_BLUSYNC = "Actualización de la EPA";
	/**
	 * The doubled backslash stores two characters, a backslash and the letter n, not a line break,
	 * so the string is a single line unless the code that shows it turns that pair into a break;
	 * the same holds for every constant here written with \\n.
	 */
	public static final String UPDATE_RESTART_BLUSYNC = "Se ha descargado una actualización para Endpoint Agent.\\nHaz clic en OK para continuar.";
	/**
	 * The value is the quoted text "PropertyHelper.REGVIEW_APPNAME", not a reference to a field,
	 * so Java stores those characters as they are; the same is true of every constant below whose
	 * value starts with "PropertyHelper.".
	 */
	public static final String ZALLAVIA_BLUSYNC ="PropertyHelper.REGVIEW_APPNAME";
	public static final String UPDATE_RESTART_BLUSYNC_BALLOON = "Hay una actualización disponible para el Agente de Endpoint.";

	/**
	 * From here on, most dialog texts come as a _TITLE constant for the caption and a _MESSAGE
	 * constant for the body with a shared prefix; the pair is matched only by name, and nothing in
	 * this class ties the two halves together.
	 */
	public static final String DEVICE_CONNECTION_ERROR_TITLE = "Error: Registro fallido";
	public static final String DEVICE_CONNECTION_ERROR_MESSAGE = "El servidor no es localizable.\\nAsegúrate de haber introducido el nombre correcto de instalación de CrashPlan.";
	public static final String DEVICE_CONFLICT_TITLE = "Información: Activo ya registrado";
	public static final String DEVICE_CONFLICT_MESSAGE = "¿Quieres registrar esto como un nuevo Activo?";

	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_TITLE = "Límite de activos alcanzado";
	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE = "PropertyHelper.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE";

	public static final String USER_LIMIT_EXCEEDED_ERROR_TITLE = "Límite de usuarios alcanzado";
	public static final String USER_LIMIT_EXCEEDED_ERROR_MESSAGE = "Se ha alcanzado el límite máximo de usuarios.";

	public static final String LICENSE_EXPIRED_ERROR_TITLE = "Licencia caducada";
	public static final String LICENSE_EXPIRED_ERROR_MESSAGE = "La licencia de esta suscripción a CrashPlan ha expirado.";

	public static final String DEVICE_BLOCKED_ERROR_TITLE = "Activo bloqueado";
	public static final String DEVICE_BLOCKED_ERROR_MESSAGE = "PropertyHelper.DEVICE_BLOCKED_FROM_ACCESS";

	public static final String USER_VERIFICATION_TITLE = "Error de autenticación: Credenciales inválidas";
	public static final String USER_VERIFICATION_MESSAGE = "Por favor, comprueba tus credenciales de acceso e inténtalo de nuevo.";

	/**
	 * Both halves of this pair hold "PropertyHelper." text, while in the limit and blocked pairs
	 * above only the message does.
	 */
	public static final String DEVICE_REGISTRATION_ERROR_TITLE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_TITLE";
	public static final String DEVICE_REGISTRATION_ERROR_MESSAGE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_MESSAGE";
	/**
	 * Has no _TITLE partner; it sits beside the registration pair only through its prefix.
	 */
	public static final String DEVICE_REGISTRATION_FILE_SYSTEM_ERROR = "El nombre de la nube no está asignado a tu cuenta";

	public static final String NO_CLOUDS_ATTACHED_TITLE = "Error:Inicio de sesión fallido";
	public static final String NO_CLOUDS_ATTACHED_ERROR_MESSAGE = "PropertyHelper.NO_CLOUDS_ATTACHED_ERROR_MESSAGE";

	//USER_DEVICE_ALREADY_REGISTERED
	public static final String USER_DEVICE_ALREADY_REGISTERED = "Información: Múltiples recursos configurados para el usuario";
	/**
	 * The title for this case is the constant above, named without a _TITLE suffix, so searching
	 * for the suffix will not find it.
	 */
	public static final String USER_DEVICE_ALREADY_REGISTERED_ERROR_MESSAGE = "Tienes otro Activo conectado con el mismo usuario de usuario. Al hacer clic en continuar se desconecta el otro Activo. ¿Quieres continuar?";

	//Register View strings
	public static final String LAUNCH_CLIENT_LABEL = "Cliente de lanzamiento";
	public static final String START_SYNCING_LABEL = "Empieza a sincronizar";
	/**
	 * Same text as CONNECT_TO_ZALLAVIA. They are separate constants so either can change alone.
	 * While equal they are the same interned String object, so == between them is true.
	 */
	public static final String CONNECT_TO_ZALLAVIA_LABEL = "Conéctate a la nube de CrashPlan";
	public static final String CONNECTING_TO_ZALLAVIA_LABEL = "Conectándose a la nube de CrashPlan";
	public static final String SELECT_LOCATION_LABEL = "Selecciona la ubicación de tu carpeta CrashPlan";
	public static final String HELP_TEXT_LABEL = "Por favor, elige la carpeta para almacenar los archivos sincronizados. La ubicación actual de la carpeta se muestra arriba.  Recomendamos que elijas otro lugar.";
	public static final String CONNECTING_LABEL = "Conectivo...";
	public static final String CONNECTING_TO_CLOUD_LABEL = "Conectándose a la nube...";
	public static final String VALIDATING_CREDENTIALS_LABEL = "Validando credenciales...";

	/**
	 * Here the suffix TEXT marks the caption and MESSAGE the body, a different naming scheme from
	 * the TITLE/MESSAGE pairs above; the DIRECTORYDIALOG pair below follows the same TEXT/MESSAGE
	 * scheme.
	 */
	public static final String FOLDER_CREATION_FAILED_TEXT_MESSAGEBOX = "Fallido en la creación de carpetas";

	public static final String FOLDER_CREATION_FAILED_MESSAGE_MESSAGEBOX = "No se pudo crear una carpeta, eligió otro camino";
	public static final String SELECT_FOLDER_MESSAGE_DIRECTORYDIALOG = "Por favor, selecciona una carpeta";

	public static final String SELECT_FOLDER_TEXT_DIRECTORYDIALOG = "Selección de carpetas";

	public static final String NO_LICENSES_BUTTON = "Sin licencias";

	public static final String CLOUD_NAME_UI_LABEL = "PropertyHelper.REGVIEW_CLOUD_NAME";
	public static final String CLOUD_NAME_TOOL_TIP = "PropertyHelper.CLOUD_NAME_TOOL_TIP";
	public static final String CLOUD_NAME_DESCRIPTION = "Nombre de tu instalación de CrashPlan";
	/**
	 * The <a> and </a> tags are stored in the string around "clic aquí" and reach the screen as
	 * plain characters unless the widget that shows the text reads them as link markup; HELP_LINK
	 * and PRECONGIFURED_BACKUP_FOLDERS work the same way.
	 */
	public static final String CLOUD_NAME_LINK = "(¿No tienes uno? Haz <a>clic aquí</a> para solicitar una nube)";
	
	
	public static final String COMPUTER_NAME_UI_LABEL = "Nombre del ordenador";
	public static final String COMPUTER_NAME_TOOL_TIP = "Utilizado para identificar esta máquina";
	/**
	 * Same literal as COMPUTER_NAME_TOOL_TIP, so, like the pair described at
	 * CONNECT_TO_ZALLAVIA_LABEL, the two are one interned String and compare equal with ==.
	 */
	public static final String COMPUTER_NAMEDESCRIPTION = "Utilizado para identificar esta máquina";

	public static final String EMPTY_FIELD_ERRORMESSAGE_TITLE = "Inicio de sesión fallido";
	public static final String EMPTY_FIELD_ERRORMESSAGE = "Por favor, rellena todos los detalles";

	public static final String CONNECT_TO_ZALLAVIA = "Conéctate a la nube de CrashPlan";

	public static final String EXIT_TEXT_MESSAGEBOX = "Confirmar salida";

	public static final String EXIT_MESSAGE_CONFIRMATION = "¿Estás seguro de que quieres salir del Agente de Endpoint de CrashPlan?";
	
	public static final String CLOUD_DETAILS_GROUP = "Detalles de la nube";

	public static final String DEVICE_CUSTOMIZATION_GROUP = "Personalización de activos";

	public static final String USERNAME_TEXT_LABEL = "Nombre de usuario";

	public static final String USERNAME_TOOLTIP_LABEL = "PropertyHelper.USERNAME_TOOLTIP_LABEL";

	public static final String PASSWORD_LABEL = "Contraseña";

	public static final String HELP_LINK = "<a>Ayuda</a>";

	public static final String LOGIN_BUTTON = "Iniciar sesión";

	/**
	 * The caption constant lacks a _TITLE suffix while its body uses _ERROR_MESSAGE, the same
	 * shape as USER_DEVICE_ALREADY_REGISTERED above.
	 */
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS ="El usuario tiene carpetas preconfiguradas para copias de seguridad";	
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS_ERROR_MESSAGE ="Anteriormente has configurado carpetas para copias de seguridad. Estas carpetas se han añadido a tu lista de copias de seguridad. Si deseas editarlos, haz clic en el enlace proporcionado.";
	
	public static final String SERIAL_NUMBER_ERROR = "No encuentro el número de seguridad del ordenador";
	
	/**
	 * Same literal as USER_SYNC_BACK_DISABLED_ERROR_TITLE, so the two titles are one interned
	 * String and cannot be told apart by value; changing only one of them splits them.
	 */
	public static final String CONFLICTING_DEVICE_ERROR_TITLE = "Registro fallido";
	/**
	 * The space after the \\n pair is part of the text, so if that pair becomes a break, the
	 * second line starts with a space; the same applies at USER_SYNC_BACK_DISABLED_ERROR_MESSAGE
	 * and the credential messages below.
	 */
	public static final String CONFLICTING_DEVICE_ERROR_MESSAGE = "Activo con el mismo nombre ya existe.\\n Por favor, introduzca un nombre diferente";
	
	public static final String USER_SYNC_BACK_DISABLED_ERROR_TITLE = "Registro fallido";
	public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = "La configuración del usuario está incompleta.\\n Por favor, contacte con su administrador.";
	
	public static final String PRECONGIFURED_BACKUP_FOLDERS = "<a>Carpetas preconfiguradas</a>";
	
	public static final String SUCCESSFULLY_REGISTERED ="PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL";

	public static final String MEDIAHUB_PROCESS_STATEMENT = "El mando se completó con éxito.";

	public static final String WEBDAV_ENABLED = "Media Hub ha sido asignado a tu sistema de archivos.";
	
	
	//state constants
	public static final String DEVICE_CERT_AUTH_FAILED_TITLE = "Error de autenticación DCM";
	public static final String DEVICE_CERT_AUTH_FAILED_MESSAGE = "La autenticación de activos falló para tu máquina.\\nPor favor, contacta con el administrador";
	public static final String USER_ACCOUNT_NOT_ACTIVE_TITLE = "Error de acceso";
	public static final String USER_ACCOUNT_NOT_ACTIVE = "La cuenta no está activa.";

	public static final String SERVICE_UNAVAILABLE_TITLE = "Error del servidor";
	public static final String SERVICE_UNAVAILABLE = "El servicio no está disponible.\\nPor favor, contacte con el administrador";
	/**
	 * Message only: unlike SERVICE_UNAVAILABLE just above, it has no _TITLE partner in this class.
	 */
	public static final String USER_POLICY_NOT_AVAILABLE = "No hay política asignada al usuario.\\nPor favor contacte con el administrador";
	//network error
	public static final String NO_NETWORK_TITLE = "Error de red";
	public static final String NO_NETWORK_MESSAGE = "El activo parece estar fuera de línea. Por favor, comprueba tu conexión a internet e inténtalo de nuevo.";
	public static final String USER_ALERT = "Tu nombre de usuario ya está registrado con al menos otro Activo. ¿Estás seguro de que quieres continuar?";
	/**
	 * Of the three confirmation texts, only this one contains the \\n pair; USER_ALERT and
	 * LOGIN_ALERT are single sentences followed by a question.
	 */
	public static final String DEVICE_ALERT = "Este Activo ya está registrado con al menos otro usuario.\\n¿Estás seguro de que quieres continuar?";
	
	public static final String DEVICE_REGISTRATION = "Registro de activos de CrashPlan";

	public static final String AAD_CREDENTIALS_NOT_FOUND = "La configuración del AAD está incompleta.\\n Por favor, contacte con su administrador.";
	public static final String CREDENTIALS_NOT_FOUND = "Esta combinación de nombre de usuario/contraseña no es reconocida.\\n Por favor, contacte con su administrador";
	
	public static final String LOGIN_ALERT = "Tu nombre de usuario ya está registrado con el mismo Activo. ¿Estás seguro de que quieres continuar?";
	
	/**
	 * A space comes before the \\n pair here, so the first line of the text ends with a trailing
	 * space.
	 */
	public static final String OPERATION_FORBIDDEN_MESSAGE="No tienes permiso para hacer esta operación. \\nPor favor, contacta con tu administrador.";

	public static final String DEVICE_DECOUPLE = "Desacoplamiento de activos";
	
	public static final String DEVICE_DECOUPLE_MESSAGE = "Para registrar el Activo de nuevo, por favor haga clic en el botón de abajo";
	

	}
