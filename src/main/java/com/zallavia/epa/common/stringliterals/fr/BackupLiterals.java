/*
 * Holds the French-language labels, button captions, tooltips, message-box text and a set of
 * digit-string status codes for the backup and restore screens, as public static final String
 * fields on a class that cannot be instantiated. Callers read the fields directly: there is no
 * lookup method, no shared mutable state and no required order of calls. Every field is a String
 * constant initialised from literals, so the compiler copies its value into each class that reads
 * it, and an edited value reaches those callers only after they are recompiled too. Several
 * messages are split into numbered fragments that are joined around a value supplied at run time.
 * Some fields hold tokens, file names or codes rather than sentences, and these are matched by
 * their exact characters.
 */
package com.zallavia.epa.common.stringliterals.fr;

/**
 * Being final with only a private constructor, the class acts purely as a namespace, so its fields
 * are always reached as BackupLiterals.NAME and never through an instance or a subclass.
 */
public final class BackupLiterals {

	public static final String BACKUP_LIST = "Liste de secours";
	public static final String FOLDERS_TO_SCAN_LABEL = "Dossiers à scanner pour sauvegarde";
	public static final String SELECT_FOLDERS_TO_BACKUP_LABEL = "Sélectionnez les dossiers à sauvegarder";
	public static final String SELECTED_FOLDERS_TABLECOLUMN = "Dossiers sélectionnés";
	public static final String LAST_BACKUP_TIME_TABLECOLUMN = "Dernière période de sauvegarde";
	public static final String SELECT_FOLDERS_TO_BACKUP_SHELL = "Sélectionner les dossiers à sauvegarder";
	// buttons
	public static final String APPLY_BUTTON = "Appliquer";
	public static final String RESTORE_CLOSE_BUTTON = "Fermer";
	public static final String SAVE_BUTTON = "Sauvegarder";
	public static final String RESELECT_BACKUP_LIST_BUTTON = "Réselectionner la liste de sauvegarde";

	public static final String FAILED_TO_ADD_MESSAGEBOX = "Échec d’ajouter un ou plusieurs dossiers";

	/**
	 * The two literals form one constant expression, so they are joined at compile time into a
	 * single string. The second part begins with a space, which keeps the two sentences from
	 * running together.
	 */
	public static final String ROOT_FOLDER_ERROR_MESSAGEBOX = "Les dossiers racines ne sont pas des sources de sauvegarde valides."
			+ " Veuillez choisir un autre dossier.";

	public static final String SERVER_UNREACHABLE_MESSAGEBOX_TEXT = "Serveur inaccessible";

	public static final String SERVER_UNREACHABLE_MESSAGEBOX = "Serveur injoignable, veuillez réessayer plus tard";

	/**
	 * This is the first half of a message built around a folder name. It ends with an opening
	 * single quote, and SAME_FOLDER_NAME_MESSAGEBOX2 starts with the matching closing quote. A
	 * caller joining MESSAGEBOX1 + name + MESSAGEBOX2 with name "Docs" therefore gets "…portant le
	 * nom 'Docs' existe déjà, …". If a caller adds spaces around the name, they appear inside the
	 * quotes.
	 */
	public static final String SAME_FOLDER_NAME_MESSAGEBOX1 = "Sauvegarde d’un dossier portant le nom '";

	public static final String SAME_FOLDER_NAME_MESSAGEBOX2 = "' existe déjà, veuillez choisir un autre dossier.";

	public static final String CANCEL_BUTTON = "Annuler";

	public static final String RESTORE_INFO_MESSAGEBOX_TITLE = "Avertissement!";

	/**
	 * The explicit \n characters break the text into three lines wherever it is shown. The
	 * fragments are joined at compile time, so the line breaks are the only separators between the
	 * sentences.
	 */
	public static final String RESTORE_INFO_MESSAGEBOX_TEXT = "Cette opération peut prendre du temps, selon la quantité de données restaurées.\n"
			+ "Veuillez vous assurer que le système est connecté à une source d’alimentation et qu’il ne s’endorme pas ou ne hiberne pas pendant ce temps.  \n"
			+ "Pour récupérer plus rapidement les données critiques, vous pouvez envisager de restaurer plusieurs ensembles de fichiers plus petits.";

