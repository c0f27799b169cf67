/*
 * Holds the Dutch display strings for the sync screens: activity-history column headings, paging
 * button captions and help texts, status labels, settings controls, message boxes and tooltips.
 * Every member is a public static final String set from a literal, and the private constructor
 * keeps the class a pure namespace with no shared state. Such members are constant variables, so
 * Java copies their values into each class that reads them at compile time, and editing a value
 * here takes effect only once those classes are rebuilt.
 */
package com.zallavia.epa.common.stringliterals.nl;

public final class SyncLiterals {
    
    
    /**
     * The four BLUSYNC_ACTIVITY_HISTORY_TABLE_ constants read as one set of headings for the
     * history table, although only three of their names end in _COLUMN.
     */
    public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_START_TIME_COLUMN = "Synchronisatiestarttijd"; 

    public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Status";

    public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_UPLOAD_COUNT_COLUMN = "Uploaden";

    public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_DOWNLOAD_COUNT_COLUMN = "Downloaden";
    
    /**
     * The four _HELP texts below pair one-to-one with the paging captions; only FIRST and LAST
     * have caption constants here.
     */
    public static final String FIRST_TEXT_BUTTON = "Eerste";
                                                     
    public static final String LAST_TEXT_BUTTON = "Laatste";
    
    public static final String FIRST_BUTTON_HELP = "Klik om de eerste pagina te bekijken";
    
    public static final String LAST_BUTTON_HELP = "Klik om de laatste pagina te zien";
    
    public static final String NEXT_BUTTON_HELP = "Klik om de volgende pagina te zien";
    
    public static final String PREVIOUS_BUTTON_HELP = "Klik om de vorige pagina te bekijken";

    public static final String INSYNC_LABEL = "Gesynchroniseerd";

    /**
     * This label ends in a colon, and the four counter labels below end in a dash, none with a
     * trailing space, so whatever value is shown after them must bring its own separating space.
     */
    public static final String LAST_SYNC_LABEL = "Laatste succesvolle synchronisatie op:";

    public static final String FILE_UPLOADING_LABEL = "Bestanden uploaden -";

    public static final String UPLOAD_COUNT_LABEL = "Bestanden geüpload -";

    public static final String FILE_DOWNLOADING_LABEL = "Bestand downloaden -";

    public static final String DOWNLOAD_COUNT_LABEL = "Bestanden gedownload -";

    public static final String N_A = "N.A";
    
    public static final String SYNC_STATUS_GROUP = "Synchronisatiestatus";
    
    /**
     * The <a>...</a> tags are part of the value, marking the whole text as the link portion, as in
     * QUARANTINE_FILES below.
     */
    public static final String ACTIVITY_DETAILS_LINK = "<a>Details van synchronisatieactiviteiten</a>";
    
    public static final String ACTIVITY_HISTORY_SHELL = "Sync - Activiteitengeschiedenis";
    
    public static final String MANUAL_SYNC_BUTTON = "Nu synchroniseren";
    
    public static final String QUARANTINE_FILES = "<a>Bekijk geïnfecteerde bestanden </a>";
    
    public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_INFO_LABEL = "(Schakelt automatische synchronisatie aan)";
   
    public static final String SETTINGS_SCREEN_SYNC_FREQUENCY_LABEL = "Synchronisatie-interval:";

    public static final String AUTO_SYNC_LABEL = "Automatische synchronisatie" ;
    
    public static final String AUTO_MEDIA_LABEL = "Automatische media-upload" ;
    
    public static final String SYNC_SETTINGS_GROUP = "Sync-instellingen" ;
    
    public static final String MEDIA_SETTINGS_GROUP = "Media-instellingen" ;
    
    public static final String CONFIGURE_FOLDERS_MEDIA= "Configureren" ;
    
    public static final String SYNC_FREQUENCY_APPLY_BUTTON = "Pas interval toe"; 

