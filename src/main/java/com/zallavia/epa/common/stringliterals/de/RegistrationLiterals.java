/*
 * Holds the German display text for registration and login, cloud connection, folder selection,
 * update and exit dialogs. The texts are public static final String constants, grouped by the
 * block comments above each set. The class is final and its only constructor is private, so it is
 * read only through its static fields. Every value, including those built with +, is a
 * compile-time constant. Code that reads one therefore takes in the value when it is compiled, and
 * must be recompiled after a text changes. Several fields repeat the same text, and each must
 * still be edited on its own.
 */
package com.zallavia.epa.common.stringliterals.de;

public final class RegistrationLiterals {

  /**
   * Private and empty, so no code outside the class can create an instance and there is no
   * per-object state.
   */
  private RegistrationLiterals() {

  }

  /**
   * BluSync update required
   */
  public static final String UPDATING_BLUSYNC = "Aktualisierung der EPA";
  /**
   * The escaped \\n in the source gives the string a backslash followed by the letter n, not a
   * line break. The same holds for every \\n in this class, so a line break appears only if the
   * code that shows the text turns that pair into one.
   */
  public static final String UPDATE_RESTART_BLUSYNC = "Ein Update für den Endpoint Agent wurde heruntergeladen.\\nKlicken Sie auf OK, um fortzufahren.";
  public static final String ZALLAVIA_BLUSYNC = "PropertyHelper.REGVIEW_APPNAME";
  public static final String UPDATE_RESTART_BLUSYNC_BALLOON = "Ein Update ist für den Endpoint Agent verfügbar.";

  /**
   * endpoint connection failure
   */
  public static final String DEVICE_CONNECTION_ERROR_TITLE = "Fehler: Registrierung fehlgeschlagen";

  public static final String DEVICE_CONNECTION_ERROR_MESSAGE = "Der Server ist nicht erreichbar.\\nStelle sicher, dass du den korrekten CrashPlan-Installationsnamen eingegeben hast.";

  /**
   * PC conflict for device token
   */
  public static final String DEVICE_CONFLICT_TITLE = "Info: Vermögenswert bereits registriert";
  public static final String DEVICE_CONFLICT_MESSAGE = "Möchtest du das als neues Asset registrieren?";

  /**
   * Agent license over device registration
   */
  public static final String DEVICE_LIMIT_EXCEEDED_ERROR_TITLE = "Vermögenslimit erreicht";
  public static final String DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE = "PropertyHelper.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE";

  /**
   * User limit exceeded
   */
  public static final String USER_LIMIT_EXCEEDED_ERROR_TITLE = "Benutzerbegrenzung erreicht";
  public static final String USER_LIMIT_EXCEEDED_ERROR_MESSAGE = "Das maximale Nutzerlimit wurde erreicht.";

  /**
   * Agent licence expiried
   */
  public static final String LICENSE_EXPIRED_ERROR_TITLE = "Führerschein abgelaufen";
  public static final String LICENSE_EXPIRED_ERROR_MESSAGE = "Die Lizenz für dieses CrashPlan-Abonnement ist abgelaufen.";

  /**
   * Server does not allow asset access
   */
  public static final String DEVICE_BLOCKED_ERROR_TITLE = "Vermögenswert blockiert";
  public static final String DEVICE_BLOCKED_ERROR_MESSAGE = "PropertyHelper.DEVICE_BLOCKED_FROM_ACCESS";

  /**
   * User Verification incorrect username or password
   */
  public static final String USER_VERIFICATION_TITLE = "Authentifizierungsfehler: Ungültige Zugangsdaten";
  public static final String USER_VERIFICATION_MESSAGE = "Bitte überprüfen Sie Ihre Zugangsdaten und versuchen Sie es erneut.";

  /**
   * Asset registration failed on server-side
   */
  public static final String DEVICE_REGISTRATION_ERROR_TITLE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_TITLE";

  public static final String DEVICE_REGISTRATION_ERROR_MESSAGE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_MESSAGE";