	/**
	 * The second literal starts with a space, so the compile-time join reads "…ont expiré,
	 * veuillez…" and not "expiré,veuillez".
	 */
	public static final String DEVICE_CREDENTIALS_WARNING = "Les identifiants de l’appareil ont expiré,"
			+ " veuillez enregistrer à nouveau votre appareil.";

	public static final String AUTHORIZTION_FAILED = "Autorisation échouée";
	// Tooltips

	public static final String IMAGE_REMOVE_FOLDER = "Cliquez ici pour supprimer le dossier sélectionné de votre liste de sauvegarde.";

	public static final String IMAGE_ADD_FOLDER = "Cliquez ici pour ajouter le dossier sélectionné à votre liste de sauvegarde.";

	public static final String SELECT_FOLDER_SUBFOLDER_LABEL = "Sélectionnez un dossier et cliquez sur ajouter pour inclure le dossier pour sauvegarde."
			+ " Double-cliquez sur n’importe quel dossier pour voir ses sous-dossiers.";

	public static final String MY_COMPUTER_LABEL = "Mon ordinateur";

	public static final String SELECTED_FOLDERS_LABEL = "Dossiers sélectionnés";

	public static final String NEW_COLUMN_TABLECOLUMN = "Nouvelle colonne";

	public static final String SELECT_FOLDER_MESSAGEBOX = "Veuillez sélectionner un dossier et réessayer";

	public static final String NO_FOLDER_SELECTED_MESSAGEBOX = "Aucun dossier sélectionné";

	public static final String ROOT_FOLDER_NOT_ALLOWED_ERROR_MESSAGEBOX = "Les dossiers racines ne sont pas autorisés pour la sauvegarde.";

	public static final String INVALID_SELECTION_MESSAGEBOX = "Sélection invalide";

	/**
	 * These three fragments form one message and none of them has a leading or trailing space, so
	 * the caller must add spaces around the names it inserts. Fragment two ends with an opening
	 * parenthesis that fragment three closes, and that fragment begins with ")" directly. A folder
	 * name placed between fragments two and three therefore ends up inside the parentheses.
	 */
	public static final String SUB_FOLDER_NAME_MESSAGEBOX1 = "Sous-dossier de";

	public static final String SUB_FOLDER_NAME_MESSAGEBOX2 = "existe déjà, supprime le dossier (";

	public static final String SUB_FOLDER_NAME_MESSAGEBOX3 = ") en premier.";

	public static final String FOLDER_ALREADY_ADDED_MESSAGEBOX = "Dossier déjà ajouté pour la sauvegarde";

	public static final String FOLDER_ALREADY_EXISTS_MESSAGEBOX = "Le dossier existe déjà";

	public static final String PARENT_FOLDER_ALREADY_ADDED_MESSAGEBOX = "Le dossier actuel ou l’un de ses dossiers parents semble déjà avoir été sélectionné pour une sauvegarde.";

	public static final String FAILED_TO_ADD_FOLDER_MESSAGEBOX = "Échec d’ajouter des dossiers";

	public static final String FAILED_TO_ADD_FOLDERS_TITLE = "Conflit détecté";

	public static final String FAILED_TO_ADD_FOLDER_MESSAGE = "Un conflit de noms de dossiers a été détecté lors de l’ajout des dossiers sélectionnés.\n"
			+ "Veuillez vous assurer que les noms des dossiers sélectionnés sont uniques.";
	public static final String SERVER_UNREACHABLE_CONNECTION_MESSAGEBOX = "Impossible de se connecter au serveur. Veuillez vérifier la connexion réseau et réessayer. Si le problème persiste, veuillez contacter votre administrateur.";
	public static final String BACKUP_MANAGER_SHELL = "Responsable de secours";
	public static final String SELECTED_FODLERS_TOOLTIP = "La liste des dossiers sélectionnés pour la sauvegarde";
	public static final String FAILED_TO_REMOVE_FOLDER_MESSAGEBOX = "C’est un dossier par défaut ajouté par votre administrateur et ne peut pas être supprimé.";
	/**
	 * This pairs with NETWORK_CONNECTION_ERROR_MESSAGE1. Each is a complete sentence, and neither
	 * has a trailing or leading space, so showing both on one line needs a separator added by the
	 * caller.
	 */
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE = "Restauration avortée.  Veuillez vérifier votre connexion réseau et réessayer.";
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE1 = "Si le problème persiste, veuillez contacter votre administrateur.";

