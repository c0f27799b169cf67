/*
 * Holds the Polish display strings for the agent's general interface: account and decouple panel,
 * consent and policy notices, navigation labels and tooltips, the support-request dialog, licence,
 * update and proxy texts, tray menu items and backup status words. Each member is a public static
 * final String with a literal or a constant concatenation, and the private constructor leaves the
 * class a namespace with no state. A few members hold fixed identifiers instead of Polish text.
 * All are constant variables, so their values are copied into the classes that use them at compile
 * time and edits here need those classes rebuilt.
 */
package com.zallavia.epa.common.stringliterals.pl;

public class GeneralLiterals {
    /**
     * The DECOUPLE_ and _LABEL constants that follow read as one panel: labels such as
     * CONNECTED_TO_LABEL and PUBLIC_IP_LABEL end without a colon or trailing space, so the value
     * shown beside them supplies its own separation.
     */
    public static final String DECOUPLE_BUTTON = "Odłącz ten komputer od serwera";
    
    public static final String ACCOUNT_DETAILS_PANEL = "Szczegóły konta";

    public static final String CONNECTED_TO_LABEL = "Połączone z";

    public static final String CONNECTED_AS_LABEL = "Połączone jako";

    public static final String DEVICE_REGISTERED_AS_LABEL = "Aktywa zarejestrowane jako";

    public static final String PUBLIC_IP_LABEL = "Ostatni znany publiczny IP to";

    public static final String PRIVATE_IP_LABEL = "Ostatni znany lokalny IP to";

    public static final String DECOUPLE_BOX_TEXT = "Aktywum odłączenia";
    
    /**
     * Joining two literals with + is still a constant expression, so this two-line value, split at
     * the "\n", stays a compile-time constant like the single literals.
     */
    public static final String DECOUPLE_BOX_MESSAGE = "Ta akcja odłączy Asset od chmury CrashPlan i wywoła pełną kopię zapasową, jeśli zdecydujesz się go ponownie połączyć później.\n"
            + "Jesteś pewien, że chcesz kontynuować?";
    
    public static final String LAST_KNOWN_SERVER_LABEL = "Ostatni znany serwer to";
    
    /**
     * The value speaks of end-user consent being required, not of importance, so it belongs with
     * the USER_CONSENT_ group despite its name.
     */
    public static final String IMPORTANT = "Wymagana zgoda użytkownika końcowego";

    /**
     * Many entries come as a short heading with a longer explanation under a _MESSAGE name, as
     * ENDPOINT_UNAUTHARIZED and ENDPOINT_UNAUTHARIZED_MESSAGE do here.
     */
    public static final String ENDPOINT_UNAUTHARIZED = "EndPoint nieautoryzowany";
    
    public static final String ENDPOINT_UNAUTHARIZED_MESSAGE = "Ten EndPoint nie jest autoryzowany, sprawdź to ze swoim administratorem.";
    
    public static final String USER_CONSENT_PENDING = "Oczekuje zgoda użytkownika";

    public static final String USER_CONSENT_MESSAGE = "Zgoda nie udzielona. Wyjście z agenta";
    
    public static final String USER_CONSENT_FAILED = "Aktualizacja zgody nie powiodła się";
    
    public static final String USER_CONSENT_FAILED_MESSAGE = "Zgody użytkownika nie można było rejestrować. Nie można skontaktować się z Serwerem"; 
    
    public static final String USER_CONSENT_REMINDER = "Dzięki. Przypomnimy ci później";

    /**
     * Unlike the sentences around it, this is a single uppercase word, the same shape as the
     * STRING_ status words further down.
     */
    public static final String USER_CONSENT_NOT_ANSWERED = "NIE";
    
    public static final String POLICY_NOT_ACTIVE_MESSAGE = "Kopia zapasowa nie została uruchomiona";

    public static final String POLICY_NOT_ACTIVE_TEXT = "Twoja polityka nie jest aktywna, sprawdź u administratora.";
    
    public static final String LABEL_MEDIA = "Media";
    
    /**
     * LABEL_SETTINGS holds a sync word while TOOLTIP_SETTINGS holds the fuller "sync settings", so
     * a label and its tooltip need not match; TOOLTIP_ACCOUNT and TOOLTIP_MEDIA, by contrast,
     * repeat their labels exactly.
     */
    public static final String LABEL_SETTINGS = "Synchronizować";
    