  /**
   * Failed to create agent folder on server-side
   */
  public static final String DEVICE_REGISTRATION_FILE_SYSTEM_ERROR = "Cloud-Name ist nicht auf dein Konto abgebildet";

  /**
   * User does not have any cloud attached
   */
  public static final String NO_CLOUDS_ATTACHED_TITLE = "Fehler: Anmeldung fehlgeschlagen";
  public static final String NO_CLOUDS_ATTACHED_ERROR_MESSAGE = "PropertyHelper.NO_CLOUDS_ATTACHED_ERROR_MESSAGE";

  public static final String USER_DEVICE_ALREADY_REGISTERED = "Info: Mehrere Assets für den Benutzer konfiguriert";
  /**
   * Two literals are joined with +, and the first ends with a space so the two sentences stay
   * apart. The whole expression is still a single compile-time constant.
   */
  public static final String USER_DEVICE_ALREADY_REGISTERED_ERROR_MESSAGE = "Du hast ein weiteres Asset, das mit demselben Benutzer-Login verbunden ist. "
      + "Wenn man auf Weitermachen klickt, wird das andere Asset getrennt. Willst du weitermachen?";

  /**
   * PostSSO page
   */
  public static final String LAUNCH_CLIENT_LABEL = "Startclient";
  public static final String START_SYNCING_LABEL = "Beginnen Sie mit der Synchronisierung";
  /**
   * Same text as CONNECT_TO_ZALLAVIA further down. The two are separate fields, so a change to one
   * is not carried over to the other.
   */
  public static final String CONNECT_TO_ZALLAVIA_LABEL = "Verbinden Sie sich mit der CrashPlan-Cloud";
  public static final String CONNECTING_TO_ZALLAVIA_LABEL = "Verbindung zur CrashPlan-Cloud";
  public static final String SELECT_LOCATION_LABEL = "Wählen Sie den Standort für Ihren CrashPlan-Ordner aus";
  /**
   * The joined value has two spaces before its last sentence. Any code that compares against this
   * text must match that exactly.
   */
  public static final String HELP_TEXT_LABEL = "Bitte wählen Sie den Ordner, um die synchronisierten Dateien zu speichern. "
      + "Der aktuelle Standort des Ordners ist oben dargestellt.  Wir empfehlen Ihnen, einen anderen Standort zu wählen.";

  public static final String CONNECTING_LABEL = "Verbindend...";
  public static final String CONNECTING_TO_CLOUD_LABEL = "Verbindung zur Cloud...";

  public static final String VALIDATING_CREDENTIALS_LABEL = "Validierung von Qualifikationen...";
  /**
   * folder selcetion failure when folder does not exist
   */
  public static final String FOLDER_CREATION_FAILED_TEXT_MESSAGEBOX = "Die Ordnererstellung scheiterte";

  public static final String FOLDER_CREATION_FAILED_MESSAGE_MESSAGEBOX = "Ordner nicht erstellt, wähle einen anderen Pfad";

  /**
   * SelectFolderDialog
   */
  public static final String SELECT_FOLDER_MESSAGE_DIRECTORYDIALOG = "Bitte wählen Sie einen Ordner aus";
  public static final String SELECT_FOLDER_TEXT_DIRECTORYDIALOG = "Ordnerauswahl";

  /**
   * Show complete button - NO LICENSES Available
   */
  public static final String NO_LICENSES_BUTTON = "Keine Lizenzen";

  /**
   * Configure Cloud Name
   */
  public static final String CLOUD_NAME_UI_LABEL = "PropertyHelper.REGVIEW_CLOUD_NAME";
  public static final String CLOUD_NAME_TOOL_TIP = "PropertyHelper.CLOUD_NAME_TOOL_TIP";
  public static final String CLOUD_NAME_DESCRIPTION = "Name Ihrer CrashPlan-Installation";