	// Backup Settings Screen
	public static final String BACKUP_SETTINGS_GROUP = "Paramètres de sauvegarde";
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_TOOLTIP = "Cela synchronisera les dossiers sélectionnés avec le reste de vos appareils configurés avec BluSync";
	public static final String AUTOMATIC_BACKUP_LABEL = "Sauvegarde automatique";
	public static final String TURNON_AUTOMATIC_BACKUP_LABEL = "(Active la sauvegarde automatique)";
	public static final String BACKUP_FREQUENCY_LABEL = "Intervalle de secours :";
	public static final String APPLY_CHANGES_BUTTON = "Intervalle d’application";
	public static final String CONFIGURE_FODLERS_BUTTON = "Configurez les dossiers pour la sauvegarde";

	public static final String RESTORE_BACKEDUP_BUTTON = "Restaurer le dispositif sauvegardé";
	public static final String RESTORE_BACKUP = "Restaurer la sauvegarde";
	public static final String SETTINGS_SAVED_MESSAGEBOX = "Paramètres enregistrés";
	public static final String SETTINGS_UPDATED_MESSAGEBOX = "Paramètres de sauvegarde mis à jour";

	/**
	 * These two button labels hold the opposite verb to their state. The label named for the
	 * enabled state reads "Désactiver" and the one for the disabled state reads "Activer", so each
	 * caption names the action a click would take. ENABLED_TEXT_LABEL and DISABLED_TEXT_LABEL
	 * below instead name the current state.
	 */
	public static final String ENABLED_BUTTON = "Désactiver";
	public static final String DISABLED_BUTTON = "Activer";
	public static final String ENABLED_TEXT_LABEL = "Activé";
	public static final String DISABLED_TEXT_LABEL = "Handicapé";

	// Backup Screen
	public static final String BACKUP_PROGRESS_GROUP = "Détails de secours";
	public static final String BACKUP_INPROGRESS_LABEL = "Sauvegarde en cours";
	public static final String INITIATE_BACKUP_LABEL = "Cliquez sur Initier pour lancer la sauvegarde";
	public static final String BACKUP_INPROGRESS_CONNECTING_SERVER_LABEL = "J’essaie de me connecter au serveur. Cela peut prendre du temps.";
	public static final String LAST_BACKUP_TIME_LABEL = "Dernière sauvegarde réussie à :";
	public static final String FILE_BEING_BACKEDUP_LABEL = "Fichier en cours de sauvegarde :";
	public static final String INITIATE_BACKUP_BUTTON = "Lancer la sauvegarde";

	// Backup Activity History Screen
	public static final String BACKUP_ACTIVITY_HISTORY_SHELL = "Sauvegarde - Historique des activités";

	// Restore Screen

	public static final String RESTORE_FROM_GROUP = "Sélectionnez l’Atout à restaurer";
	public static final String SELECT_FOLDER_GROUP = "Sélectionnez le dossier de destination";
	public static final String RESTORE_SELECT_FOLDER_FROM_GROUP = "Sélectionnez un dossier ou un fichier à restaurer";
	public static final String SELECT_FOLDER_BUTTON = "Sélectionner le dossier";
	public static final String RESTORE_BUTTON = "Restaurer";
	public static final String ZALLAVIA_TEXT_DIRECTORYDIALOG = "CrashPlan";
	public static final String ZALLAVIA_MESSAGE_DIRECTORYDIALOG = "Sélectionnez le répertoire dans lequel vous souhaitez restaurer";
	public static final String RESTORE_STATUS_LABEL = "Cliquez sur Restaurer pour commencer la restauration";

	public static final String NO_DEVICE_SELECTED_TEXT_MESSAGEBOX = "Aucun appareil sélectionné";
	public static final String NO_DEVICE_SELECTED_MESSAGE_MESSAGEBOX = "Aucun objet sélectionné pour la restauration. Merci d’ajouter et d’essayer Restore.";

	public static final String NO_FOLDER_SELECTED_TEXT_MESSAGEBOX = "Aucun dossier sélectionné";
	public static final String NO_FOLDER_SELECTED_MESSAGE_MESSAGEBOX = "Veuillez sélectionner un dossier pour restaurer";