    public static final String LABEL_ACCOUNT = "Rachunek";
    
    public static final String LABEL_BACKUP = "Kopia zapasowa";
    
    public static final String LABEL_SUPPORT = "Wsparcie";
    
    public static final String LABEL_NOTIFICATION = "Powiadomienia";
    
    public static final String LABEL_UI_TITLE = "CrashPlan";

    public static final String TOOLTIP_SETTINGS = "Ustawienia synchronizacji";
    
    public static final String TOOLTIP_ACCOUNT = "Rachunek";
    
    public static final String TOOLTIP_MEDIA = "Media";
    
    public static final String TOOLTIP_BACKUP = "Ustawienia kopii zapasowych";
    
    public static final String TOOLTIP_SUPPORT = "Wsparcie";
    
    public static final String TOOLTIP_NOTIFICATION = "Powiadomienia";
    
    public static final String SAVE_CHANGES_NOTIFICATION_MESSAGEBOX = "Chcesz zapisać swoje zmiany?";
    
    /**
     * Both link values wrap their whole text in <a>...</a> tags, which must stay in place when the
     * wording is edited.
     */
    public static final String SUPPORT_REQUEST_LINK = "<a>Prośba o wsparcie</a>";
                                                      
    public static final String HELP_LINK = "<a>Pomoc</a>";
    
    public static final String SUPPORT_REQUEST_DIALOG = "Prośba o wsparcie";
    
    public static final String SUPPORT_REQUEST_ERROR_TEXT = "Niepełne dane";
    
    public static final String SUPPORT_REQUEST_ERROR_MESSAGE = "Jedno lub więcej pól pozostało nieobsadzonych. Proszę wypełnić wszystkie dane.";
    
    /**
     * The "\n" splits the licence notice into two lines, built by the same constant concatenation
     * as DECOUPLE_BOX_MESSAGE.
     */
    public static final String LICENSE_TEXT = "Licencja na Twoją subskrypcję CrashPlan wygasła.\n"
            + "Prosimy o kontakt z administratorem.";
    
    public static final String LICENSE_BUTTON_TEXT = "Informacje o licencji ponownego skanowania";
    
    /**
     * Only the leading words sit inside the <a> tags, so just that part is marked as the link and
     * the rest is plain text.
     */
    public static final String LICENSE_STATUS_LINK = "<a>Kliknij tutaj</a>, aby sprawdzić status swojej aktualnej licencji";
   
    public static final String LICENSE_UPDATE_FAILED_MESSAGEBOX = "Aktualizacja licencji nie powiodła się";
    
    public static final String CLOUD_NOT_REACHABLE_MESSAGEBOX = "Cloud niedostępny";
    
    public static final String LICENSE_EXPIRED_TEXT_MESSAGEBOX = "Licencja wygasła";
    
    public static final String LICENSE_EXPIRED_MESSAGE_MESSAGEBOX = "Licencja na chmurę wygasła";
    
    public static final String LICENSE_REACTIVATED_TEXT_MESSAGEBOX = "Licencja serwera ponownie aktywowana";
    
    public static final String LICENSE_REACTIVATED_MESSAGE_MESSAGEBOX = "Twoja licencja subskrypcyjna CrashPlan została odnowiona. Blusync teraz skonfiguruje nowe ustawienia";
     
    public static final String UPDATING_BUTTON = "Aktualizacji";
    
    public static final String CONTACT_GROUP = "Jak powinniśmy się z tobą skontaktować?";

    public static final String QUERY_GROUP = "Jakie jest Twoje pytanie?";

    public static final String EMAIL_ADDRESS_LABEL = "Adres e-mail";

    public static final String TOPIC_LABEL = "Temat";

    public static final String DESCRIPTION_LABEL = "Opis";

    public static final String ATTACH_LOGS_BUTTON = "Dołącz logi";

    public static final String SEND_LOGS_BUTTON = "Wyślij";
    
    public static final String SUPPORT_REQUEST_LOGS_SUCCESSFULL_TEXT_MESSAGEBOX = "Logi zostały wysłane pomyślnie";

    public static final String SUPPORT_REQUEST_SUCCESSFULL_TEXT_MESSAGEBOX = "Pomyślnie złożono wniosek o wsparcie";

    /**
     * Fragments 2 and 3 each begin with "\n" (2 with a space after it), so joined after fragment 1
     * each starts a new line of the same message box.
     */
    public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX1 = "Logi zostały pomyślnie przesłane na nasz serwer.";
    
