/*
 * Holds Polish-language display text, a set of numeric status codes and a few fixed tokens, all as
 * public static final String constants with no logic or shared state. The constants are grouped
 * loosely by screen: the backup folder list, backup settings, backup progress, restore, upload
 * status, drive types and stop actions. Callers read the fields directly. Each field is a
 * compile-time constant, so its value is copied into every class that references it when that
 * class is compiled, and a changed value only takes effect after those classes are rebuilt.
 * Several messages are split into pieces that a caller joins around a folder name, path or file
 * name.
 */
package com.zallavia.epa.common.stringliterals.pl;

/**
 * The Class BackupLiterals
 * 
 *
 */
public final class BackupLiterals {
	public static final String BACKUP_LIST = "Lista zapasowa";
	public static final String FOLDERS_TO_SCAN_LABEL = "Foldery do zeskanowania pod k\u0105tem kopii zapasowej";
	public static final String SELECT_FOLDERS_TO_BACKUP_LABEL = "Wybierz foldery do kopii zapasowej";
	public static final String SELECTED_FOLDERS_TABLECOLUMN = "Wybrane foldery";
	public static final String LAST_BACKUP_TIME_TABLECOLUMN = "Ostatni czas na kopie zapasowe";
	public static final String SELECT_FOLDERS_TO_BACKUP_SHELL = "Wybierz foldery do wykonania kopii zapasowej";
	public static final String APPLY_BUTTON = "Zastosowa\u0107";
	public static final String RESTORE_CLOSE_BUTTON = "Zamyka\u0107";
	public static final String SAVE_BUTTON = "Zapisa\u0107";
	public static final String RESELECT_BACKUP_LIST_BUTTON = "Ponownie wybierz list\u0119 zapasow\u0105";
	public static final String FAILED_TO_ADD_MESSAGEBOX = "Nie uda\u0142o si\u0119 doda\u0107 folder(\u00f3w)";
	public static final String ROOT_FOLDER_ERROR_MESSAGEBOX = "Foldery g\u0142\u00f3wne nie s\u0105 wa\u017cnymi \u017ar\u00f3d\u0142ami kopii zapasowych. Prosz\u0119 wybra\u0107 inny folder.";
	public static final String SERVER_UNREACHABLE_MESSAGEBOX_TEXT = "Serwer niedost\u0119pny";
	public static final String SERVER_UNREACHABLE_MESSAGEBOX = "Serwer niedost\u0119pny, spr\u00f3buj ponownie p\u00f3\u017aniej";
	/**
	 * SAME_FOLDER_NAME_MESSAGEBOX1 ends with an opening single quote and
	 * SAME_FOLDER_NAME_MESSAGEBOX2 starts with the matching closing one. The full message is part
	 * 1, then the folder name, then part 2, which shows the name in quotes. Editing either piece
	 * must keep the two quotes paired.
	 */
	public static final String SAME_FOLDER_NAME_MESSAGEBOX1 = "Kopia zapasowa folderu o nazwie '";
	public static final String SAME_FOLDER_NAME_MESSAGEBOX2 = "' ju\u017c istnieje, prosz\u0119 wybra\u0107 inny folder.";
	public static final String CANCEL_BUTTON = "Anuluj";
	public static final String RESTORE_INFO_MESSAGEBOX_TITLE = "Ostrze\u017cenie!";
	/**
	 * Three literals joined with + still form a compile-time constant because every operand is a
	 * literal. Each \n starts a new line in the shown text, giving three lines in all. The second
	 * piece keeps two spaces before its \n.
	 */
	public static final String RESTORE_INFO_MESSAGEBOX_TEXT = "Operacja ta mo\u017ce potrwa\u0107 troch\u0119 czasu, w zale\u017cno\u015bci od ilo\u015bci przywracanych danych.\n"
			+ "Prosz\u0119 upewni\u0107 si\u0119, \u017ce system jest pod\u0142\u0105czony do \u017ar\u00f3d\u0142a zasilania i nie przechodzi w stan u\u015bpienia ani hibernacji w tym czasie.  \n"
			+ "Aby szybciej odzyska\u0107 dane krytyczne, mo\u017cesz rozwa\u017cy\u0107 wielokrotne przywracanie mniejszych zestaw\u00f3w plik\u00f3w.";
	/**
	 * This entry and AUTHORIZTION_FAILED below are plain message text. The misspelled constant
	 * name is what callers reference, so renaming it means changing every reference.
	 */
	public static final String DEVICE_CREDENTIALS_WARNING = "Dane uwierzytelniaj\u0105ce urz\u0105dzenia wygas\u0142y, prosimy o ponown\u0105 rejestracj\u0119.";
	public static final String AUTHORIZTION_FAILED = "Upowa\u017cnienie nieudane";
	public static final String IMAGE_REMOVE_FOLDER = "Kliknij tutaj, aby usun\u0105\u0107 wybrany folder z listy kopii zapasowej.";
	public static final String IMAGE_ADD_FOLDER = "Kliknij tutaj, aby doda\u0107 wybrany folder do listy kopii zapasowych.";
	public static final String SELECT_FOLDER_SUBFOLDER_LABEL = "Wybierz folder i kliknij dodaj, aby doda\u0107 folder do kopii zapasowej. Kliknij dwukrotnie dowolny folder, aby zobaczy\u0107 jego podfoldery.";
	public static final String MY_COMPUTER_LABEL = "M\u00f3j komputer";
	public static final String SELECTED_FOLDERS_LABEL = "Wybrane foldery";
	public static final String NEW_COLUMN_TABLECOLUMN = "Nowa kolumna";
	public static final String SELECT_FOLDER_MESSAGEBOX = "Wybierz folder i spr\u00f3buj ponownie";
	public static final String NO_FOLDER_SELECTED_MESSAGEBOX = "Nie wybra\u0142 folderu";
	public static final String ROOT_FOLDER_NOT_ALLOWED_ERROR_MESSAGEBOX = "Foldery korzeniowe nie s\u0105 dozwolone do tworzenia kopii zapasowej.";
	public static final String INVALID_SELECTION_MESSAGEBOX = "Nieprawid\u0142owy wyb\u00f3r";
	/**
	 * The three SUB_FOLDER_NAME pieces are joined around two inserted values: part 1, a value,
	 * part 2, a value, then part 3. Part 2 ends just inside an opening parenthesis that part 3
	 * closes. No piece has a space at a joint with an inserted value, so a caller that
	 * concatenates must add its own spacing, or the words run together.
	 */
	public static final String SUB_FOLDER_NAME_MESSAGEBOX1 = "Podfolder";
	public static final String SUB_FOLDER_NAME_MESSAGEBOX2 = "ju\u017c istnieje, usu\u0144 folder(";
	public static final String SUB_FOLDER_NAME_MESSAGEBOX3 = ") pierwszy.";
	public static final String FOLDER_ALREADY_ADDED_MESSAGEBOX = "Folder ju\u017c dodany do kopii zapasowej";
	public static final String FOLDER_ALREADY_EXISTS_MESSAGEBOX = "Folder ju\u017c istnieje";
	public static final String PARENT_FOLDER_ALREADY_ADDED_MESSAGEBOX = "Aktualny folder lub jeden z jego nadrz\u0119dnych folder\u00f3w wydaje si\u0119 ju\u017c wybrany do backupu.";
	public static final String FAILED_TO_ADD_FOLDER_MESSAGEBOX = "Nie uda\u0142o si\u0119 doda\u0107 folder\u00f3w";
	public static final String FAILED_TO_ADD_FOLDERS_TITLE = "Wykryto konflikt";
	/**
	 * The \n splits the conflict message into two shown lines. The text is compile-time joined,
	 * just like the other multi-literal entries.
	 */
	public static final String FAILED_TO_ADD_FOLDER_MESSAGE = "Podczas dodawania wybranych folder\u00f3w wykryto konflikt nazw folder\u00f3w.\n"
			+ "Prosz\u0119 upewni\u0107 si\u0119, \u017ce wybrane nazwy folder\u00f3w s\u0105 unikalne.";
	/**
	 * The first literal ends with a space, so the two sentences stay apart once the + joins them.
	 */
	public static final String SERVER_UNREACHABLE_CONNECTION_MESSAGEBOX = "Nie mog\u0119 po\u0142\u0105czy\u0107 si\u0119 z serwerem. Sprawd\u017a po\u0142\u0105czenie sieciowe i spr\u00f3buj ponownie. "
			+ "Je\u015bli problem si\u0119 utrzymuje, skontaktuj si\u0119 z administratorem.";
	/**
	 * Unlike the neighbouring entries, this value is English and not escaped. It is a fixed window
	 * title, not a Polish translation.
	 */
	public static final String BACKUP_MANAGER_SHELL = "Backup Manager";
	public static final String SELECTED_FODLERS_TOOLTIP = "Lista folder\u00f3w wybranych do kopii zapasowej";
	public static final String FAILED_TO_REMOVE_FOLDER_MESSAGEBOX = "To domy\u015blny folder dodany przez Twojego Administratora i nie mo\u017cna go usun\u0105\u0107.";
	/**
	 * NETWORK_CONNECTION_ERROR_MESSAGE and NETWORK_CONNECTION_ERROR_MESSAGE1 are separate
	 * sentences with no separator at either end, so whatever joins them decides between a space
	 * and a line break. The first value has two spaces after its opening sentence.
	 */
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE = "Przywracanie przerwane.  Sprawd\u017a swoje po\u0142\u0105czenie sieciowe i spr\u00f3buj ponownie.";
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE1 = "Je\u015bli problem si\u0119 utrzymuje, skontaktuj si\u0119 z administratorem.";
	
