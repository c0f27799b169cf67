package com.zallavia.epa.common.stringliterals.fr;

/**
 * To store all registration literals for french.
 *
 */
public final class RegistrationLiterals {

	/** To hold the caption value for the update dialog. */
	public static final String UPDATING_BLUSYNC = "Mise à jour de l’EPA";

	/** To hold the caption value for Update dialog prompt label. */
	public static final String UPDATE_RESTART_BLUSYNC = "Une mise à jour pour Endpoint Agent a été téléchargée.\\nCliquez sur OK pour continuer.";

	/**
	 * To hold caption name to be displayed in the field for header of window.
	 */
	public static final String ZALLAVIA_BLUSYNC = "PropertyHelper.REGVIEW_APPNAME";

	/** To hold the text value for the update available balloon. */
	public static final String UPDATE_RESTART_BLUSYNC_BALLOON = "Une mise à jour est disponible pour l’Agent Endpoint.";

	/** To hold error title on device connection failure. */
	public static final String DEVICE_CONNECTION_ERROR_TITLE = "Erreur : Échec de l’enregistrement";

	/** To hold error message on device connection failure. */
	public static final String DEVICE_CONNECTION_ERROR_MESSAGE = "Le serveur n’est pas joignable.\\nAssurez-vous d’avoir saisi le bon nom d’installation CrashPlan.";

	/** To hold caption for device conflict. */
	public static final String DEVICE_CONFLICT_TITLE = "Infos : Actif déjà enregistré";

	/** To hold caption for device conflict. */
	public static final String DEVICE_CONFLICT_MESSAGE = "Voulez-vous enregistrer ceci comme un nouvel Atout ?";

	/** To hold caption for device limit exceeded error title. */
	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_TITLE = "Limite d’actifs atteinte";

	/** To hold caption for device limit exceeded error message. */
	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE = "PropertyHelper.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE";

	/** To hold caption for user limit exceeded error title. */
	public static final String USER_LIMIT_EXCEEDED_ERROR_TITLE = "Limite d’utilisateurs atteinte";

	/** To hold caption for user limit exceeded error message. */
	public static final String USER_LIMIT_EXCEEDED_ERROR_MESSAGE = "La limite maximale d’utilisateurs a été atteinte.";

	/** To hold caption for license expired error title. */
	public static final String LICENSE_EXPIRED_ERROR_TITLE = "Permis expiré";

	/** To hold caption for license expired error message. */
	public static final String LICENSE_EXPIRED_ERROR_MESSAGE = "La licence de cet abonnement CrashPlan a expiré.";

	/** To hold caption for device blocked error title. */
	public static final String DEVICE_BLOCKED_ERROR_TITLE = "Actif bloqué";

	/** To hold caption for device blocked error message. */
	public static final String DEVICE_BLOCKED_ERROR_MESSAGE = "PropertyHelper.DEVICE_BLOCKED_FROM_ACCESS";

	/** To hold caption for user verification failure title. */
	public static final String USER_VERIFICATION_TITLE = "Erreur d’authentification : identifiants invalides";

	/** To hold caption for user verification failure message. */
	public static final String USER_VERIFICATION_MESSAGE = "Veuillez vérifier vos identifiants de connexion et réessayer.";

	/**
	 * Caption for the title of a device registration error. Like every constant here, it is a
	 * compile-time constant, so callers in other classes get a copy of the value when they are
	 * compiled. After editing it, recompile those callers or they keep showing the old text.
	 */
	public static final String DEVICE_REGISTRATION_ERROR_TITLE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_TITLE";

	/**
	 * Caption for the message of a device registration error.
	 */
	public static final String DEVICE_REGISTRATION_ERROR_MESSAGE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_MESSAGE";

	/**
	 * Caption shown when registration fails because the cloud name is not tied to the user's
	 * account.
	 */
	public static final String DEVICE_REGISTRATION_FILE_SYSTEM_ERROR = "Le nom du cloud n’est pas associé à votre compte";