    public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX2 = "\n Proszę zanotować to przy wszelkiej przyszłej korespondencji.";

    public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX3 = "\nLog ID zostanie dołączony do twojej wiadomości z prośbą.";
   
    /**
     * The trailing "\n" puts SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1 on its own line when it is
     * appended.
     */
    public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX = "Nie udało się wysłać logów.\n";
    
    public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1 = "Możesz do nas pisać.";
    
    public static final String SEND_LOGS_FAILED_TEXT_MESSAGEBOX = "Żądanie nieudane";
    
    public static final String FILL_FIELDS_MESSAGE_MESSAGEBOX = "Proszę wypełnić wymagane pola.";
    
    public static final String FILL_FIELDS_TEXT_MESSAGEBOX = "Błąd";
  
    public static final String LABEL_ZALLAVIA_FOLDER = "Otwórz folder CrashPlan";
  
    public static final String LABEL_SETTING = "Ustawienia";

    public static final String LABEL_PORTAL = "Moje pliki kopii zapasowej";

    public static final String LABEL_MYFILES = "Moje pliki";

    public static final String LABEL_SEARCH = "Szukać";

    public static final String LABEL_WEBSITE = "Goto vendor.example";

    public static final String LABEL_RESTORE = "Przywrócić";

    public static final String LABEL_SUPPORT_LOGS = "Prośba o wsparcie";

    public static final String LABEL_SUPPORT_REQUEST = "Wyślij prośbę";

    public static final String LABEL_DECOUPLE = "Użytkownik odłącz";

    public static final String LABEL_DISALBED = "BluSync wyłączony";

    public static final String LABEL_EXIT = "Wyjście";

    public static final String TOOLTIP_SYSTRAY = "CrashPlan BluSync";

    public static final String BLUSYNC_TEXT_TOOLTIP = "CrashPlan BluSync";
    
    public static final String BLUSYNC_MESSAGE_TOOLTIP = "BluSync rozpoczął";

    public static final String LICENSE_EXPIRED_TEXT_TOOLTIP = "Licencja serwera wygasła";

    /**
     * The _TEXT_ and _MESSAGE_ tooltip constants for an expired licence hold identical text, so a
     * tooltip built from both shows the same sentence twice.
     */
    public static final String LICENSE_EXPIRED_MESSAGE_TOOLTIP = "Licencja serwera wygasła";
            
    public static final String LICENSE_EXPIRED_TEXT_MENUITEM = "Licencja wygasła";

    public static final String INITIATE_BACKUP_LABEL_1 = "Rozpocznij kopię zapasową";

    /**
     * INITIATE_POLICY_REFRESH and POLICY_REFRESH_INPROGRESS give an idle and a busy caption for
     * one action, the same pattern as UPDATE_AGENT and UPDATE_AGENT_INPROGRESS below.
     */
    public static final String INITIATE_POLICY_REFRESH = "Polityka odświeżania";

    public static final String POLICY_REFRESH_INPROGRESS = "Odświeżanie polityki";

    public static final String INITIATE_SYNC_POLICY_REFRESH = "Polityka synchronizacji odświeżania";

    public static final String PROXY_SETTINGS = "Ustawienia proxy";

    public static final String PROXY_DETAILS = "Szczegóły pełnomocnictwa";

    public static final String USE_PROXY = "Użyj Proxy";

    public static final String DEVICE_BLOCKED_TEXT_TOOLTIP = "Urządzenie zablokowane przez użytkownika";

    public static final String LOGIN_CREDENTIALS_EXPIRED_TEXT_TOOLTIP = "Dane logowania wygasły";

    public static final String INVALID_EMAIL_ID = "Nieprawidłowy identyfikator e-mail";

    public static final String SYNC_OR_BACKUP_DISABLED_MESSAGE_TOOLTIP = "Przepraszamy, ale wystąpił nieoczekiwany błąd.  Proszę spróbować zalogować się ponownie";
    
    public static final String INVALID_EMAIL_ID_MESSAGE = "Dane ID e-mail nie jest w oczekiwanym formacie.";
    
    /**
     * These two match exactly what Boolean.toString gives for true and false, and
     * Boolean.parseBoolean reads them back; they are not Polish text and stay in English.
     */
    public static final String STRING_TRUE = "true";
    
    public static final String STRING_FALSE = "false";
    
