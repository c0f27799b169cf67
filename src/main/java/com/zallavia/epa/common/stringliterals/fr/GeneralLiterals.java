/*
 * Holds the French text shown by the program's user interface as public static final String
 * constants on a class that cannot be instantiated. The constants are grouped by the screen,
 * dialog or tray menu that displays them. No method reads or changes them; callers refer to each
 * one by name. Because every value is a compile-time constant, its text is copied into each class
 * that uses it, so changing a value means rebuilding those classes. A few entries are tokens or
 * class names, not sentences, and must keep their exact characters.
 */
package com.zallavia.epa.common.stringliterals.fr;

/**
 * Holds only constants and no state. The accented letters and typographic apostrophes are written
 * directly in the literals, so the build must read this source in the encoding it was saved in, or
 * the displayed text comes out garbled.
 */
public class GeneralLiterals {

	/**
	 * The private constructor stops anyone from creating an instance; callers use the static
	 * fields directly.
	 */
	private GeneralLiterals() {

	}

	/* UI Related string literals */

	/* AccountDetailsPanel */
	public static final String DECOUPLE_BUTTON = "Découpler cet ordinateur du serveur";
	public static final String ACCOUNT_DETAILS_PANEL = "Détails du compte";
	public static final String CONNECTED_TO_LABEL = "Connecté à";
	public static final String CONNECTED_AS_LABEL = "Connecté comme";
	public static final String DEVICE_REGISTERED_AS_LABEL = "Actif enregistré sous le nom";
	public static final String PUBLIC_IP_LABEL = "Dernière IP publique connue est";
	public static final String PRIVATE_IP_LABEL = "Dernière IP locale connue est";
	/**
	 * The title and message of the decouple confirmation box are separate constants, so whatever
	 * builds the box picks each one by name.
	 */
	public static final String DECOUPLE_BOX_TEXT = "Découpler l’actif";
	public static final String DECOUPLE_BOX_MESSAGE = "Cette action découplera l’Asset du cloud CrashPlan et déclenchera une sauvegarde complète si vous choisissez de le recouper plus tard. Êtes-vous sûr de vouloir continuer ?";
	public static final String LAST_KNOWN_SERVER_LABEL = "Le dernier serveur connu est";
	public static final String IMPORTANT = "Consentement de l’utilisateur final requis";
	public static final String ENDPOINT_UNAUTHARIZED = "EndPoint non autorisé";
	public static final String ENDPOINT_UNAUTHARIZED_MESSAGE = "Ce EndPoint n’est pas autorisé, vérifiez auprès de votre administrateur.";

	/* UserConsent */
	public static final String USER_CONSENT_PENDING = "Consentement utilisateur en attente";
	public static final String USER_CONSENT_MESSAGE = "Consentement non donné. Sortie de l’agent";
	public static final String USER_CONSENT_FAILED = "Mise à jour du consentement échouée";
	public static final String USER_CONSENT_FAILED_MESSAGE = "Le consentement utilisateur n’a pas pu être enregistré. Impossible de contacter le serveur";
	public static final String USER_CONSENT_REMINDER = "Merci. Nous vous rappellerons plus tard";
	/**
	 * Unlike the consent messages around it, this value is a two-letter token rather than a
	 * sentence. Any code that stores or matches it depends on these exact characters, so treat it
	 * as data when translating.
	 */
	public static final String USER_CONSENT_NOT_ANSWERED = "NA";

	public static final String POLICY_NOT_ACTIVE_MESSAGE = "Sauvegarde non lancée";
	public static final String POLICY_NOT_ACTIVE_TEXT = "Votre police n’est pas active, vérifiez auprès de votre administrateur.";

	/* Navigation Bottom Menu */

