/*
 * Holds the Polish user-facing text for the agent's update prompt, its login and registration
 * window, and the error and confirmation dialogs raised while registering an asset. Each entry is
 * a public static final String that UI code reads directly; the class has no state or methods.
 * Because every field is a compile-time constant, the Java compiler copies its value into each
 * class that references it, so an edited value shows up only after those classes are recompiled.
 * Some values are not Polish wording but key-like text of the form PropertyHelper.NAME, which
 * nothing in this class resolves.
 */
package com.zallavia.epa.common.stringliterals.pl;

/**
 * Final, with only static constants, so it cannot be subclassed. Most dialogs take their caption
 * from a _TITLE field and their body from the matching _MESSAGE field.
 */
public final class RegistrationLiterals {
 
	/**
	 * Empty and private, so no other class can create an instance with new.
	 */
	private RegistrationLiterals() {

	}

	/**
	 * Literal is used for upgrade.
	 */

	public static final String UPDATING_BLUSYNC = "Aktualizacja EPA";
	/**
	 * The source escapes the backslash, so the string holds the two characters backslash and n,
	 * not a line break. It becomes a break only if the displaying code replaces that pair. The
	 * same holds for every later value containing \\n.
	 */
	public static final String UPDATE_RESTART_BLUSYNC = "Aktualizacja Endpoint Agent została pobrana.\\nKliknij OK, aby kontynuować.";
	/**
	 * The value is the literal text PropertyHelper.REGVIEW_APPNAME. Unless the using code looks it
	 * up, that text is what appears.
	 */
	public static final String ZALLAVIA_BLUSYNC = "PropertyHelper.REGVIEW_APPNAME";
	public static final String UPDATE_RESTART_BLUSYNC_BALLOON = "Dostępna jest aktualizacja dla Endpoint Agent.";

	/**
	 * Literals used for login window.
	 */