	public static final String INVALID_PATH_TEXT_MESSAGEBOX = "Erreur";
	public static final String INVALID_PATH_MESSAGE_MESSAGEBOX = "Le chemin sélectionné n’est pas un dossier valide";

	public static final String FOLDER_NOT_EMPTY_TEXT_MESSAGEBOX = "Dossier non vide";
	public static final String FOLDER_NOT_EMPTY_MESSAGE_MESSAGEBOX = "Le dossier de destination n’est pas vide. Veuillez noter que tout fichier portant le même nom sera écrasé.";

	/**
	 * The value is an underscore-prefixed token, not a sentence. Any code that appends it to a
	 * string or searches for it depends on these exact characters, including their case.
	 */
	public static final String REPLACE_WITH = "_CONDUIRE";
	public static final String RESTORATION_INPROGRESS_LABEL = "Restauration en cours";
	public static final String CLICK_RESTORE_LABEL = "Cliquez sur Restaurer pour commencer la restauration";
	public static final String FILE_BEING_RESTORED_LABEL = "Fichier en cours de restauration :";
	public static final String RESTORE_SUCCESSFULL = "Restauré avec succès";
	public static final String RESTORE_UNSUCCESSFULL = "Restauration terminée -";
	public static final String RESTORE_LOADING_DEVICES = "Informations de chargement";
	public static final String RESTORE_NO_FILES = "Aucun fichier restauré.";
	public static final String RESTORE_FROM_DEVICE_HELP = "Cliquez sur un Asset pour sélectionner toutes les données de l’appareil à restaurer";
	/**
	 * The first literal ends with a space, so the compile-time join produces "…un Asset pour
	 * explorer…" with a single space between the words. RESTORE_FROM_FOLDER_HELP_1 below is split
	 * the same way.
	 */
	public static final String RESTORE_FROM_DEVICE_HELP_1 = "Double-cliquez sur un Asset pour "
			+ "explorer et sélectionner un dossier ou un fichier spécifique à l’intérieur.";
	public static final String RESTORE_FROM_FOLDER_HELP_1 = "Sélectionner un dossier permet de "
			+ "restaurer tous les sous-dossiers et fichiers qui s’y trouvent.";
	public static final String RESTORE_TO_DESTINATION_FOLDER_HELP = "Les données restaurées seront téléchargées dans ce dossier";
	public static final String DEVICE_LIST_EMPTY_MESSAGE = "Aucun appareil n’est sauvegardé pour l’utilisateur";
	public static final String DEVICE_LIST_EMPTY_TEXT = "La liste des appareils est vide";
	public static final String RESTORE_TOKEN_EXPIRED = "Erreur lors de la restauration. Jeton expiré";
	public static final String RESTORE_DISKSPACE_ALERT = "Alerte restauration";
	public static final String SELECT_FOLDER_TO_RESTORE = "Sélectionnez Asset/Dossier pour restaurer";
	public static final String RESTORE_IN_PROGRESS = "Restauration en cours";
	public static final String RESTORE_ALL_VERSIONS = "Restaurez toutes les versions";
	/**
	 * The \n puts the disk-space advice on its own line. The space before it stays at the end of
	 * the first line when the text is displayed.
	 */
	public static final String RESTORE_DISKSPACE_ALERT_MESSAGE = "Sélectionner toutes les versions peut entraîner une longue restauration et prendre beaucoup d’espace sur votre disque dur. \n"
			+ "Assure-toi qu’il y ait assez d’espace disque.";
	public static final String RESTORE_FOLDER_FILE_COLUMN_NAME = "Dossiers/Fichiers";
	public static final String RESTORE_SIZE_COLUMN_NAME = "Taille (KB)";
	public static final String RESTORE_MODIFIED_TIME_COLUMN_NAME = "Temps modifié";
	public static final String RESTORE_VERSION_COLUMN_NAME = "Versions";
	public static final String LICENSE_EXPIRED_MESSAGE = "Le permis est expiré.  Veuillez contacter votre administrateur.";
	public static final String DEVICE_BLOCKED_MESSAGE = "Appareil utilisateur bloqué.";
	public static final String SESSION_EXPIRED_MESSAGE = "Session utilisateur expirée.";
	public static final String RESTORE_DEVICE_COLUMN = "Atout";
	public static final String RESTORE_USER_NAME_COLUMN = "Nom d’utilisateur";