	public static final String LABEL_MEDIA = "Média";
	/**
	 * Each label here has a matching TOOLTIP_ constant below. Some pairs share the same text (for
	 * example "Compte"), but they stay separate so that either one can be reworded without
	 * touching the other.
	 */
	public static final String LABEL_SETTINGS = "Synchronisation";
	public static final String LABEL_ACCOUNT = "Compte";
	public static final String LABEL_BACKUP = "Sauvegarde";
	public static final String LABEL_SUPPORT = "Soutien";
	public static final String LABEL_NOTIFICATION = "Notifications";
	public static final String LABEL_UI_TITLE = "CrashPlan";
	public static final String TOOLTIP_SETTINGS = "Paramètres de synchronisation";
	public static final String TOOLTIP_ACCOUNT = "Compte";
	public static final String TOOLTIP_MEDIA = "Média";
	public static final String TOOLTIP_BACKUP = "Paramètres de sauvegarde";
	public static final String TOOLTIP_SUPPORT = "Soutien";
	public static final String TOOLTIP_NOTIFICATION = "Notifications";

	/* BackupSettings */
	public static final String SAVE_CHANGES_NOTIFICATION_MESSAGEBOX = "Voulez-vous sauvegarder vos modifications ?";

	/* Support */
	public static final String SUPPORT_REQUEST_LINK = "<a>Demande de soutien</a>";
	/**
	 * The anchor tags are part of the value. Whatever displays this text has to treat the tagged
	 * words as the clickable part, so a new translation must keep the tags around the words meant
	 * to be clicked.
	 */
	public static final String HELP_LINK = "<a>Aide</a>";
	public static final String SUPPORT_REQUEST_DIALOG = "Demande de soutien";
	public static final String SUPPORT_REQUEST_ERROR_TEXT = "Données incomplètes";
	public static final String SUPPORT_REQUEST_ERROR_MESSAGE = "Un ou plusieurs champs ont été laissés vacants. Veuillez remplir toutes les données.";

	/* UserDashboard */
	public static final String LICENSE_TEXT = "La licence de votre abonnement CrashPlan a expiré.\n"
			+ "Veuillez contacter votre administrateur.";

	public static final String LICENSE_BUTTON_TEXT = "Informations sur la licence de re-scan.";
	/**
	 * Only "Cliquez ici" sits inside the anchor tags. The rest of the sentence is plain text after
	 * the link, so rewording must keep the tags on the clickable phrase alone.
	 */
	public static final String LICENSE_STATUS_LINK = "<a>Cliquez ici</a> pour consulter le statut actuel de votre licence";

	public static final String LICENSE_UPDATE_FAILED_MESSAGEBOX = "Mise à jour de licence échouée";
	public static final String CLOUD_NOT_REACHABLE_MESSAGEBOX = "Cloud inaccessible";
	public static final String LICENSE_EXPIRED_TEXT_MESSAGEBOX = "Permis expiré";
	public static final String LICENSE_EXPIRED_MESSAGE_MESSAGEBOX = "La licence cloud a expiré";
	public static final String LICENSE_REACTIVATED_TEXT_MESSAGEBOX = "Licence serveur réactivée";
	public static final String LICENSE_REACTIVATED_MESSAGE_MESSAGEBOX = "Votre licence d’abonnement CrashPlan a été renouvelée. Blusync va désormais configurer vos nouveaux réglages";
	public static final String UPDATING_BUTTON = "Actualisation";
	public static final String CONTACT_GROUP = "Comment devrions-nous vous contacter ?";
	public static final String QUERY_GROUP = "Quelle est votre question ?";
	public static final String EMAIL_ADDRESS_LABEL = "Adresse courriel";
	public static final String TOPIC_LABEL = "Sujet";
	public static final String DESCRIPTION_LABEL = "Description";
	public static final String ATTACH_LOGS_BUTTON = "Attacher des journaux";
	public static final String SEND_LOGS_BUTTON = "Envoyer";
	public static final String SUPPORT_REQUEST_LOGS_SUCCESSFULL_TEXT_MESSAGEBOX = "Les journaux ont été envoyés avec succès";
	public static final String SUPPORT_REQUEST_SUCCESSFULL_TEXT_MESSAGEBOX = "Demande de soutien lancée avec succès";
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX1 = "Les journaux ont été envoyés avec succès à notre serveur.";
	/**
	 * This value and the next one begin with a line break. When either is appended after other
	 * text, it starts on a new line without the caller adding a separator.
	 */
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX2 = "\n Veuillez noter ceci pour toute correspondance future.";
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX3 = "\nLog ID sera joint dans votre courrier de demande.";
	/**
	 * The trailing line break means any text appended after this value starts on its own line.
	 */
	public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX = "Échec d’envoi des journaux.\n";
	public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1 = "Vous pouvez toujours nous écrire.";
	public static final String SEND_LOGS_FAILED_TEXT_MESSAGEBOX = "Demande échouée";
	public static final String FILL_FIELDS_MESSAGE_MESSAGEBOX = "Veuillez remplir les champs requis.";
	public static final String FILL_FIELDS_TEXT_MESSAGEBOX = "Erreur";

