/*
 * Holds German display text for the sync activity history window and its paging buttons, the sync
 * status and settings screens, interval units and their validation, and system tray notices. All
 * of it is stored as public static final String constants. The class is final with a private
 * constructor, so only its static fields are used, and each value is a compile-time constant that
 * callers take in when compiled. Several tray messages are split into numbered pieces that read as
 * fragments of one sentence, with gaps where other text, such as a file name, fits between them.
 */
package com.zallavia.epa.common.stringliterals.de;

public final class SyncLiterals {

    /**
     * Private and empty, so nothing outside the class can create an instance.
     */
    private SyncLiterals() {
    }

    /**
     * Activity History Window
     */
    public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_START_TIME_COLUMN = "Synchronisationsstartzeit";
    public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Status";
    public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_UPLOAD_COUNT_COLUMN = "Hochladen";
    public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_DOWNLOAD_COUNT_COLUMN = "Herunterladen";
    /**
     * Only the first and last page buttons get their own text here. Next and previous have help
     * text alone.
     */
    public static final String FIRST_TEXT_BUTTON = "Erste";
    public static final String LAST_TEXT_BUTTON = "Letzte";
    public static final String FIRST_BUTTON_HELP = "Klicken Sie, um die erste Seite zu sehen";
    public static final String LAST_BUTTON_HELP = "Klicken Sie, um die letzte Seite zu sehen";
    public static final String NEXT_BUTTON_HELP = "Klicken Sie, um die nächste Seite zu sehen";
    public static final String PREVIOUS_BUTTON_HELP = "Klicken Sie hier, um die vorherige Seite zu sehen";

    /*
     * Sync Settings Labels
     */
    public static final String INSYNC_LABEL = "Synchronisiert";

    public static final String LAST_SYNC_LABEL = "Letzte erfolgreiche Synchronisation bei:";
    public static final String FILE_UPLOADING_LABEL = "Dateihochladen –";
    public static final String UPLOAD_COUNT_LABEL = "Dateien hochgeladen –";
    public static final String FILE_DOWNLOADING_LABEL = "Dateidownload –";
    /**
     * Ends with a plain hyphen, while the upload and downloading labels above end with an en dash.
     * Code that matches or splits on the dash must allow for both.
     */
    public static final String DOWNLOAD_COUNT_LABEL = "Dateien heruntergeladen -";
    public static final String N_A = "N.A.";
    public static final String SYNC_STATUS_GROUP = "Synchronisationsstatus";

    public static final String ACTIVITY_DETAILS_LINK = "<a>Details zur Synchronisationsaktivität</a>";
    public static final String ACTIVITY_HISTORY_SHELL = "Sync – Aktivitätshistorie";

    public static final String MANUAL_SYNC_BUTTON = "Jetzt synchronisieren";

    /*
     * Quarantine
     */
    public static final String QUARANTINE_FILES = "<a>Sehen Sie infizierte Dateien an </a>";

    /*
     * Sync Settings Labels and Widgets
     */
    public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_INFO_LABEL = "(Schaltet automatische Synchronisation ein)";
    public static final String SETTINGS_SCREEN_SYNC_FREQUENCY_LABEL = "Synchronisationsintervall:";
    public static final String AUTO_SYNC_LABEL = "Automatische Synchronisation";
    public static final String AUTO_MEDIA_LABEL = "Automatisches Medienhochladen";
    /*
     * Sync Settings Settings Triggering Source Labels
     */
    public static final String SYNC_SETTINGS_GROUP = "Synchronisationseinstellungen";
    public static final String MEDIA_SETTINGS_GROUP = "Medieneinstellungen";

    public static final String CONFIGURE_FOLDERS_MEDIA = "Konfigurieren";

    public static final String SYNC_FREQUENCY_APPLY_BUTTON = "Intervall anwenden";