	public static final String RESTORE_INPLACE = "Restauration en place";

	public static final String RESTORE_INPLACE_ALERT = "Sélectionner cette option peut entraîner la restauration des fichiers depuis l’endroit où la sauvegarde a eu lieu à l’origine. Voulez-vous continuer ?";
	public static final String RESTORE_INPLACE_HELP = "La restauration en place peut remplacer la destination du fichier d’origine depuis la sauvegarde.";
	/**
	 * The two fragments wrap a folder path in parentheses. The first ends with "(" and the second
	 * starts with ")" followed by the text with no space between them. A path "D:\x" inserted
	 * between them gives "…requis (D:\x)n’a pas pu…" exactly as written.
	 */
	public static final String DELETED_DRIVES_ALERT1 = "Un chemin de dossier requis (";
	public static final String DELETED_DRIVES_ALERT2 = ")n’a pas pu être créé";
	public static final String WHAT_IS_INPLACERESTORE = "Qu’est-ce que la restauration en place ?";
	public static final String WHAT_IS_RESTORE_All_VERSIONS = "Qu’est-ce que Restore All Versions ?";

	public static final String INPLACE_RESTORE_COMPATIBILITY_ALERT = "Incompatibilité InplaceRestore";

	public static final String INPLACE_RESTORE_COMPATIBILITY_MESSAGE = "Restauration sur place ne peut pas être sélectionnée, problème d’incompatibilité";

	public static final String POINTPLACE_RESTSORE = "Restaurer les données avant";

	public static final String SELECT_DATE = "Sélectionner la date...";

	/**
	 * In the pattern syntax used by java.text.SimpleDateFormat and DateTimeFormatter, MMM is a
	 * month abbreviation in the formatter's locale, dd is a two-digit day, yyyy is a four-digit
	 * year, and HH:mm is a 24-hour hour and the minutes, both zero-padded. Because MMM depends on
	 * the locale, text parsed with this pattern must use the month abbreviations of the locale the
	 * formatter was built with.
	 */
	public static final String SIMPLE_DATE_FORMAT = "MMM dd, yyyy HH:mm";

	public static final String BUTTON_OK = "D’ACCORD";

	public static final String POININTIME_RESTORE_ALERT = "La date de restauration ne devrait pas être vide, veuillez sélectionner la date";

	public static final String RESTORE_ALLVERSIONS_HELP = "Restaurer toutes les versions restaurera toutes les versions du fichier";

	public static final String DATE_PICKER = "Sélecteur de dates";

	public static final String DATE_PICKER_ERROR_MESSAGE = "Veuillez sélectionner une date valide";

	/**
	 * This English, identifier-like value sits among translated text. Any code that compares it
	 * with a column or field key needs the exact spelling and capitalisation.
	 */
	public static final String DEFAULT_SORTING = "FilePath";

	public static final String SUSPEND_BACKUP = "Interautorisation de nouvelle sauvegarde pendant cette restauration";

	public static final String THREADS_COUNT = "Nombre de fils";

	public static final String INCLUDE_DELETED_FILES = "Inclure les fichiers supprimés";

	public static final String OVERWRITE_NEWER_FILES = "Écraser les fichiers plus récents";

	public static final String THREADS_COUNT_TEXT = "Le nombre de threads est vide";

	public static final String THREADS_COUNT_MESSAGE = "Veuillez entrer le nombre de fils de discussion pour restaurer";

	public static final String SEARCH_DIR_UP = "En haut";
	public static final String SEARCH_DIR_DOWN = "En bas";
	public static final String SEARCH_LABEL_DIRECTION = "Direction";
	public static final String SEARCH_LABEL_OPTIONS = "Options";
	public static final String SEARCH_RADIO_CASE_SENSITIVE = "Sensible à la casse";
	public static final String SEARCH_RADIO_WHOLE_WORD = "En résumé";
	public static final String SEARCH_BUTTON_FIND = "Trouver";
	public static final String SEARCH_BUTTON_CANCEL = "Annuler";

	public static final String RESTORABLESIZE = "Calculer la taille restaurable";

	public static final String BACKUP_UPLOAD = "SauvegardeUpload";