  /**
   * The <a>…</a> tags are part of the value, so whatever displays it receives the markup around
   * the word hier, not plain text.
   */
  public static final String CLOUD_NAME_LINK = "(Hast du keinen? Klicken Sie <a>hier</a>, um eine Cloud anzufordern)";

  /**
   * Configure Computer Name
   */
  public static final String COMPUTER_NAME_UI_LABEL = "Computername";
  public static final String COMPUTER_NAME_TOOL_TIP = "Zur Identifizierung dieser Maschine verwendet";
  /**
   * Holds the same text as COMPUTER_NAME_TOOL_TIP, and editing one does not update the other.
   */
  public static final String COMPUTER_NAMEDESCRIPTION = "Zur Identifizierung dieser Maschine verwendet";

  /*
   * Empty Fields then error message
   */
  public static final String EMPTY_FIELD_ERRORMESSAGE_TITLE = "Anmeldung fehlgeschlagen";
  public static final String EMPTY_FIELD_ERRORMESSAGE = "Bitte füllen Sie alle Details aus";

  /*
   * Connect to cloud
   */

  public static final String CONNECT_TO_ZALLAVIA = "Verbinden Sie sich mit der CrashPlan-Cloud";

  /*
   * ExitButtonListener alert message box
   */

  public static final String EXIT_TEXT_MESSAGEBOX = "Ausfahrt bestätigen";
  public static final String EXIT_MESSAGE_CONFIRMATION = "Bist du sicher, dass du den CrashPlan Endpoint Agent verlassen möchtest?";

  public static final String CLOUD_DETAILS_GROUP = "Cloud-Details";
  public static final String DEVICE_CUSTOMIZATION_GROUP = "Asset-Anpassung";

  public static final String USERNAME_TEXT_LABEL = "Benutzername";
  public static final String USERNAME_TOOLTIP_LABEL = "PropertyHelper.USERNAME_TOOLTIP_LABEL";
  public static final String PASSWORD_LABEL = "Passwort";
  /**
   * Like CLOUD_NAME_LINK, the whole visible word is wrapped in <a> tags that travel with the
   * value.
   */
  public static final String HELP_LINK = "<a>Hilfe</a>";
  public static final String LOGIN_BUTTON = "Einloggen";
  public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS = "Der Benutzer hat vorkonfigurierte Ordner für das Backup";
  public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS_ERROR_MESSAGE = "Du hast zuvor Ordner für Backups konfiguriert. "
      + "Diese Ordner wurden zu deiner Backup-Liste hinzugefügt. Wenn Sie sie bearbeiten möchten, klicken Sie bitte auf den bereitgestellten Link.";

  public static final String SERIAL_NUMBER_ERROR = "Kann Computer SN nicht finden.";
  /**
   * Same text as EMPTY_FIELD_ERRORMESSAGE_TITLE and USER_SYNC_BACK_DISABLED_ERROR_TITLE. Equal
   * string constants are interned, so all three fields refer to one String object, yet each is
   * declared and changed separately.
   */
  public static final String CONFLICTING_DEVICE_ERROR_TITLE = "Anmeldung fehlgeschlagen";
  /**
   * The second literal begins with a space, so the joined value has the backslash-n pair followed
   * directly by a space before Bitte.
   */
  public static final String CONFLICTING_DEVICE_ERROR_MESSAGE = "Ein Asset mit demselben Namen existiert bereits.\\n"
      + " Bitte geben Sie einen anderen Namen ein";

  public static final String USER_SYNC_BACK_DISABLED_ERROR_TITLE = "Anmeldung fehlgeschlagen";
  public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = "Die Benutzerkonfiguration ist unvollständig.\\n"
      + " Bitte kontaktieren Sie Ihren Administrator.";
  /**
   * The whole label sits inside <a> tags, the same way as HELP_LINK.
   */
  public static final String PRECONGIFURED_BACKUP_FOLDERS = "<a>Vorkonfigurierte Ordner</a>";