	/**
	 * Caption for the title shown when no clouds are attached to the account.
	 */
	public static final String NO_CLOUDS_ATTACHED_TITLE = "Erreur : Échec de connexion";

	/**
	 * Caption for the message shown when no clouds are attached to the account.
	 */
	public static final String NO_CLOUDS_ATTACHED_ERROR_MESSAGE = "PropertyHelper.NO_CLOUDS_ATTACHED_ERROR_MESSAGE";

	/**
	 * Caption for the title shown when the user already has another device registered.
	 */
	public static final String USER_DEVICE_ALREADY_REGISTERED = "Informations : Plusieurs ressources configurées pour l’utilisateur";

	/**
	 * Message asking the user to confirm before continuing, since continuing disconnects the other
	 * device.
	 */
	public static final String USER_DEVICE_ALREADY_REGISTERED_ERROR_MESSAGE = "Vous avez un autre Asset connecté avec le même identifiant utilisateur. Cliquer sur continuer déconnecte l’autre Asset. Tu veux continuer ?";

	/** To hold caption name of launch client button. **/
	public static final String LAUNCH_CLIENT_LABEL = "Client de lancement";
	/** To hold caption name of start sync button. **/
	public static final String START_SYNCING_LABEL = "Commencez la synchronisation";

	/** To hold complete caption for connect to the cloud. **/
	public static final String CONNECT_TO_ZALLAVIA_LABEL = "Connectez-vous au cloud CrashPlan";

	/** To hold complete caption for connecting to the cloud. **/
	public static final String CONNECTING_TO_ZALLAVIA_LABEL = "Connexion au cloud CrashPlan";

	/** To hold complete caption for selecting the folder location. **/
	public static final String SELECT_LOCATION_LABEL = "Sélectionnez l’emplacement de votre dossier CrashPlan";

	/** To hold help links text of folder selector dialog. */
	public static final String HELP_TEXT_LABEL = "Veuillez choisir le dossier pour stocker les fichiers synchronisés. L’emplacement actuel du dossier est indiqué ci-dessus.  Nous vous recommandons de choisir un autre lieu.";

	/** To hold text label for dynamic status label . */
	public static final String CONNECTING_LABEL = "Connectant...";

	/** To hold text label for dynamic status label . */
	public static final String CONNECTING_TO_CLOUD_LABEL = "Connexion au cloud...";

	/** To hold text label for dynamic status label . */
	public static final String VALIDATING_CREDENTIALS_LABEL = "Validation des références...";

	/**
	 * To hold text value for folder creation failed during folder selector
	 * dialog.
	 */
	public static final String FOLDER_CREATION_FAILED_TEXT_MESSAGEBOX = "Échec de la création de dossier";
	/**
	 * To hold message value for folder creation failed during folder selector
	 * dialog.
	 */
	public static final String FOLDER_CREATION_FAILED_MESSAGE_MESSAGEBOX = "Échec de création de dossier, choisissez un autre chemin";

	/**
	 * To hold message value for folder selection during folder selector dialog.
	 */
	public static final String SELECT_FOLDER_MESSAGE_DIRECTORYDIALOG = "Veuillez sélectionner un dossier";
	/**
	 * To hold text value for folder selection during folder selector dialog.
	 */
	public static final String SELECT_FOLDER_TEXT_DIRECTORYDIALOG = "Sélection des dossiers";

	/**
	 * To hold default text value for NO Licenses button.
	 */
	public static final String NO_LICENSES_BUTTON = "Pas de licences";

	/*
	 * To hold Cloud Name UI Label.
	 */
	public static final String CLOUD_NAME_UI_LABEL = "PropertyHelper.REGVIEW_CLOUD_NAME";

	/**
	 * Caption for the tooltip of the cloud name field.
	 */
	public static final String CLOUD_NAME_TOOL_TIP = "PropertyHelper.CLOUD_NAME_TOOL_TIP";

	/*
	 * To hold Cloud Name Description.
	 */
	public static final String CLOUD_NAME_DESCRIPTION = "Nom de votre installation CrashPlan";