	/**
	 * Entries from here hold text for the backup settings screen: a group caption, labels,
	 * tooltips, button captions and two confirmation messages.
	 */
	public static final String BACKUP_SETTINGS_GROUP = "Ustawienia kopii zapasowych";
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_TOOLTIP = "To zsynchronizuje wybrane foldery z reszt\u0105 urz\u0105dze\u0144 skonfigurowanych w BluSync";
	public static final String AUTOMATIC_BACKUP_LABEL = "Automatyczne kopie zapasowe";
	public static final String TURNON_AUTOMATIC_BACKUP_LABEL = "(W\u0142\u0105cza automatyczne kopie zapasowe)";
	public static final String BACKUP_FREQUENCY_LABEL = "Czas na zapasy:";
	public static final String APPLY_CHANGES_BUTTON = "Zastosowanie interwa\u0142u";
	public static final String CONFIGURE_FODLERS_BUTTON = "Konfiguruj foldery do kopii zapasowej";
	public static final String RESTORE_BACKEDUP_BUTTON = "Przywr\u00f3\u0107 urz\u0105dzenie z kopi\u0105 zapasow\u0105";
	public static final String RESTORE_BACKUP = "Przywr\u00f3\u0107 kopi\u0119 zapasow\u0105";
	public static final String SETTINGS_SAVED_MESSAGEBOX = "Zapisane ustawienia";
	public static final String SETTINGS_UPDATED_MESSAGEBOX = "Ustawienia kopii zapasowej zaktualizowane";
	public static final String ENABLED_BUTTON = "Wy\u0142\u0105cza\u0107";
	public static final String DISABLED_BUTTON = "Umo\u017cliwia\u0107";
	public static final String ENABLED_TEXT_LABEL = "W\u0142\u0105czone";
	public static final String DISABLED_TEXT_LABEL = "Niepe\u0142nosprawny";
	