	/* UI Tray Related String literals */
	public static final String LABEL_ZALLAVIA_FOLDER = "Ouvrir le dossier CrashPlan";
	public static final String LABEL_SETTING = "Paramètres";
	public static final String LABEL_PORTAL = "Mes fichiers de sauvegarde";
	public static final String LABEL_MYFILES = "Mes dossiers";
	public static final String LABEL_SEARCH = "Rechercher";
	public static final String LABEL_WEBSITE = "Aller vendor.example";
	public static final String LABEL_RESTORE = "Restaurer";
	public static final String LABEL_SUPPORT_LOGS = "Demande de soutien";
	public static final String LABEL_SUPPORT_REQUEST = "Envoyer une demande";
	public static final String LABEL_DECOUPLE = "Découpler l’utilisateur";
	public static final String LABEL_DISALBED = "BluSync désactivé";
	public static final String LABEL_EXIT = "Sortie";

	public static final String TOOLTIP_SYSTRAY = "CrashPlan BluSync";

	public static final String BLUSYNC_TEXT_TOOLTIP = "CrashPlan BluSync";
	public static final String BLUSYNC_MESSAGE_TOOLTIP = "BluSync démarré";
	/**
	 * The tooltip title and tooltip message carry the same text, yet remain two constants so
	 * either can change on its own.
	 */
	public static final String LICENSE_EXPIRED_TEXT_TOOLTIP = "Licence serveur expirée";
	public static final String LICENSE_EXPIRED_MESSAGE_TOOLTIP = "Licence serveur expirée";
	public static final String LICENSE_EXPIRED_TEXT_MENUITEM = "Permis expiré";
	public static final String INITIATE_BACKUP_LABEL_1 = "Lancer la sauvegarde";
	/**
	 * This constant and POLICY_REFRESH_INPROGRESS hold identical text. A caller therefore cannot
	 * tell them apart by value, only by which name it used.
	 */
	public static final String INITIATE_POLICY_REFRESH = "Politique de rafraîchissement";
	public static final String POLICY_REFRESH_INPROGRESS = "Politique de rafraîchissement";
	public static final String INITIATE_SYNC_POLICY_REFRESH = "Politique de synchronisation de rafraîchissement";
	public static final String PROXY_SETTINGS = "Paramètres du proxy";
	public static final String PROXY_DETAILS = "Détails du proxy";
	public static final String USE_PROXY = "Utiliser le proxy";

	public static final String DEVICE_BLOCKED_TEXT_TOOLTIP = "Appareil bloqué par l’utilisateur";
	public static final String LOGIN_CREDENTIALS_EXPIRED_TEXT_TOOLTIP = "Identifiants de connexion expirés";
	public static final String INVALID_EMAIL_ID = "Identifiant email incorrect";
	public static final String SYNC_OR_BACKUP_DISABLED_MESSAGE_TOOLTIP = "Nous sommes désolés, mais une erreur inattendue s’est produite.  Veuillez essayer de vous reconnecter";

	public static final String INVALID_EMAIL_ID_MESSAGE = "L’adresse e-mail fournie n’est pas dans le format attendu.";

	/**
	 * These two values are left untranslated because they match the "true" and "false" produced by
	 * Boolean.toString. Translating them would break any comparison with a converted boolean.
	 */
	public static final String STRING_TRUE = "true";
	public static final String STRING_FALSE = "false";
	public static final String EMPTY_STRING = "";