    /**
     * The button text names the action for the current state. While sync is enabled it reads
     * Abschalten (turn off), and while disabled it reads Ermöglichen (enable).
     */
    public static final String SYNC_ENABLED_BUTTON = "Abschalten";
    public static final String SYNC_DISABLED_BUTTON = "Ermöglichen";
    public static final String ENABLED_TEXT_LABEL = "Ermöglichte";
    public static final String DISABLED_TEXT_LABEL = "Arbeitsunfähig";

    /*
     * Success of Folder addtion/removal message box
     */
    public static final String SETTINGS_SAVED_TEXT_MESSAGEBOX = "Gespeicherte Einstellungen";
    public static final String SETTINGS_SAVED_MESSAGE_MESSAGEBOX = "Synchronisationseinstellungen aktualisiert";

    /*
    * Sync Settings Time Unit Labels
    */
    public static final String SYNC_DAYS_COMBO = "Tage";
    public static final String SYNC_HOURS_COMBO = "Uhr";
    public static final String SYNC_MINUTES_COMBO = "Minuten";


    /*
    * Invalid sync interval message box
    */
    public static final String SETTINGS_INVALID_CHOICE_TEXT_MESSAGEBOX = "Ungültige Wahl";
    /**
     * The text says a sync interval of zero is not allowed. It pairs with the title above for the
     * invalid-interval message box.
     */
    public static final String SETTINGS_INVALID_CHOICE_MESSAGE_MESSAGEBOX = "Du kannst kein Synchronisationsintervall von null haben. Bitte wählen Sie einen anderen Wert";

    /**
     * Same text as MANUAL_SYNC_BUTTON, but a separate field, so changing one leaves the other as
     * it was.
     */
    public static final String LABEL_SYNC_NOW = "Jetzt synchronisieren";
    public static final String LABEL_CURRENTLY_SYNCING = "Synchronisiere gerade...";

    /*
     * System Tray Download Failed Labels
     */
    public static final String DOWNLOAD_FAILED_TEXT_TOOLTIP = "Download fehlgeschlagen";
    public static final String DOWNLOAD_FAILED_MESSAGE_TOOLTIP = "Nicht heruntergeladen, Datei nicht gefunden.";

    /*
     * System Tray Upload Failed Labels
     */
    public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Upload fehlgeschlagen";
    /**
     * Neither piece has a leading or trailing space. Die Akte and the rest of the sentence read
     * correctly only when joined with a file name and spaces added between them.
     */
    public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "Die Akte";
    public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "konnte aufgrund von Platzmangel nicht hochgeladen werden.";

    /*
     * System Tray Sync Complete Labels
     */
    public static final String SYNC_COMPLETE_TEXT_TOOLTIP = "Synchronisation abgeschlossen";
    public static final String SYNC_COMPLETE_MESSAGE_TOOLTIP = "Die Synchronisation wurde erfolgreich abgeschlossen.";

    /*
     * System Tray File Conflict Labels
     */
    public static final String FILE_CONFLICT_TEXT_TOOLTIP = "Dateikonflikt erkannt";
    /**
     * Three fragments with no edge spaces. Joining them into one sentence needs two inserted
     * values, one after the first piece and one after the second.
     */
    public static final String FILE_CONFLICT_MESSAGE_TOOLTIP1 = "Die Akte";
    public static final String FILE_CONFLICT_MESSAGE_TOOLTIP2 = "wurde umbenannt in";
    public static final String FILE_CONFLICT_MESSAGE_TOOLTIP3 = "aufgrund widersprüchlicher Inhalte.";

    /*
     * System Tray Deletion failure Labels
     */
    public static final String DELETE_FAILED_TEXT_TOOLTIP = "Löschvorgang fehlschlug";
    public static final String DELETE_FAILED_MESSAGE_TOOLTIP1 = "Datei kann nicht gelöscht werden";
    /**
     * Only a period, which closes the sentence started by DELETE_FAILED_MESSAGE_TOOLTIP1 once text
     * is placed between the two.
     */
    public static final String DELETE_FAILED_MESSAGE_TOOLTIP2 = ".";

}