    public static final String EMPTY_STRING = "";
    
    public static final String SUPPORT_REQUEST_QUERY = "Chcesz dodać logi punktów końcowych z żądaniem?";
    
    public static final String SUPPORT_REQUEST_QUERY_TITLE = "Prośba o wsparcie";

    /**
     * The trailing "\n" leaves room for a further line appended after this notice.
     */
    public static final String DECOPULE_RESTORE_OR_BACKUP_IN_PROGRESS = "Przywracanie/Kopia zapasowa jest w toku.\n";
    
    public static final String BACKUP_SETTINGS_ERROR_MSG = "Polityka jest wyłączona dla użytkownika";

    public static final String DECOUPLE_ERROR_TITLE = "Nie można się oddzielić";
    
    public static final String DECOUPLE_ERROR_MSG = "Nie udało się połączyć z serwerem. Użytkownik nie zostanie odłączony od Asset.";
    
    /**
     * Uppercase Polish names for the three activity kinds, backup, sync and restore.
     */
    public static final String STRING_BACKUP = "KOPIA ZAPASOWA";
    
    public static final String STRING_SYNC = "SYNCHRONIZOWAĆ";
    
    public static final String STRING_RESTORE = "PRZYWRÓCIĆ";

    public static final String UPDATE_AGENT = "Sprawdź aktualizację";
    
    public static final String UPDATE_AGENT_INPROGRESS = "Sprawdzam aktualizację";
    
    public static final String AGENT_ALREADY_UPDATED = "Agent jest na bieżąco";

    public static final String MISSING_SERVICE_FILE = "Brak znalezionych aktualizacji!";

    /**
     * Split into two lines by the embedded "\n".
     */
    public static final String SERVICE_STOPPED_MESSAGE = "Nie mogę zaktualizować agenta.\nProszę sprawdzić, czy usługa CrashPlan działa.";
    
    public static final String ABOUT = "Około";
    
    public static final String ZALLAVIA_ENDPOINT_AGENT = "CrashPlan Endpoint Agent";
    
    public static final String ZALLAVIA_INC = "CrashPlan";
    
    public static final String UPDATE_AGENT_ERROR_MSG = "Twoje ustawienia polityki mogą wymagać zmiany, prosimy o kontakt z administratorem";
    
    public static final String AGENT_UPDATE_CONFIRMATION = "Znaleziono nową aktualizację. Chcesz kontynuować?";
    
    public static final String COPYRIGHT_TEXT1 = "Prawo autorskie ©";
    
    public static final String COPYRIGHT_TEXT2 = "CrashPlan. Wszelkie prawa zastrzeżone.";
    
    public static final String POLICY_REFRESH = "Odświeżenie polityki";

    public static final String POLICY_REFRESH_UPDATED = "Aktualizacja polityki zakończona";

    /**
     * Holds a fully qualified class name in com.zallavia.epa.core.exception, not display text, so
     * it no longer matches if that class is renamed or moved.
     */
    public static final String CRAWL_ADAPTER_EXCEPTION = "com.zallavia.epa.core.exception.CrawlAdapterException";
    
    public static final String INSTALLED_LATEST_VERSION = "Zainstalowana już najnowsza wersja";
    
    public static final String STRING_YES = "tak";
 
    /**
     * A camelCase key, not display text, unlike the Polish backup-type words that follow it.
     */
    public static final String BACKUP_TYPE = "backupType";
    
    /**
     * INCREAMENTAL and FULL give uppercase Polish words for the two backup types.
     */
    public static final String INCREAMENTAL = "PRZYROSTOWE";
    
    public static final String FULL = "PEŁNY";
    
    /**
     * NO_BACKUP_ALLOWED and NETWORK_ERROR_MESSAGE are full sentences, while BACKUP_ERROR and
     * NETWORK_ERROR are the short headings in this last group.
     */
    public static final String NO_BACKUP_ALLOWED = "W tym czasie twoja decyzja o kopii zapasowych jest ograniczona przez administratora.";
    
    public static final String NETWORK_ERROR_MESSAGE = "Kopia zapasowa jest ograniczona ze względu na ustawienia sieciowe";
    
    public static final String BACKUP_ERROR = "Błąd kopii zapasowej";
    
    public static final String NETWORK_ERROR = "Błąd sieciowy";

    /**
     * Private Constructor to disable instantiation.
     */
    private GeneralLiterals() {
        
    }

}