	/**
	 * Entries from here hold text for the backup progress group: a status label, a prompt, a
	 * last-success label, a current-file label and the start button caption.
	 */
	public static final String BACKUP_PROGRESS_GROUP = "Szczeg\u00f3\u0142y kopii zapasowej";
	public static final String BACKUP_INPROGRESS_LABEL = "Kopia zapasowa w toku";
	public static final String INITIATE_BACKUP_LABEL = "Kliknij Inicjuj, aby rozpocz\u0105\u0107 kopi\u0119 zapasow\u0105";
	public static final String BACKUP_INPROGRESS_CONNECTING_SERVER_LABEL = "Pr\u00f3buj\u0119 po\u0142\u0105czy\u0107 si\u0119 z serwerem. To mo\u017ce zaj\u0105\u0107 troch\u0119 czasu.";
	public static final String LAST_BACKUP_TIME_LABEL = "Ostatnia udana kopia zapasowa w:";
	public static final String FILE_BEING_BACKEDUP_LABEL = "Kopia zapasowa pliku:";
	public static final String INITIATE_BACKUP_BUTTON = "Rozpocznij kopi\u0119 zapasow\u0105";
	
	/**
	 * Entries from here hold restore screen text: group captions, help lines, dialog titles and
	 * messages, status labels and table column headers.
	 */
	public static final String BACKUP_ACTIVITY_HISTORY_SHELL = "Kopia zapasowa - Historia aktywno\u015bci";
	public static final String RESTORE_FROM_GROUP = "Wybierz Asset do przywr\u00f3cenia";
	public static final String SELECT_FOLDER_GROUP = "Wybierz folder docelowy";
	public static final String RESTORE_SELECT_FOLDER_FROM_GROUP = "Wybierz folder lub plik do przywr\u00f3cenia";
	public static final String SELECT_FOLDER_BUTTON = "Wybierz folder";
	public static final String RESTORE_BUTTON = "Przywr\u00f3ci\u0107";
	/**
	 * The DIRECTORYDIALOG pair supplies a directory dialog's title and its prompt. The title value
	 * is a product name rather than Polish text.
	 */
	public static final String ZALLAVIA_TEXT_DIRECTORYDIALOG = "CrashPlan";
	public static final String ZALLAVIA_MESSAGE_DIRECTORYDIALOG = "Wybierz katalog, do kt\u00f3rego chcesz przywr\u00f3ci\u0107";
	public static final String RESTORE_STATUS_LABEL = "Kliknij Przywr\u00f3\u0107, aby rozpocz\u0105\u0107 przywracanie";
	public static final String NO_DEVICE_SELECTED_TEXT_MESSAGEBOX = "Brak wybranego urz\u0105dzenia";
	public static final String NO_DEVICE_SELECTED_MESSAGE_MESSAGEBOX = "Brak przedmiot\u00f3w wybranych do Przywr\u00f3cenia. Prosz\u0119 dodaj i spr\u00f3buj Przywr\u00f3\u0107.";
	public static final String NO_FOLDER_SELECTED_TEXT_MESSAGEBOX = "Nie wybra\u0142 folderu";
	public static final String NO_FOLDER_SELECTED_MESSAGE_MESSAGEBOX = "Prosz\u0119 wybra\u0107 folder, do kt\u00f3rego chcesz przywr\u00f3ci\u0107";
	public static final String INVALID_PATH_TEXT_MESSAGEBOX = "B\u0142\u0105d";
	public static final String INVALID_PATH_MESSAGE_MESSAGEBOX = "Wybrana \u015bcie\u017cka nie jest poprawnym folderem";
	public static final String FOLDER_NOT_EMPTY_TEXT_MESSAGEBOX = "Folder nie jest pusty";
	public static final String FOLDER_NOT_EMPTY_MESSAGE_MESSAGEBOX = "Folder docelowy nie jest pusty. Prosimy pami\u0119ta\u0107, \u017ce ka\u017cdy plik o tej samej nazwie zostanie nadpisany.";
	/**
	 * The value starts with an underscore and contains a space and a non-ASCII letter. All of
	 * these end up in any string built from it.
	 */
	public static final String REPLACE_WITH = "_STACJA DYSK\u00d3W";
	public static final String RESTORATION_INPROGRESS_LABEL = "Odbudowa w trakcie";
	public static final String CLICK_RESTORE_LABEL = "Kliknij Przywr\u00f3\u0107, aby rozpocz\u0105\u0107 przywracanie";
	public static final String FILE_BEING_RESTORED_LABEL = "Przywracanie pliku:";
	public static final String RESTORE_SUCCESSFULL = "Pomy\u015blnie odrestaurowana";
	public static final String RESTORE_UNSUCCESSFULL = "Przywr\u00f3cenie zako\u0144czone -";
	public static final String RESTORE_LOADING_DEVICES = "Informacje o \u0142adowaniu";
	public static final String RESTORE_NO_FILES = "Nie przywr\u00f3cono \u017cadnych plik\u00f3w.";