	/**
	 * The <a>…</a> pair marks the part of the text meant to act as a link, the same way HELP_LINK
	 * does. Keep both tags when retranslating.
	 */
	public static final String CLOUD_NAME_LINK = "(Vous n’en avez pas ? Cliquez <a>ici</a> pour demander un cloud)";

	/**
	 * Caption for the computer name field.
	 */
	public static final String COMPUTER_NAME_UI_LABEL = "Nom de l’ordinateur";

	/**
	 * Same text as COMPUTER_NAMEDESCRIPTION, but it is a separate constant, so changing one leaves
	 * the other as it is.
	 */
	public static final String COMPUTER_NAME_TOOL_TIP = "Utilisé pour identifier cette machine";

	public static final String COMPUTER_NAMEDESCRIPTION = "Utilisé pour identifier cette machine";

	/**
	 * Title shown when a required field is left empty.
	 */
	public static final String EMPTY_FIELD_ERRORMESSAGE_TITLE = "Connexion échouée";

	/**
	 * Message shown when a required field is left empty.
	 */
	public static final String EMPTY_FIELD_ERRORMESSAGE = "Merci de remplir tous les détails";

	/**
	 * Same text as CONNECT_TO_ZALLAVIA_LABEL, held in its own constant, so the two can change
	 * independently.
	 */
	public static final String CONNECT_TO_ZALLAVIA = "Connectez-vous au cloud CrashPlan";

	/**
	 * Title of the dialog that confirms exit.
	 */
	public static final String EXIT_TEXT_MESSAGEBOX = "Confirmer la sortie";

	/**
	 * Message asking the user to confirm leaving the agent.
	 */
	public static final String EXIT_MESSAGE_CONFIRMATION = "Êtes-vous sûr de vouloir quitter l’agent CrashPlan Endpoint ?";

	/** To hold caption for the cloud details group. */
	public static final String CLOUD_DETAILS_GROUP = "Détails du cloud";

	/** To hold caption for the device customization group. */
	public static final String DEVICE_CUSTOMIZATION_GROUP = "Personnalisation des ressources";

	/** To hold caption for the user name label. */
	public static final String USERNAME_TEXT_LABEL = "Nom d’utilisateur";

	/**
	 * Caption for the tooltip of the user name field.
	 */
	public static final String USERNAME_TOOLTIP_LABEL="PropertyHelper.USERNAME_TOOLTIP_LABEL";
	/** To hold caption for the password label. */
	public static final String PASSWORD_LABEL = "Mot de passe";

	/** To hold complete caption for the Help link. */
	public static final String HELP_LINK = "<a>Aide</a>";

	/** To hold caption name of login button. **/
	public static final String LOGIN_BUTTON = "Connectez-vous";

	/**
	 * Title shown when the user already has folders configured for backup.
	 */
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS = "L’utilisateur a préconfiguré des dossiers pour la sauvegarde";

	/**
	 * Message explaining that the preconfigured folders were added to the backup list.
	 */
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS_ERROR_MESSAGE = "Vous avez déjà configuré des dossiers pour la sauvegarde. Ces dossiers ont été ajoutés à votre liste de sauvegarde. Si vous souhaitez les modifier, veuillez cliquer sur le lien fourni.";

	/**
	 * Error shown when the machine serial number cannot be found.
	 */
	public static final String SERIAL_NUMBER_ERROR = "Impossible de trouver le numéro de fichier de l’ordinateur";

	/**
	 * Shares its text with USER_SYNC_BACK_DISABLED_ERROR_TITLE. Editing one does not update the
	 * other.
	 */
	public static final String CONFLICTING_DEVICE_ERROR_TITLE = "Inscription échouée";

	/**
	 * The \\n in the source is a backslash followed by an n, not a line break. Any split into
	 * separate lines depends on the code that shows this text, so keep the same sequence when
	 * retranslating. The same applies to the other messages below that contain \\n.
	 */
	public static final String CONFLICTING_DEVICE_ERROR_MESSAGE = "Un actif portant le même nom existe déjà.\\n Veuillez entrer un autre nom";