	// Tooltip Messages
	public static final String CLOUD_DISKSPACE_FULL_TEXT_TOOLTIP = "Espace disque cloud complet";
	public static final String CLOUD_DISKSPACE_FULL_MESSAGE_TOOLTIP = "Votre abonnement CrashPlan a atteint sa limite maximale de stockage.";
	public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Téléchargement échoué";
	/**
	 * These two fragments go on either side of a folder name and carry no edge spaces, so the
	 * caller supplies the spacing between the name and each fragment.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "Le dossier";
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "Impossible de le télécharger faute d’espace disque sur le serveur.";
	public static final String FOLDER_NOT_EXISTS_MESSAGE_TOOLTIP = "Suit n’existe pas";

	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Statut";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_COUNT_COLUMN = "Nombre de téléchargements";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_START_TIME_COLUMN = "Heure de début de la sauvegarde";
	
	/**
	 * The visible text is wrapped in an <a>…</a> pair. A widget that parses this markup shows only
	 * the inner text, as a clickable link. A plain label would instead show the tags as literal
	 * characters.
	 */
	public static final String ACTIVITY_DETAILS_LINK= "<a>Détails de l’activité de secours</a>";
	
	public static final String REMOVE = "Enlever";
	
	public static final String ADD = "Ajouter";
	
	public static final String USERLIMIT_EXCEEDED="Limite d’utilisateurs dépassée";
	
	public static final String USERLIMIT_EXCEEDED_TOOLTIP1="La limite d’espace de stockage pour la sauvegarde a été atteinte";
	
	/**
	 * The codes from here down are held as strings of digits, not as numbers. An incoming code
	 * must therefore be compared with equals. A string built or parsed at run time is generally a
	 * different object from these constants even when its digits match, so == would fail. Leading
	 * zeros or surrounding spaces in the incoming value also prevent a match.
	 */
	public static final String NETWORK_ERROR_WHILE_BKUP_CODE = "909";
	
	public static final String USER_EXIT_WHILE_BKUP_CODE = "911";
	
	public static final String MACHINE_UTIL_EXCEED_BKUP_CODE = "912";

	/**
	 * Unlike the codes around it, this value is a word-style token. Code that uses it as a folder
	 * name or matches it depends on its exact uppercase spelling.
	 */
	public static final String CHUNK_FOLDER_NAME = "MORCEAU";
	
	public static final String SERVER_ERROR_BKUP_FAIL_CODE = "2304";
	
	public static final String USER_FORCED_STOP_BKUP_CODE = "1992";

	public static final String USER_LIMIT_EXCEED_BKUP_CODE = "1981";

	public static final String SERVER_OVERLOAD_ERROR_CODE ="1996";
	
	/**
	 * This constant holds the same digit string, "913", as DECOUPLED_WHILE_BACKUP_CODE below. An
	 * equality test against either constant therefore matches the same incoming code, and a chain
	 * of such tests takes whichever branch comes first.
	 */
	public static final String NETWORK_ERROR_BKUP_DEFERRED_CODE = "913";
	
	public static final String USER_FORCED_HARD_STOP_BKUP_CODE = "1207";

	public static final String ADMIN_FORCED_STOP_BACKUP = "1208";
	
	public static final String ADMIN_FORCED_HARD_STOP_BKUP_CODE = "1209";
	
	public static final String PRE_BACKUP_COMMAND_FAILED  = "1210";
	
	public static final String PRE_SCAN_COMMAND_FAILED  = "1211";
	
	public static final String DECOUPLED_WHILE_BACKUP_CODE = "913";
	
	public static final String BACKUP_TARGET_NOT_ASSIGNED = "543";
	
	public static final String MC_UPLOAD_LIMIT_REACHED_CODE = "405";
	
	public static final String NO_BACKUP_SCHEDULES_STOP_BACKUP="1215";
	
	public static final String NETWORKS_STOP_BACKUP = "1216";
	
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP = "Utilités machines dépassées";
	
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP_1 ="L’utilisation de votre machine a dépassé les limites fixées dans la police";
	
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP = "Passerelle de confidentialité non trouvée";
	
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP_1 = "Impossible de se connecter au serveur.";
	