	/**
	 * The three help lines are separate sentences. A caller shows them individually or joins them
	 * itself, because none carries a line break.
	 */
	public static final String RESTORE_FROM_DEVICE_HELP = "Kliknij Asset, aby wybra\u0107 wszystkie dane na urz\u0105dzeniu do przywr\u00f3cenia";
	public static final String RESTORE_FROM_DEVICE_HELP_1 = "Kliknij dwukrotnie na Asset, aby zag\u0142\u0119bi\u0107 si\u0119 i wybra\u0107 konkretny folder lub plik w nim.";
	public static final String RESTORE_FROM_FOLDER_HELP_1 = "Wybranie folderu spowoduje przywr\u00f3cenie wszystkich podfolder\u00f3w i plik\u00f3w znajduj\u0105cych si\u0119 pod nim.";
	public static final String RESTORE_TO_DESTINATION_FOLDER_HELP = "Przywr\u00f3cone dane zostan\u0105 pobrane do tego folderu";
	public static final String DEVICE_LIST_EMPTY_MESSAGE = "U\u017cytkownik nie ma \u017cadnego urz\u0105dzenia kopii zapasowej";
	public static final String DEVICE_LIST_EMPTY_TEXT = "Lista urz\u0105dze\u0144 jest pusta";
	public static final String RESTORE_TOKEN_EXPIRED = "B\u0142\u0105d podczas przywracania. Token wygas\u0142";
	public static final String RESTORE_DISKSPACE_ALERT = "Alert Przywr\u00f3\u0107";
	public static final String SELECT_FOLDER_TO_RESTORE = "Wybierz Asset/Folder, aby przywr\u00f3ci\u0107";
	public static final String RESTORE_IN_PROGRESS = "Odbudowa w trakcie";
	public static final String RESTORE_ALL_VERSIONS = "Przywr\u00f3\u0107 wszystkie wersje";
	/**
	 * The two literals are joined at compile time, and the \n puts the disk-space advice on a
	 * second line. The first piece has a space before its \n.
	 */
	public static final String RESTORE_DISKSPACE_ALERT_MESSAGE = "Wybranie wszystkich wersji mo\u017ce skutkowa\u0107 d\u0142ugim procesem przywracania i poch\u0142on\u0105\u0107 du\u017co miejsca na dysku twardym. \n"
			+ "Upewnij si\u0119, \u017ce jest wystarczaj\u0105co du\u017co miejsca na dysku.";
	public static final String RESTORE_FOLDER_FILE_COLUMN_NAME = "Foldery/Pliki";
	public static final String RESTORE_SIZE_COLUMN_NAME = "Rozmiar(KB)";
	public static final String RESTORE_MODIFIED_TIME_COLUMN_NAME = "Zmodyfikowany czas";
	public static final String RESTORE_VERSION_COLUMN_NAME = "Wersje";
	