	public static final String USER_SYNC_BACK_DISABLED_ERROR_TITLE = "Inscription échouée";

	public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = "La configuration utilisateur est incomplète.\\n Veuillez contacter votre administrateur.";

	/**
	 * The <a>…</a> pair marks this whole caption as link text, so keep both tags.
	 */
	public static final String PRECONGIFURED_BACKUP_FOLDERS = "<a>Dossiers préconfigurés</a>";

	/**
	 * Caption shown after a successful registration.
	 */
	public static final String SUCCESSFULLY_REGISTERED = "PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL";

	public static final String MEDIAHUB_PROCESS_STATEMENT = "Le commandement a été mené à bien avec succès.";

	public static final String WEBDAV_ENABLED = "Media Hub a été mappé à votre système de fichiers.";

	/* ***Device Certificate Related Literals***** */

	public static final String DEVICE_CERT_AUTH_FAILED_TITLE = "Erreur d’authentification DCM";

	/**
	 * Message shown when device certificate authentication fails.
	 */
	public static final String DEVICE_CERT_AUTH_FAILED_MESSAGE = "L’authentification des actifs a échoué pour votre machine.\\nVeuillez contacter l’administrateur";

	public static final String USER_ACCOUNT_NOT_ACTIVE_TITLE = "Erreur d’accès";

	public static final String USER_ACCOUNT_NOT_ACTIVE = "Le compte n’est pas actif.";

	/**
	 * Title for errors where the service is unavailable. USER_POLICY_NOT_AVAILABLE has no title of
	 * its own.
	 */
	public static final String SERVICE_UNAVAILABLE_TITLE = "Erreur serveur";

	public static final String SERVICE_UNAVAILABLE = "Le service n’est pas disponible.\\nVeuillez contacter l’administrateur";

	public static final String USER_POLICY_NOT_AVAILABLE = "Aucune politique n’est attribuée à l’utilisateur.\\nVeuillez contacter l’administrateur";

	/**
	 * Title shown when the device appears to be offline.
	 */
	public static final String NO_NETWORK_TITLE = "Erreur réseau";

	public static final String NO_NETWORK_MESSAGE = "L’Asset semble être hors ligne. Veuillez vérifier votre connexion internet et réessayer.";

	/**
	 * Confirmation shown when the user name is already registered on another device.
	 */
	public static final String USER_ALERT = "Votre nom d’utilisateur est déjà enregistré auprès d’au moins un autre Atout.\\nÊtes-vous sûr de vouloir continuer ?";

	/**
	 * Confirmation shown when this device is already registered to another user.
	 */
	public static final String DEVICE_ALERT = "Cet Atout est déjà enregistré auprès d’au moins un autre utilisateur.\\nÊtes-vous sûr de vouloir continuer ?";

	public static final String DEVICE_REGISTRATION = "Enregistrement des actifs CrashPlan";

	public static final String AAD_CREDENTIALS_NOT_FOUND = "La configuration de l’AAD est incomplète.\\n Veuillez contacter votre administrateur.";

	public static final String CREDENTIALS_NOT_FOUND = "Cette combinaison nom d’utilisateur/mot de passe n’est pas reconnue.\\n Veuillez contacter votre administrateur";

	/**
	 * Confirmation shown when the user name is already registered on this same device.
	 */
	public static final String LOGIN_ALERT = "Votre nom d’utilisateur est déjà enregistré auprès du même Actif.\\nÊtes-vous sûr de vouloir continuer ?";

	public static final String OPERATION_FORBIDDEN_MESSAGE = "Vous n’avez pas la permission de faire cette opération. \\nVeuillez contacter votre administrateur.";

	/**
	 * Title shown when the device has been decoupled.
	 */
	public static final String DEVICE_DECOUPLE = "Actif découplé";

	public static final String DEVICE_DECOUPLE_MESSAGE = "Pour enregistrer à nouveau l’Atout, veuillez cliquer sur le bouton ci-dessous";

	/** Hide the default constructor. **/
	private RegistrationLiterals() {
	}
}