  public static final String SUCCESSFULLY_REGISTERED = "PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL";
  public static final String MEDIAHUB_PROCESS_STATEMENT = "Das Kommando wurde erfolgreich abgeschlossen.";
  public static final String WEBDAV_ENABLED = "Media Hub wurde deinem Dateisystem zugeordnet.";

  public static final String DEVICE_CERT_AUTH_FAILED_TITLE = "DCM-Authentifizierungsfehler";
  public static final String DEVICE_CERT_AUTH_FAILED_MESSAGE = "Die Asset-Authentifizierung für Ihren Rechner fehlgeschlagen.\\n"
      + "Bitte kontaktieren Sie den Administrator";

  public static final String USER_ACCOUNT_NOT_ACTIVE_TITLE = "Zugriffsfehler";
  public static final String USER_ACCOUNT_NOT_ACTIVE = "Das Konto ist nicht aktiv.";

  public static final String SERVICE_UNAVAILABLE_TITLE = "Serverfehler";
  /**
   * Built from two literals with +. The result is still a constant expression, so it is inlined
   * into callers like the single-literal fields.
   */
  public static final String SERVICE_UNAVAILABLE = "Dienst ist nicht verfügbar.\\n" + "Bitte kontaktieren Sie den Administrator";
  public static final String USER_POLICY_NOT_AVAILABLE = "Keine Richtlinie auf den Benutzer zugeordnet.\\n"
      + "Bitte kontaktieren Sie den Administrator";

  public static final String NO_NETWORK_TITLE = "Netzwerkfehler";
  public static final String NO_NETWORK_MESSAGE = "Das Asset scheint offline zu sein. Bitte überprüfen Sie Ihre Internetverbindung und versuchen Sie es erneut.";

  public static final String USER_ALERT = "Dein Benutzername ist bereits bei mindestens einem anderen Asset registriert.\\n"
      + "Bist du sicher, dass du weitermachen möchtest?";

  public static final String DEVICE_ALERT = "Dieses Asset ist bereits bei mindestens einem weiteren Nutzer registriert.\\n"
      + "Bist du sicher, dass du weitermachen möchtest?";

  /**
   * Bluesync Catalog Registration
   */
  public static final String DEVICE_REGISTRATION = "CrashPlan-Asset-Registrierung";

  /**
   * Same pattern as CONFLICTING_DEVICE_ERROR_MESSAGE: the escaped pair is followed by a space that
   * starts the second literal.
   */
  public static final String AAD_CREDENTIALS_NOT_FOUND = "Die AAD-Konfiguration ist unvollständig.\\n" + " Bitte kontaktieren Sie Ihren Administrator.";

  public static final String CREDENTIALS_NOT_FOUND = "Diese Kombination aus Benutzernamen und Passwort wird nicht erkannt.\\n"
      + " Bitte kontaktieren Sie Ihren Administrator";

  /**
   * Shares its second sentence with USER_ALERT and DEVICE_ALERT. The three confirmations differ
   * only in their first sentence, so a wording change to the shared question has to be made in all
   * three.
   */
  public static final String LOGIN_ALERT = "Dein Benutzername ist bereits beim selben Asset registriert.\\n"
      +"Bist du sicher, dass du weitermachen möchtest?";

  /**
   * Three literals are joined with +. The trailing space in the first keeps diese and Operation
   * apart, and a space also sits before the escaped backslash-n pair.
   */
  public static final String OPERATION_FORBIDDEN_MESSAGE = "Du hast keine Erlaubnis, diese " +
      "Operation durchzuführen. \\n" + "Bitte kontaktiere deinen Administrator.";

  public static final String DEVICE_DECOUPLE = "Asset entkoppelt";

  /**
   * The first literal ends with a comma and the second starts with a space, which gives
   * registrieren, klicken when joined.
   */
  public static final String DEVICE_DECOUPLE_MESSAGE = "Um das Asset erneut zu registrieren," +
      " klicken Sie bitte auf den untenstehenden Button";

}