	public static final String DEVICE_CONNECTION_ERROR_TITLE = "Błąd: Rejestracja nieudana";
	public static final String DEVICE_CONNECTION_ERROR_MESSAGE = "Serwer jest niedostępny.\\nUpewnij się, że wpisałeś poprawną nazwę instalacji CrashPlan.";
	public static final String DEVICE_CONFLICT_TITLE = "Informacje: Aktywo już zarejestrowane";
	public static final String DEVICE_CONFLICT_MESSAGE = "Chcesz zarejestrować to jako nowy Asset?";
	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_TITLE = "Osiągnięty limit aktywów";
	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE = "PropertyHelper.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE";
	public static final String USER_LIMIT_EXCEEDED_ERROR_TITLE = "Osiągnięty limit użytkowników";
	public static final String USER_LIMIT_EXCEEDED_ERROR_MESSAGE = "Osiągnięto maksymalny limit użytkowników.";
	public static final String LICENSE_EXPIRED_ERROR_TITLE = "Licencja wygasła";
	public static final String LICENSE_EXPIRED_ERROR_MESSAGE = "Licencja na tę subskrypcję CrashPlan wygasła.";
	/**
	 * The wording here is English, unlike its Polish neighbours. Editing it changes only this
	 * caption, because DEVICE_BLOCKED_ERROR_MESSAGE is a separate key-like value.
	 */
	public static final String DEVICE_BLOCKED_ERROR_TITLE = "Asset Blocked";
	public static final String DEVICE_BLOCKED_ERROR_MESSAGE = "PropertyHelper.DEVICE_BLOCKED_FROM_ACCESS";
	public static final String USER_VERIFICATION_TITLE = "Błąd uwierzytelniania: Nieprawidłowe dane poświadczenia";
	public static final String USER_VERIFICATION_MESSAGE = "Proszę sprawdzić swoje dane logowania i spróbować ponownie.";
	/**
	 * Both the title and the message of this pair are key-like text. A dialog built straight from
	 * them shows the two PropertyHelper names unless the caller resolves them.
	 */
	public static final String DEVICE_REGISTRATION_ERROR_TITLE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_TITLE";
	public static final String DEVICE_REGISTRATION_ERROR_MESSAGE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_MESSAGE";
	public static final String DEVICE_REGISTRATION_FILE_SYSTEM_ERROR = "Nazwa chmury nie jest przypisana do Twojego konta";
	public static final String NO_CLOUDS_ATTACHED_TITLE = "Błąd:Logowanie nieudane";
	public static final String NO_CLOUDS_ATTACHED_ERROR_MESSAGE = "PropertyHelper.NO_CLOUDS_ATTACHED_ERROR_MESSAGE";
	public static final String USER_DEVICE_ALREADY_REGISTERED = "Informacje: Wiele zasobów skonfigurowanych dla użytkownika";
	/**
	 * The escaped \" sequences put real double quotes around the button word inside the sentence.
	 * Removing the backslashes would end the Java string early and break compilation.
	 */
	public static final String USER_DEVICE_ALREADY_REGISTERED_ERROR_MESSAGE = "Masz inny Asset powiązany z tym samym logowaniem użytkownika. Kliknięcie na \"kontynuuj\" rozłączy drugi Asset. Chcesz kontynuować?";
	public static final String LAUNCH_CLIENT_LABEL = "Klient startowy";
	public static final String START_SYNCING_LABEL = "Rozpocznij synchronizację";
	public static final String CONNECT_TO_ZALLAVIA_LABEL = "Połącz się z chmurą CrashPlan";
	public static final String CONNECTING_TO_ZALLAVIA_LABEL = "Łączenie się z chmurą CrashPlan";
	public static final String SELECT_LOCATION_LABEL = "Wybierz lokalizację dla swojego folderu CrashPlan";
	public static final String HELP_TEXT_LABEL = "Proszę wybrać folder do przechowywania zsynchronizowanych plików. Aktualna lokalizacja folderu pokazana jest powyżej.  Zalecamy wybór innej lokalizacji.";
	public static final String CONNECTING_LABEL = "Łączę się...";
	public static final String CONNECTING_TO_CLOUD_LABEL = "Łączenie się z chmurą...";
	public static final String VALIDATING_CREDENTIALS_LABEL = "Weryfikacja poświadczeń...";
	public static final String FOLDER_CREATION_FAILED_TEXT_MESSAGEBOX = "Tworzenie folderu nie powiodło się";
	public static final String FOLDER_CREATION_FAILED_MESSAGE_MESSAGEBOX = "Nie udało się utworzyć folderu, wybierz inną ścieżkę";
	public static final String SELECT_FOLDER_MESSAGE_DIRECTORYDIALOG = "Proszę wybrać folder";
	public static final String SELECT_FOLDER_TEXT_DIRECTORYDIALOG = "Wybór teczek";
	public static final String NO_LICENSES_BUTTON = "Brak licencji";
	public static final String CLOUD_NAME_UI_LABEL = "PropertyHelper.REGVIEW_CLOUD_NAME";
	public static final String CLOUD_NAME_TOOL_TIP = "PropertyHelper.CLOUD_NAME_TOOL_TIP";
	public static final String CLOUD_NAME_DESCRIPTION = "Nazwa instalacji CrashPlan";
	/**
	 * The clickable word is wrapped in <a> tags, which a link-rendering widget uses to mark the
	 * active segment. A plain label would show the tags as text.
	 */
	public static final String CLOUD_NAME_LINK = "(Nie masz żadnej? Kliknij <a>tutaj</a>, aby zamówić chmurę)";
	public static final String COMPUTER_NAME_UI_LABEL = "Nazwa komputera"; 
	public static final String COMPUTER_NAME_TOOL_TIP = "Używany do identyfikacji tej maszyny";
	/**
	 * Same text as COMPUTER_NAME_TOOL_TIP. The two are separate constants, so translating one
	 * leaves the other unchanged.
	 */
	public static final String COMPUTER_NAMEDESCRIPTION = "Używany do identyfikacji tej maszyny";
	public static final String EMPTY_FIELD_ERRORMESSAGE_TITLE = "Logowanie się nie udało";
	public static final String EMPTY_FIELD_ERRORMESSAGE = "Proszę wypełnić wszystkie szczegóły";
	/**
	 * Same text as CONNECT_TO_ZALLAVIA_LABEL. The two are separate constants, so changing one
	 * leaves the other as it is.
	 */
	public static final String CONNECT_TO_ZALLAVIA = "Połącz się z chmurą CrashPlan";
	public static final String EXIT_TEXT_MESSAGEBOX ="Potwierdź wyjście";
	public static final String EXIT_MESSAGE_CONFIRMATION = "Czy na pewno chcesz opuścić CrashPlan Endpoint Agent?";
	public  static final String CLOUD_DETAILS_GROUP ="Szczegóły chmury";
	public static final String DEVICE_CUSTOMIZATION_GROUP = "Personalizacja zasobów";
	public static final String USERNAME_TEXT_LABEL = "Nazwa użytkownika";
	public static final String USERNAME_TOOLTIP_LABEL = "PropertyHelper.USERNAME_TOOLTIP_LABEL";
	public static final String PASSWORD_LABEL = "Hasło";
	/**
	 * The whole word sits inside <a> tags, so in a link widget the entire label is the active
	 * part. PRECONGIFURED_BACKUP_FOLDERS below follows the same pattern.
	 */
	public static final String HELP_LINK = "<a>Pomoc</a>";
	public static final String LOGIN_BUTTON = "Login";
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS = "Użytkownik ma wcześniej skonfigurowane foldery do kopii zapasowej";
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS_ERROR_MESSAGE = "Wcześniej skonfigurowałeś foldery do kopii zapasowej. Te foldery zostały dodane do Twojej listy kopii zapasowych. Jeśli chcesz je edytować, kliknij w podany link.";
	public static final String SERIAL_NUMBER_ERROR = "Nie mogę znaleźć numeru SN komputera";
	public static final String CONFLICTING_DEVICE_ERROR_TITLE = "Rejestracja nieudana";
	/**
	 * A space follows the \\n pair, so if the pair is turned into a break, the second line starts
	 * with that space.
	 */
	public static final String CONFLICTING_DEVICE_ERROR_MESSAGE = "Asset o tej samej nazwie już istnieje.\\n Proszę wpisać inną nazwę";
	/**
	 * Same caption text as CONFLICTING_DEVICE_ERROR_TITLE. The two dialogs look alike but are
	 * edited independently.
	 */
	public static final String USER_SYNC_BACK_DISABLED_ERROR_TITLE = "Rejestracja nieudana";
	public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = "Konfiguracja użytkownika jest niekompletna.\\n Prosimy o kontakt z administratorem.";
	public static final String PRECONGIFURED_BACKUP_FOLDERS = "<a>Foldery skonfigurowane wstępnie</a>";
	public static final String SUCCESSFULLY_REGISTERED = "PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL";
	public static final String MEDIAHUB_PROCESS_STATEMENT = "Komenda zakończyła się pomyślnie.";
	public static final String WEBDAV_ENABLED = "Media Hub został przypisany do twojego systemu plików.";
	public static final String DEVICE_CERT_AUTH_FAILED_TITLE = "Błąd uwierzytelniania DCM";
	public static final String DEVICE_CERT_AUTH_FAILED_MESSAGE = "Uwierzytelnianie zasobu na Twoim komputerze nie powiodło się.\\nProszę skontaktować się z administratorem";
	public static final String USER_ACCOUNT_NOT_ACTIVE_TITLE = "Błąd dostępu";
	public static final String USER_ACCOUNT_NOT_ACTIVE = "Konto nie jest aktywne.";
	public static final String SERVICE_UNAVAILABLE_TITLE = "Błąd serwera";
	public static final String SERVICE_UNAVAILABLE = "Usługa jest niedostępna.\\nProszę skontaktować się z administratorem";
	/**
	 * Unlike most messages here, this one has no _TITLE partner in the class.
	 */
	public static final String USER_POLICY_NOT_AVAILABLE = "Brak polityki przypisanej do użytkownika.\\nProszę skontaktować się z administratorem";
	public static final String NO_NETWORK_TITLE = "Błąd sieciowy";
	public static final String NO_NETWORK_MESSAGE = "Asset wydaje się być offline. Sprawdź swoje połączenie internetowe i spróbuj ponownie.";
	/**
	 * USER_ALERT, DEVICE_ALERT and LOGIN_ALERT are phrased as yes/no questions after the \\n pair.
	 * They suit a confirmation dialog rather than a plain error notice.
	 */
	public static final String USER_ALERT="Twoja nazwa użytkownika jest już zarejestrowana przynajmniej w jednym innym Asset.\\nJesteś pewien, że chcesz kontynuować?";
	public static final String DEVICE_ALERT="Ten Asset jest już zarejestrowany przynajmniej u jednego innego użytkownika.\\nJesteś pewien, że chcesz kontynuować?";
	public static final String DEVICE_REGISTRATION="Rejestracja Aktywów CrashPlan";
	public static final String AAD_CREDENTIALS_NOT_FOUND="Konfiguracja AAD jest niekompletna.\\n Prosimy o kontakt z administratorem.";
	public static final String CREDENTIALS_NOT_FOUND="Ta kombinacja nazwy użytkownika i hasła nie jest rozpoznawana.\\n Prosimy o kontakt z administratorem";
	public static final String LOGIN_ALERT="Twoja nazwa użytkownika jest już zarejestrowana w tym samym Asset.\\nCzy na pewno chcesz kontynuować?";
	public static final String OPERATION_FORBIDDEN_MESSAGE="Nie masz pozwolenia na tę operację. \\nProszę skontaktować się z administratorem.";
	/**
	 * Caption and body for the state in which the asset has been detached. The body refers to a
	 * button below it, so it assumes a screen that offers one.
	 */
	public static final String DEVICE_DECOUPLE="Aktywa odłączone";
	public static final String DEVICE_DECOUPLE_MESSAGE="Aby ponownie zarejestrować Aktywa, kliknij przycisk poniżej";
}