    /**
     * Each toggle caption names the action that reverses the current state: while sync is enabled
     * the button offers to switch it off, and while disabled it offers to switch it on.
     */
    public static final String SYNC_ENABLED_BUTTON = "Uitschakelen"; 
    public static final String SYNC_DISABLED_BUTTON = "Inschakelen"; 
    public static final String ENABLED_TEXT_LABEL = "Ingeschakeld" ;
    public static final String DISABLED_TEXT_LABEL = "Invalide" ;

    public static final String SETTINGS_SAVED_TEXT_MESSAGEBOX = "Instellingen opgeslagen";

    public static final String SETTINGS_SAVED_MESSAGE_MESSAGEBOX = "Sync-instellingen bijgewerkt";

    public static final String SYNC_DAYS_COMBO = "Dagen";

    public static final String SYNC_HOURS_COMBO = "Uur";

    public static final String SYNC_MINUTES_COMBO = "Minuten";

    public static final String SETTINGS_INVALID_CHOICE_TEXT_MESSAGEBOX = "Ongeldige keuze";

    /**
     * Goes with the title in SETTINGS_INVALID_CHOICE_TEXT_MESSAGEBOX; the text covers an interval
     * of zero, where a zero combined with any of the day, hour or minute units would give no
     * interval.
     */
    public static final String SETTINGS_INVALID_CHOICE_MESSAGE_MESSAGEBOX = "Je kunt geen synchronisatieinterval van nul hebben. Kies alstublieft een andere waarde";

    /**
     * Holds the same wording as MANUAL_SYNC_BUTTON, yet the two are separate constants, so editing
     * one leaves the other unchanged.
     */
    public static final String LABEL_SYNC_NOW = "Nu synchroniseren";

    public static final String LABEL_CURRENTLY_SYNCING = "Momenteel synchroniseer...";

    public static final String DOWNLOAD_FAILED_TEXT_TOOLTIP = "Download mislukt";
   
    public static final String DOWNLOAD_FAILED_MESSAGE_TOOLTIP = "Niet kunnen downloaden, bestand niet gevonden.";
  
    public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Upload mislukt";
    
    /**
     * The two UPLOAD_FAILED_MESSAGE_TOOLTIP fragments carry no spaces at their ends, so a file
     * name placed between them needs spaces added around it.
     */
    public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "Het dossier";
    
    public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "Ze kon niet worden geüpload vanwege ruimtebeperkingen.";
    
    public static final String SYNC_COMPLETE_TEXT_TOOLTIP = "Synchronisatie voltooid";
    
    public static final String SYNC_COMPLETE_MESSAGE_TOOLTIP = "Synchronisatie is met succes voltooid.";
    
    public static final String FILE_CONFLICT_TEXT_TOOLTIP = "Bestandsconflict gedetecteerd";
    
    /**
     * The three FILE_CONFLICT_MESSAGE_TOOLTIP fragments leave room for two values between them,
     * the old and new names, and like the upload fragments carry no edge spaces.
     */
    public static final String FILE_CONFLICT_MESSAGE_TOOLTIP1 = "Het dossier";
    
    public static final String FILE_CONFLICT_MESSAGE_TOOLTIP2 = "werd hernoemd tot";
    
    public static final String FILE_CONFLICT_MESSAGE_TOOLTIP3 = "vanwege tegenstrijdige inhoud.";
    
    public static final String DELETE_FAILED_TEXT_TOOLTIP = "Verwijderingsoperatie mislukt";
    
    public static final String DELETE_FAILED_MESSAGE_TOOLTIP1 = "Bestand kan niet verwijderen";
    
    /**
     * This second delete fragment is only the closing period, so it follows a value appended to
     * DELETE_FAILED_MESSAGE_TOOLTIP1 directly, with no space.
     */
    public static final String DELETE_FAILED_MESSAGE_TOOLTIP2 = ".";
    
    /**
     * Private Constructor to disable instantiation.
     */
    private SyncLiterals() {
        
    }

}