	public static final String LICENSE_EXPIRED_MESSAGE = "Licencja wygas\u0142a.  Prosimy o kontakt ze swoim Administratorem.";
	public static final String DEVICE_BLOCKED_MESSAGE = "Urz\u0105dzenie u\u017cytkownika zablokowane.";
	public static final String SESSION_EXPIRED_MESSAGE = "Sesja u\u017cytkownika wygas\u0142a.";
	/**
	 * RESTORE_DEVICE_COLUMN and RESTORE_USER_NAME_COLUMN are table column headers. Like the
	 * RESTORE_*_COLUMN_NAME entries above, they are display text only and carry no data.
	 */
	public static final String RESTORE_DEVICE_COLUMN = "Atut";
	public static final String RESTORE_USER_NAME_COLUMN = "Nazwa u\u017cytkownika";
	
	public static final String RESTORE_INPLACE = "Naprawa na miejscu";
	public static final String RESTORE_INPLACE_ALERT = "Wybranie tej opcji mo\u017ce skutkowa\u0107 przywr\u00f3ceniem plik\u00f3w z miejsca, gdzie wykonano kopi\u0119 zapasow\u0105. Chcia\u0142by\u015b kontynuowa\u0107?";
	public static final String RESTORE_INPLACE_HELP = "Inplace Restore mo\u017ce zast\u0105pi\u0107 pierwotny cel pliku z miejsca zbackupowanego.";

