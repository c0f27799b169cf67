/*
 * Holds the Polish text for the sync status panel, the paged activity-history table, the sync and
 * media settings screen, and the tooltips shown when uploads, downloads, deletes or conflicts
 * occur. Each entry is a public static final String that UI code reads directly; there are no
 * methods or state. Several messages are split into numbered fragments (TOOLTIP1, TOOLTIP2,
 * TOOLTIP3) with no leading or trailing spaces. Whoever joins them must supply the spacing and the
 * variable parts placed between them.
 */
package com.zallavia.epa.common.stringliterals.pl;

public final class SyncLiterals {
	

	/**
	 * Private and empty, so the holder cannot be instantiated from other classes.
	 */
	private SyncLiterals() {
		
	}

	/**
	 * Four column headings for the activity-history table. The FIRST/LAST/NEXT/PREVIOUS texts that
	 * follow label and describe its paging buttons.
	 */
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_START_TIME_COLUMN = "Czas synchronizacji rozpoczęcia";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Stan";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_UPLOAD_COUNT_COLUMN = "Przesyłać";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_DOWNLOAD_COUNT_COLUMN = "Pobierać";
	public static final String FIRST_TEXT_BUTTON = "Pierwszy";
	public static final String LAST_TEXT_BUTTON = "Ostatni";
	public static final String FIRST_BUTTON_HELP = "Kliknij, aby zobaczyć pierwszą stronę";
	public static final String LAST_BUTTON_HELP = "Kliknij, aby zobaczyć ostatnią stronę";
	public static final String NEXT_BUTTON_HELP = "Kliknij, aby zobaczyć następną stronę";
	public static final String PREVIOUS_BUTTON_HELP = "Kliknij, aby zobaczyć poprzednią stronę";
	public static final String INSYNC_LABEL = "Zsynchronizowano";
	public static final String LAST_SYNC_LABEL = "Ostatnia udana synchronizacja na:";
	/**
	 * These labels end in a dash with no trailing space. Appending a count directly, for example
	 * 5, would give "Przesyłanie plików -5".
	 */
	public static final String FILE_UPLOADING_LABEL = "Przesyłanie plików -";
	public static final String UPLOAD_COUNT_LABEL = "Pliki przesłane -";
	public static final String FILE_DOWNLOADING_LABEL = "Pobieranie plików -";
	public static final String DOWNLOAD_COUNT_LABEL = "Pliki pobrane -";
	public static final String N_A = "N.A";
	public static final String SYNC_STATUS_GROUP = "Status synchronizacji";
	public static final String ACTIVITY_DETAILS_LINK ="<a>Szczegóły synchronizacji aktywności</a>";
	public static final String ACTIVITY_HISTORY_SHELL ="Synchronizacja - Historia aktywności";
	public static final String MANUAL_SYNC_BUTTON ="Synchronizuj teraz";
	public static final String QUARANTINE_FILES ="<a>Zobacz zainfekowane pliki </a>";
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_INFO_LABEL ="(Włącza automatyczną synchronizację)";
	public static final String SETTINGS_SCREEN_SYNC_FREQUENCY_LABEL ="Interwał synchronizacji:";
	public static final String AUTO_SYNC_LABEL ="Automatyczna synchronizacja";
	public static final String AUTO_MEDIA_LABEL ="Automatyczne przesyłanie mediów";
	public static final String SYNC_SETTINGS_GROUP ="Ustawienia synchronizacji";
	public static final String MEDIA_SETTINGS_GROUP ="Ustawienia multimediów";
	public static final String CONFIGURE_FOLDERS_MEDIA ="Konfigurować";
	public static final String SYNC_FREQUENCY_APPLY_BUTTON ="Zastosowanie interwału";
	/**
	 * The two button texts are the reverse of their names. SYNC_ENABLED_BUTTON reads as "turn off"
	 * and SYNC_DISABLED_BUTTON as "enable", so each offers the action opposite to the current
	 * state.
	 */
	public static final String SYNC_ENABLED_BUTTON ="Wyłączać";
	public static final String SYNC_DISABLED_BUTTON ="Umożliwiać";
	public static final String ENABLED_TEXT_LABEL ="Włączone";
	public static final String DISABLED_TEXT_LABEL ="Niepełnosprawny";
	public static final String SETTINGS_SAVED_TEXT_MESSAGEBOX ="Zapisane ustawienia";
	public static final String SETTINGS_SAVED_MESSAGE_MESSAGEBOX ="Ustawienia synchronizacji zaktualizowane";
	/**
	 * Unit captions for the sync-interval selector, paired with the settings screen's apply button
	 * above.
	 */
	public static final String SYNC_DAYS_COMBO ="Dni";
	public static final String SYNC_HOURS_COMBO ="Godz";
	public static final String SYNC_MINUTES_COMBO ="Min";
	public static final String SETTINGS_INVALID_CHOICE_TEXT_MESSAGEBOX ="Nieważny wybór";
	/**
	 * The message states that a zero interval is refused. Only the wording lives here; this class
	 * does not enforce that rule.
	 */
	public static final String SETTINGS_INVALID_CHOICE_MESSAGE_MESSAGEBOX ="Nie możesz mieć interwału synchronizacji równego zerowi. Proszę wybrać inną wartość";
	/**
	 * Same text as MANUAL_SYNC_BUTTON. The constants are separate, so a translation change must be
	 * made in both to keep them matching.
	 */
	public static final String LABEL_SYNC_NOW ="Synchronizuj teraz";
	public static final String LABEL_CURRENTLY_SYNCING ="Obecnie synchronizuję...";
	public static final String DOWNLOAD_FAILED_TEXT_TOOLTIP ="Pobranie nieudane";
	public static final String DOWNLOAD_FAILED_MESSAGE_TOOLTIP ="Nie udało się pobrać pliku, plik nie znaleziony.";
	public static final String UPLOAD_FAILED_TEXT_TOOLTIP ="Przesłanie nie powiodło się";
	/**
	 * Two fragments of one sentence with no spaces at their ends. Joining them around a name needs
	 * explicit spaces, or the words run together.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 ="Plik";
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 ="nie można go przesłać ze względu na ograniczenia miejsca.";
	public static final String SYNC_COMPLETE_TEXT_TOOLTIP ="Synchronizacja zakończona";
	/**
	 * Identical to SYNC_COMPLETE_TEXT_TOOLTIP, so the tooltip title and body repeat the same
	 * words.
	 */
	public static final String SYNC_COMPLETE_MESSAGE_TOOLTIP ="Synchronizacja zakończona";
	public static final String FILE_CONFLICT_TEXT_TOOLTIP ="Wykryto konflikt plików";
	/**
	 * Three fragments of one sentence. Two separate values have to be inserted between TOOLTIP1,
	 * TOOLTIP2 and TOOLTIP3, again with added spaces.
	 */
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP1 ="Plik";
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP2 ="została przemianowana na";
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP3 ="Z powodu sprzecznej treści.";
	public static final String DELETE_FAILED_TEXT_TOOLTIP ="Operacja usunięcia zakończenia się nie powiodła";
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP1 ="Nie można usunąć pliku";
	/**
	 * Only a full stop, closing the sentence begun by TOOLTIP1 after whatever text is placed
	 * between them.
	 */
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP2 =".";
	
	
}