	public static final String USER_STORAGE_EXCEED_TOOLTIP_1 = "La limite d’espace de stockage a été atteinte. Veuillez contacter votre administrateur.";
	/**
	 * This constant and ACCESS_DENIED_DURING_BKP both hold "1212". A received "1212" compares
	 * equal to both, so code that switches on the value cannot tell these two cases apart.
	 */
	public static final String BACKUP_FOLDERS_NOT_ACCESSIBLE = "1212";
	public static final String ACCESS_DENIED_DURING_BKP = "1212";
	public static final String METERED_NETWORK = "Réseau à mesure";
	public static final String METERED_NETWORK_WARNING = "Modifications sauvegardées avec succès";

	public static final String ONEDRIVE_EXCEPTION = "Le fournisseur de fichiers cloud ne fonctionne pas";
	public static final String ICLOUD_EXCEPTION = "Bloquage des ressources évité";
	public static final String ONEDRIVE_EXCEPTION1 = "L’opération cloud n’est pas prise en charge sur un volume en lecture seule";
	public static final String BITLOCKER_EXCEPTION = "Chiffrement des lecteurs BitLocker";
	public static final String NETWORK_DRIVE = "Transmission réseau";
	public static final String EXTERNAL_DRIVE = "Disque amovible";
	public static final String CD_DRIVE = "Lecteur CD";
	/**
	 * The value is an uppercase token rather than a drive description like its neighbours. A
	 * comparison that ignores case would also match "tout" or "Tout".
	 */
	public static final String ALL_DRIVES_SELECTED = "TOUT";
	public static final String LOCAL_DRIVE = "Disque local";
	public static final String PRE_BACKUP = "Pré-Backup";
	/**
	 * This one-letter value is a token, not display text. Matching it with equals depends on the
	 * exact character and case, so "f" does not match.
	 */
	public static final String FULL_BACKUP = "F";
	public static final String SERVICE_UNAVAILABLE_TEXT = "Service indisponible";
	public static final String SERVICE_UNAVAILABLE_MESSAGEBOX = "Service indisponible, veuillez réessayer plus tard";
	public static final String PAUSE_BACKUP = "Pause Sauvegarde";
	public static final String STOP_BACKUP = "Arrêter le renfort";
	public static final String PAUSING_BACKUP = "Pause de renfort...";
	public static final String STOPPING_BACKUP = "Arrêter les renforts...";
	public static final String STOP_BACKUP_WARNING = "Vous avez choisi d’arrêter le renfort actuel\nÊtes-vous sûr ?";
	/**
	 * These are plain file names with extensions, kept in English rather than translated. Changing
	 * them changes the names under which any code using these constants creates or looks up the
	 * files.
	 */
	public static final String FAILED_FILES_LOG = "failedFile.csv";
	public static final String FAILED_FILES_LOG_Zip = "failedFilesLogs.zip";
	public static final String NOTE_FOR_DATE_FORMAT = "Note : Le format de la date doit être MMM DD, OUAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";
	/**
	 * The value is identical to the field's own name, which marks it as a key or command token for
	 * matching rather than text shown to the user.
	 */
	public static final String PULL_AGENTLOGS = "PULL_AGENTLOGS";

		
	public static final String REFRESH = "Rafraîchir";
	
	/**
	 * The arrow markers are part of the caption text itself. "->" follows the word and "<-"
	 * precedes it, so each arrow points toward the side its button moves items to.
	 */
	public static final String ADD_BUTTON = "ADD->";
	
	public static final String REMOVE_BUTTON = "<-RETIRER";

	public static final String REMOVE_ALL = "<-TOUT SUPPRIMER";

	public static final String RESTORE_SELECTION_ERROR = "Un asset ne peut pas être mélangé avec des fichiers ou des dossiers";

	public static final String RESTORE_CONFIRMAGTION = "Confirmation de restauration";
	
	/**
	 * The first literal ends with a space, so the compile-time join produces "…déjà été
	 * sélectionné. Veuillez…". The wide indentation on the next line is only source layout and
	 * adds nothing to the string.
	 */
	public static final String RESTORE_CONFIRMAGTION_MESSAGE = "Un autre Atout a déjà été sélectionné. "
			                                                                          + "Veuillez supprimer et réessayer.";
	
	public static final String AGENT = "Agent";

	public static final String PORTAL = "Portail";

	/**
	 * Being private, this constructor can be called only from inside the class. Since nothing here
	 * calls it, no BackupLiterals object is ever created, and the constants are used only as
	 * static fields.
	 */
	private BackupLiterals() {
		// private constructor
	}

}
