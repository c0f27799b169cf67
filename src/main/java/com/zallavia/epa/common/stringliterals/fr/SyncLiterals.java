package com.zallavia.epa.common.stringliterals.fr;

/**
 * Class containing the sync strings.
 *
 */

public final class SyncLiterals {

	/** To hold column heading of crawl start time in activity history dialog. */

	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_START_TIME_COLUMN = "Heure de début de la synchronisation";

	/** To hold column heading of crawl status in activity history dialog. */

	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Statut";

	/**
	 * To hold column heading of upload count in activity history dialog.
	 */

	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_UPLOAD_COUNT_COLUMN = "Téléverser";

	/** To hold column heading of download count in activity history dialog. */

	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_DOWNLOAD_COUNT_COLUMN = "Télécharger";

	/** To hold text value for First Button on Activity History shell. */
	public static final String FIRST_TEXT_BUTTON = "Premier";

	/** To hold text value for Last Button on Activity History shell. */
	public static final String LAST_TEXT_BUTTON = "Dernier";

	/**
	 * To hold string of tool-tip text for first button on Activity History
	 * shell.
	 */
	public static final String FIRST_BUTTON_HELP = "Cliquez pour voir la première page";

	/**
	 * To hold string of tool-tip text for last button on Activity History
	 * shell.
	 */
	public static final String LAST_BUTTON_HELP = "Cliquez pour voir la dernière page";

	/**
	 * To hold string of tool-tip text for next button on Activity History
	 * shell.
	 */
	public static final String NEXT_BUTTON_HELP = "Cliquez pour voir la page suivante";

	/**
	 * To hold string of tool-tip text for previous button on Activity History
	 * shell.
	 */
	public static final String PREVIOUS_BUTTON_HELP = "Cliquez pour voir la page précédente";

	/** To hold caption name for in sync status. */
	public static final String INSYNC_LABEL = "Synchronisé";

	/** To hold caption name for last successful sync status. */
	public static final String LAST_SYNC_LABEL = "Dernière synchronisation réussie à :";

	/** To hold caption name for file uploading status. */
	public static final String FILE_UPLOADING_LABEL = "Téléchargement de fichiers -";

	/** To hold caption name for upload count status. */
	public static final String UPLOAD_COUNT_LABEL = "Fichiers téléchargés -";

	/** To hold caption name for file downloading status. */
	public static final String FILE_DOWNLOADING_LABEL = "Téléchargement de fichiers -";

	/** To hold caption name for download count status. */
	public static final String DOWNLOAD_COUNT_LABEL = "Fichiers téléchargés -";

	/** To hold caption name for not available. */
	public static final String N_A = "N.A";

	/** To hold caption name for sync status Group box. */
	public static final String SYNC_STATUS_GROUP = "Statut de synchronisation";

	/** To hold complete caption for Activity Details link. */
	public static final String ACTIVITY_DETAILS_LINK = "<a>Détails de l’activité de synchronisation</a>";

	/**
	 * To hold caption name for activity history dialog name.
	 */
	public static final String ACTIVITY_HISTORY_SHELL = "Synchronisation - Historique des activités";

	/**
	 * To hold caption name for Sync Now Button.
	 */
	public static final String MANUAL_SYNC_BUTTON = "Synchronisation maintenant";

	/**
	 * To hold the Caption for Label "Quarantine items".
	 */
	public static final String QUARANTINE_FILES = "<a>Voir les fichiers infectés </a>";

	/**
	 * Caption for the info label telling that auto sync gets enabled.
	 */
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_INFO_LABEL = "(Active la synchronisation automatique)";

	/**
	 * Caption for sync frequency label.
	 */
	public static final String SETTINGS_SCREEN_SYNC_FREQUENCY_LABEL = "Intervalle de synchronisation :";

	/**
	 * To hold the Caption for Radio button on left "Auto Sync".
	 */
	public static final String AUTO_SYNC_LABEL = "Synchronisation automatique";

	/**
	 * To hold the Caption for Radio button on left "Auto Media".
	 */
	public static final String AUTO_MEDIA_LABEL = "Téléversement automatique des médias";

	/**
	 * To hold the Caption for Group "Sync Settings".
	 */
	public static final String SYNC_SETTINGS_GROUP = "Paramètres de synchronisation";

	/**
	 * To hold the Caption for Group "Media Settings".
	 */
	public static final String MEDIA_SETTINGS_GROUP = "Paramètres médias";

	/**
	 * To hold the Caption for this "Configure" button on the right of sync.
	 */
	public static final String CONFIGURE_FOLDERS_MEDIA = "Configurer";