	/**
	 * DELETED_DRIVES_ALERT1 ends with an opening parenthesis and DELETED_DRIVES_ALERT2 starts with
	 * the closing one. A path placed between them therefore appears in parentheses. The inner
	 * joints have no spaces, so the path is shown tight against both.
	 */
	public static final String DELETED_DRIVES_ALERT1 = "Wymagana \u015bcie\u017cka folderu (";
	public static final String DELETED_DRIVES_ALERT2 = ") nie m\u00f3g\u0142 zosta\u0107 stworzony";
	public static final String WHAT_IS_INPLACERESTORE = "czym jest Inplace Restore?";
	public static final String WHAT_IS_RESTORE_All_VERSIONS = "Czym jest Przywracanie wszystkich wersji?";
	public static final String INPLACE_RESTORE_COMPATIBILITY_ALERT = "Niekompatybilno\u015b\u0107 InPlaceRestore";
	public static final String INPLACE_RESTORE_COMPATIBILITY_MESSAGE = "InPlaceRestore nie mo\u017ce by\u0107 wybrane, problem z niezgodno\u015bci\u0105";
	public static final String POINTPLACE_RESTSORE = "Przywr\u00f3\u0107 dane przed";
	public static final String SELECT_DATE = "Wybierz dat\u0119...";
	/**
	 * The pattern letters follow java.text.SimpleDateFormat rules. MMM is the month as short text,
	 * with its language taken from the formatter's locale. dd is a two-digit day, yyyy the year,
	 * HH the hour from 0 to 23 and mm the minutes. A formatter built from this pattern also
	 * expects input to match the same comma, space and colon layout when parsing.
	 */
	public static final String SIMPLE_DATE_FORMAT = "MMM dd, yyyy HH:mm";
	public static final String BUTTON_OK = "OK";
	/**
	 * This is the message for an empty restore date. The date pickers' own title and error text
	 * follow a little further down.
	 */
	public static final String POININTIME_RESTORE_ALERT = "Data przywr\u00f3cenia nie powinna by\u0107 pusta, wybierz dat\u0119";
	public static final String RESTORE_ALLVERSIONS_HELP = "Przywr\u00f3\u0107 wszystkie wersje przywr\u00f3ci wszystkie wersje pliku";
	public static final String DATE_PICKER = "Wybieracz dat";
	public static final String DATE_PICKER_ERROR_MESSAGE = "Prosz\u0119 wybra\u0107 wa\u017cn\u0105 dat\u0119";
	/**
	 * DEFAULT_SORTING holds an untranslated token, not display text, so its value does not change
	 * with the language of the surrounding entries.
	 */
	public static final String DEFAULT_SORTING = "FilePath";
	public static final String SUSPEND_BACKUP = "Wy\u0142\u0105cz now\u0105 kopi\u0119 zapasow\u0105 podczas tego przywracania";
	/**
	 * THREADS_COUNT is a label. THREADS_COUNT_TEXT and THREADS_COUNT_MESSAGE below are the title
	 * and body for the case where the thread count field is left empty.
	 */
	public static final String THREADS_COUNT = "Licz\u0105 si\u0119 nici";
	public static final String INCLUDE_DELETED_FILES = "Do\u0142\u0105cz usuni\u0119te pliki";
	public static final String OVERWRITE_NEWER_FILES = "Nadpisywanie nowszych plik\u00f3w";
	public static final String THREADS_COUNT_TEXT = "Liczba w\u0105tk\u00f3w jest pusta";
	public static final String THREADS_COUNT_MESSAGE = "Prosz\u0119 wpisa\u0107 liczb\u0119 w\u0105tk\u00f3w, aby przywr\u00f3ci\u0107";
	/**
	 * The SEARCH_* entries are captions for a find dialog: two direction choices, two group
	 * labels, two option labels and the find and cancel buttons. SEARCH_BUTTON_CANCEL holds the
	 * same value as CANCEL_BUTTON.
	 */
	public static final String SEARCH_DIR_UP = "W g\u00f3r\u0119";
	public static final String SEARCH_DIR_DOWN = "Na d\u00f3\u0142";
	public static final String SEARCH_LABEL_DIRECTION = "Kierunek";
	public static final String SEARCH_LABEL_OPTIONS = "Opcje";
	public static final String SEARCH_RADIO_CASE_SENSITIVE = "Uwzgl\u0119dniana wielko\u015b\u0107 liter";
	public static final String SEARCH_RADIO_WHOLE_WORD = "Ca\u0142e s\u0142owo";
	public static final String SEARCH_BUTTON_FIND = "Znale\u017a\u0107";
	public static final String SEARCH_BUTTON_CANCEL = "Anuluj";
	public static final String RESTORABLESIZE = "Oblicz rozmiar odwracalny";