	public static final String SUPPORT_REQUEST_QUERY = "Voulez-vous ajouter des journaux de points de fin avec la requête ?";
	public static final String SUPPORT_REQUEST_QUERY_TITLE = "Demande de soutien";

	/**
	 * The trailing line break lets a further explanation be appended after this value on a new
	 * line.
	 */
	public static final String DECOPULE_RESTORE_OR_BACKUP_IN_PROGRESS = "La restauration/la sauvegarde est en cours.\n";
	public static final String BACKUP_SETTINGS_ERROR_MSG = "La politique est désactivée pour l’utilisateur";
	public static final String DECOUPLE_ERROR_TITLE = "Impossible de se découpler";
	public static final String DECOUPLE_ERROR_MSG = "Impossible de se connecter au serveur. L’utilisateur ne sera pas découplé de l’Actif.";

	/**
	 * These upper-case words are translated like the rest. Code that compares them must take both
	 * sides of the comparison from this class, or the match fails.
	 */
	public static final String STRING_BACKUP = "SAUVEGARDE";
	public static final String STRING_SYNC = "SYNCHRONISATION";
	public static final String STRING_RESTORE = "RESTAURER";
	public static final String UPDATE_AGENT = "Vérifier la mise à jour";
	public static final String UPDATE_AGENT_INPROGRESS = "Mise à jour de vérification";
	public static final String AGENT_ALREADY_UPDATED = "L’agent est à jour";
	public static final String MISSING_SERVICE_FILE = "Aucune mise à jour trouvée !";
	/**
	 * The literal is split in two with a line break, so the dialog shows the failure and the
	 * suggested check on separate lines.
	 */
	public static final String SERVICE_STOPPED_MESSAGE = "Impossible de mettre à jour l’agent.\n"
			+ "Veuillez vérifier si le service CrashPlan fonctionne.";

	public static final String ABOUT = "Environ";
	public static final String ZALLAVIA_ENDPOINT_AGENT = "Agent de terminaison CrashPlan";
	public static final String ZALLAVIA_INC = "CrashPlan";
	public static final String UPDATE_AGENT_ERROR_MSG = "Vos paramètres de politique peuvent nécessiter une modification, veuillez contacter votre administrateur";
	public static final String AGENT_UPDATE_CONFIRMATION = "Nouvelle mise à jour trouvée. Tu veux continuer ?";
	
	public static final String COPYRIGHT_TEXT1 = "Copyright \u00A9";
	public static final String COPYRIGHT_TEXT2 = "CrashPlan. Tous droits réservés.";

	// sync and gasket common strings

	public static final String POLICY_REFRESH = "Renouvellement des politiques";
	public static final String POLICY_REFRESH_UPDATED = "Mise à jour de politique terminée";
	/**
	 * This is a fully qualified class name, not French text. If it is compared against an
	 * exception's class name, it must match that name exactly, so it must not be translated.
	 */
	public static final String CRAWL_ADAPTER_EXCEPTION = "com.zallavia.epa.core.exception.CrawlAdapterException";
	public static final String INSTALLED_LATEST_VERSION = "Dernière version déjà installée";
	public static final String STRING_YES = "oui";
	/**
	 * Unlike most entries, this value is one joined word with no space, which suggests it serves
	 * as a key or label rather than a sentence. Changing it can affect whatever reads or writes
	 * under that name.
	 */
	public static final String BACKUP_TYPE = "SauvegardeType";
	public static final String INCREAMENTAL = "INCRÉMENTAL";
	public static final String FULL = "PLEIN";
	/**
	 * These backup error messages sit next to BACKUP_ERROR and NETWORK_ERROR, which are short
	 * enough to serve as their titles; a title and a message are separate constants.
	 */
	public static final String NO_BACKUP_ALLOWED="La sauvegarde est limitée par votre administrateur pendant cette période.";
	public static final String NETWORK_ERROR_MESSAGE="La sauvegarde est limitée à cause des réglages réseau";
	public static final String BACKUP_ERROR = "Erreur de sauvegarde";
	public static final String NETWORK_ERROR = "Erreur réseau";
	
}