	/**
	 * Caption for button - SyncFrequencyApplyButton.
	 */
	public static final String SYNC_FREQUENCY_APPLY_BUTTON = "Intervalle d’application";

	/**
	 * Caption for enable button on Sync Button.
	 */
	public static final String SYNC_ENABLED_BUTTON = "Désactiver";

	/**
	 * Caption for disable button on Sync Button.
	 */
	public static final String SYNC_DISABLED_BUTTON = "Activer";

	/**
	 * To hold text value for enabled on sync settings tab.
	 */
	public static final String ENABLED_TEXT_LABEL = "Activé";

	/**
	 * To hold text value for disabled on sync settings tab.
	 */
	public static final String DISABLED_TEXT_LABEL = "Handicapé";

	/**
	 * To hold text value for sync settings saved message box.
	 */
	public static final String SETTINGS_SAVED_TEXT_MESSAGEBOX = "Paramètres enregistrés";

	/**
	 * To hold message value for sync settings saved message box.
	 */
	public static final String SETTINGS_SAVED_MESSAGE_MESSAGEBOX = "Paramètres de synchronisation mis à jour";

	/**
	 * To hold String value for Synctime combo box (Days).
	 */
	public static final String SYNC_DAYS_COMBO = "Jours";

	/**
	 * To hold String value for Synctime combo box (Hours).
	 */
	public static final String SYNC_HOURS_COMBO = "Heures";

	/**
	 * To hold String value for Synctime combo box (Minutes).
	 */
	public static final String SYNC_MINUTES_COMBO = "Minutes";

	/**
	 * To hold text value for invalid sync time choice message box.
	 */
	public static final String SETTINGS_INVALID_CHOICE_TEXT_MESSAGEBOX = "Choix invalide";

	/**
	 * To hold message value for invalid sync time choice message box.
	 */
	public static final String SETTINGS_INVALID_CHOICE_MESSAGE_MESSAGEBOX = "Vous ne pouvez pas avoir un intervalle de synchronisation de zéro. Veuillez sélectionner une valeur différente";

	/**
	 * To hold caption name for Sync Now Label.
	 */
	public static final String LABEL_SYNC_NOW = MANUAL_SYNC_BUTTON;

	/**
	 * To hold caption name for Currently Syncing Label.
	 */
	public static final String LABEL_CURRENTLY_SYNCING = "Synchronisation actuelle...";

	/**
	 * To hold text value for Download failed tooltip.
	 */
	public static final String DOWNLOAD_FAILED_TEXT_TOOLTIP = "Téléchargement échoué";

	/**
	 * To hold message value for Download failed tooltip.
	 */
	public static final String DOWNLOAD_FAILED_MESSAGE_TOOLTIP = "Échec du téléchargement, fichier non trouvé.";

	/**
	 * To hold text value for Upload failed tooltip.
	 */
	public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Téléchargement échoué";

	/**
	 * To hold initial part value for Upload failed tooltip.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "Le dossier";

	/**
	 * To hold middle part value for Upload failed tooltip.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "Impossible de le télécharger en raison de contraintes d’espace.";

	/**
	 * To hold text value for Sync Complete tooltip.
	 */
	public static final String SYNC_COMPLETE_TEXT_TOOLTIP = "Synchronisation terminée";

	/**
	 * To hold message value for Sync Complete tooltip.
	 */
	public static final String SYNC_COMPLETE_MESSAGE_TOOLTIP = "Synchronisation terminée";

	/**
	 * To hold text value for File Conflict tooltip.
	 */
	public static final String FILE_CONFLICT_TEXT_TOOLTIP = "Conflit de fichiers détecté";

	/**
	 * To hold initial part value for File Conflict tooltip.
	 */
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP1 = "Le dossier";

	/**
	 * To hold middle part value for File Conflict tooltip.
	 */
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP2 = "a été renommé en";

	/**
	 * To hold end part value for File Conflict tooltip.
	 */
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP3 = "à cause de contenus contradictoires.";

	/**
	 * To hold text value for Delete Failed tooltip.
	 */
	public static final String DELETE_FAILED_TEXT_TOOLTIP = "Opération de suppression échouée";

	/**
	 * To hold initial part value for Delete Failed tooltip.
	 */
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP1 = "Impossible de supprimer le fichier";

	/**
	 * To hold end part value for Delete Failed tooltip.
	 */
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP2 = ".";

	/**
	 * Hide the default constructor.
	 */
	private SyncLiterals() {
		// Hide the default constructor.
	}
}