	/**
	 * BACKUP_UPLOAD is an untranslated token, unlike the tooltip texts that follow it.
	 */
	public static final String BACKUP_UPLOAD = "BackUpUpload";
	public static final String CLOUD_DISKSPACE_FULL_TEXT_TOOLTIP = "Przestrze\u0144 na dysku w chmurze jest pe\u0142na";
	public static final String CLOUD_DISKSPACE_FULL_MESSAGE_TOOLTIP = "Twoja subskrypcja CrashPlan osi\u0105gn\u0119\u0142a maksymalny limit pami\u0119ci.";
	public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Przes\u0142anie nie powiod\u0142o si\u0119";
	/**
	 * UPLOAD_FAILED_MESSAGE_TOOLTIP1 and UPLOAD_FAILED_MESSAGE_TOOLTIP2 are meant to surround a
	 * file name. Neither has a space at its joint, so the caller must supply spacing when it
	 * concatenates them.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "Plik";
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "nie mo\u017cna by\u0142o go przes\u0142a\u0107 z powodu braku miejsca na dysku na serwerze.";
	public static final String FOLDER_NOT_EXISTS_MESSAGE_TOOLTIP = "Folder lub dysk Following nie istnieje";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Stan";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_COUNT_COLUMN = "Liczba przes\u0142a\u0144";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_START_TIME_COLUMN = "Czas rozpocz\u0119cia zapasowego";
	/**
	 * The anchor tags are part of the stored value. A widget that parses them shows the enclosed
	 * text as a clickable link, while any other consumer receives the tags as literal characters.
	 */
	public static final String ACTIVITY_DETAILS_LINK = "<a>Szczeg\u00f3\u0142y aktywno\u015bci kopii zapasowej</a>";
	public static final String REMOVE = "Usun\u0105\u0107";
	public static final String ADD = "Dodawa\u0107";
	public static final String USERLIMIT_EXCEEDED = "Przekroczenie limitu u\u017cytkownika";
	public static final String USERLIMIT_EXCEEDED_TOOLTIP1 = "Limit miejsca na kopie zapasowe zosta\u0142 osi\u0105gni\u0119ty";
	/**
	 * The codes from here on are digit strings, not numbers. Matching one against an incoming code
	 * therefore means string equality: a numeric code must first be turned into its decimal text,
	 * and any padding, sign or whitespace prevents a match.
	 */
	public static final String NETWORK_ERROR_WHILE_BKUP_CODE = "909";
	public static final String USER_EXIT_WHILE_BKUP_CODE = "911";
	public static final String MACHINE_UTIL_EXCEED_BKUP_CODE = "912";
	/**
	 * CHUNK_FOLDER_NAME is a translated word containing a non-ASCII letter, not an ASCII token
	 * like the codes around it.
	 */
	public static final String CHUNK_FOLDER_NAME = "KAWA\u0141";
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
	/**
	 * DECOUPLED_WHILE_BACKUP_CODE holds the same value as NETWORK_ERROR_BKUP_DEFERRED_CODE, "913".
	 * An equality check against either one also matches the other, so the two cannot be told apart
	 * by value.
	 */
	public static final String DECOUPLED_WHILE_BACKUP_CODE = "913";
	public static final String BACKUP_TARGET_NOT_ASSIGNED = "543";
    /**
     * These three codes sit in the same string-comparison scheme as the ones above. Each has a
     * distinct value within this class.
     */
    public static final String MC_UPLOAD_LIMIT_REACHED_CODE = "405";
    public static final String NO_BACKUP_SCHEDULES_STOP_BACKUP = "1215";
    public static final String NETWORKS_STOP_BACKUP = "1216";
	/**
	 * The tooltip pairs here split a short title (the name without a suffix) from a longer body
	 * (the _1 entry). USER_STORAGE_EXCEED_TOOLTIP_1 has no title of its own in this group.
	 */
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP = "Przekroczenie u\u017cyteczno\u015bci maszyn";
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP_1 = "Wykorzystanie Twojego komputera przekroczy\u0142o limity ustalone w polisie";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP = "Brama prywatno\u015bci nie znaleziona";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP_1 = "Nie mog\u0119 po\u0142\u0105czy\u0107 si\u0119 z serwerem.";
	public static final String USER_STORAGE_EXCEED_TOOLTIP_1 = "Limit przestrzeni magazynowej zosta\u0142 osi\u0105gni\u0119ty. Prosimy o kontakt ze swoim Administratorem.";
	
	/**
	 * These are the display names for drive kinds. ALL_DRIVES_SELECTED is a translated uppercase
	 * word, not a marker token.
	 */
	public static final String NETWORK_DRIVE = "Nap\u0119d sieciowy";
	public static final String EXTERNAL_DRIVE = "Wymienny dysk";
	public static final String CD_DRIVE = "Nap\u0119d CD";
	public static final String ALL_DRIVES_SELECTED = "CA\u0141Y";
	public static final String LOCAL_DRIVE = "Lokalny dysk";
	/**
	 * PRE_BACKUP and FULL_BACKUP are untranslated tokens. FULL_BACKUP is the single letter F, so
	 * any comparison against it is case-sensitive.
	 */
	public static final String PRE_BACKUP = "PreBackup";
	public static final String FULL_BACKUP = "F";

	public static final String SERVICE_UNAVAILABLE_TEXT = "Us\u0142uga niedost\u0119pna";
	public static final String SERVICE_UNAVAILABLE_MESSAGEBOX = "Us\u0142uga niedost\u0119pna, prosz\u0119 spr\u00f3bowa\u0107 p\u00f3\u017aniej";
	public static final String PAUSE_BACKUP = "Zatrzymaj kopi\u0119 zapasow\u0105";
	public static final String STOP_BACKUP = "Zatrzymaj Backup";
	public static final String PAUSING_BACKUP = "Pauza kopii zapasowej...";
	public static final String STOPPING_BACKUP = "Zatrzymanie backupu...";
	/**
	 * The \n splits the stop warning into a statement line and a question line. The first literal
	 * carries no trailing space before the break.
	 */
	public static final String STOP_BACKUP_WARNING = "Zdecydowa\u0142e\u015b si\u0119 zatrzyma\u0107 obecne zapasowe dzia\u0142ania\n" + "Jeste\u015b pewien?";
	/**
	 * These two are plain ASCII file names and are kept out of translation. They include their
	 * extensions, .csv and .zip.
	 */
	public static final String FAILED_FILES_LOG = "failedFile.csv";
	public static final String FAILED_FILES_LOG_Zip = "failedFilesLogs.zip";
	public static final String NOTE_FOR_DATE_FORMAT = "Uwaga: Format daty powinien by\u0107 MMM DD, YYYY";
	
	/**
	 * The value repeats the constant's own name, which makes it an identifier-like token rather
	 * than display text.
	 */
	public static final String PULL_AGENTLOGS = "PULL_AGENTLOGS";
	public static final String REFRESH = "Od\u015bwie\u017cy\u0107";
	/**
	 * ADD_BUTTON, REMOVE_BUTTON and REMOVE_ALL carry the arrow marks -> and <- inside the text
	 * itself, so a button using them shows the direction as part of its caption. ADD_BUTTON is
	 * English while the other two are Polish.
	 */
	public static final String ADD_BUTTON = "ADD->";
	public static final String REMOVE_BUTTON = "<-USU\u0143";
	public static final String REMOVE_ALL = "<-USU\u0143 WSZYSTKO";
	public static final String RESTORE_SELECTION_ERROR = "Zasoby nie mog\u0105 by\u0107 mieszane z plikami ani folderami";
	public static final String RESTORE_CONFIRMAGTION = "Potwierdzenie przywr\u00f3cenia";
	public static final String RESTORE_CONFIRMAGTION_MESSAGE = "Inny Asset zosta\u0142 ju\u017c wybrany. Prosz\u0119 usun\u0105\u0107 i spr\u00f3bowa\u0107 ponownie.";
	
	/**
	 * AGENT and PORTAL are untranslated single-word values.
	 */
	public static final String AGENT = "Agent";
	public static final String PORTAL = "Portal";
	/**
	 * BACKUP_FOLDERS_NOT_ACCESSIBLE and ACCESS_DENIED_DURING_BKP both hold "1212". A code equal to
	 * "1212" matches both constants, so value alone cannot tell which one was meant.
	 */
	public static final String BACKUP_FOLDERS_NOT_ACCESSIBLE = "1212";
	public static final String ACCESS_DENIED_DURING_BKP = "1212";
	
	/**
	 * METERED_NETWORK is a caption and METERED_NETWORK_WARNING is a message text. Both are plain
	 * display strings like the ones that follow.
	 */
	public static final String METERED_NETWORK="Sie\u0107 pomiarowa";
	public static final String METERED_NETWORK_WARNING="Poprawnie zapisane zmiany";
    /**
     * These four entries are display text only. Nothing in this class ties any of them to an
     * exception type or a condition, so the mapping lives wherever they are used.
     */
    public static final String ONEDRIVE_EXCEPTION ="Dostawca plik\u00f3w w chmurze nie dzia\u0142a";
    public static final String ICLOUD_EXCEPTION ="Unikni\u0119to impasu zasobowego";
    public static final String ONEDRIVE_EXCEPTION1 ="Obs\u0142uga chmury nie jest obs\u0142ugiwana na woluminie tylko do odczytu";
    public static final String BITLOCKER_EXCEPTION ="Szyfrowanie dysku BitLocker";
    /**
     * An empty private constructor, together with the final class, means no instance or subclass
     * can be created from outside. The class is reached only through its static fields.
     */
    private BackupLiterals() {

	}

}
