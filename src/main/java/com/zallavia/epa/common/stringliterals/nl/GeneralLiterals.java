/*
 * Holds Dutch display text for the desktop agent's windows, tray menu, tooltips and message boxes
 * as public static final String constants. It also holds a few plain tokens: "true", "false",
 * upper-case operation words and one fully qualified class name. Callers read the fields directly;
 * there is no lookup, no shared state and no call order. Because every field is a compile-time
 * constant, the Java compiler copies each value into every class that reads it, so a changed value
 * reaches those classes only after they are recompiled too.
 */
package com.zallavia.epa.common.stringliterals.nl;

/**
 * The class is not final, but its only constructor is private, so no instance can be created and
 * no class declared outside it can extend it.
 */
public class GeneralLiterals {
	
	public static final String DECOUPLE_BUTTON ="Ontkoppel deze computer van de server";
	public static final String ACCOUNT_DETAILS_PANEL ="Rekeninggegevens";
	public static final String CONNECTED_TO_LABEL = "Verbonden met";
	public static final String CONNECTED_AS_LABEL = "Verbonden als";
	public static final String DEVICE_REGISTERED_AS_LABEL = "Activa geregistreerd als";
	public static final String PUBLIC_IP_LABEL = "Laatst bekende publieke IP is";
	public static final String PRIVATE_IP_LABEL = "Laatst bekende lokale IP is";
	public static final String DECOUPLE_BOX_TEXT = "Ontkoppelingsmiddel";
	/**
	 * The single \n escape is a real line break, so the warning and the closing question appear on
	 * two separate lines in the box.
	 */
	public static final String DECOUPLE_BOX_MESSAGE = "Deze actie ontkoppelt het Asset van de CrashPlan-cloud en activeert een volledige back-up als je besluit het later opnieuw te koppelen.\nWeet je zeker dat je verder wilt gaan?";
	public static final String LAST_KNOWN_SERVER_LABEL = "Laatst bekende server is";
	public static final String IMPORTANT = "Toestemming van eindgebruiker vereist";
	public static final String ENDPOINT_UNAUTHARIZED = "EndPoint niet geautoriseerd";
	public static final String ENDPOINT_UNAUTHARIZED_MESSAGE ="Dit EndPoint is niet geautoriseerd, neem contact op met je beheerder.";
	public static final String USER_CONSENT_PENDING = "Toestemming van de gebruiker in afwachting";
	public static final String USER_CONSENT_MESSAGE = "Toestemming niet gegeven. Het verlaten van de agent";
	public static final String USER_CONSENT_FAILED = "Toestemmingsupdate mislukt";
	public static final String USER_CONSENT_FAILED_MESSAGE = "Gebruikerstoestemming kon niet worden geregistreerd. Geen contact kunnen opnemen met de server";
	public static final String USER_CONSENT_REMINDER = "Dank je. We herinneren je er later nog aan";
	/**
	 * "NA" is a short marker rather than a sentence, and String.equals is case-sensitive, so any
	 * comparison against it matches only this exact spelling.
	 */
	public static final String USER_CONSENT_NOT_ANSWERED = "NA";
	public static final String POLICY_NOT_ACTIVE_MESSAGE = "Back-up niet gestart";
	public static final String POLICY_NOT_ACTIVE_TEXT = "Je polis is niet actief, check het bij je beheerder.";
	
	//Strings for UI
	public static final String LABEL_MEDIA = "Media";            
	public static final String LABEL_SETTINGS = "Sync";         
	public static final String LABEL_ACCOUNT = "Rekening";         
	public static final String LABEL_BACKUP = "Backup";
	public static final String LABEL_SUPPORT = "Steunen";
	public static final String LABEL_NOTIFICATION = "Meldingen";		
	public static final String LABEL_UI_TITLE = "CrashPlan";  
	public static final String TOOLTIP_SETTINGS = "Sync-instellingen";
	/**
	 * Holds the same text as LABEL_ACCOUNT, and TOOLTIP_MEDIA likewise matches LABEL_MEDIA. Each
	 * is still a separate constant, so editing one leaves its twin unchanged.
	 */
	public static final String TOOLTIP_ACCOUNT = "Rekening";
	public static final String TOOLTIP_MEDIA = "Media"; 
	public static final String TOOLTIP_BACKUP = "Back-upinstellingen";
	public static final String TOOLTIP_SUPPORT = "Steunen"; 
	public static final String TOOLTIP_NOTIFICATION = "Meldingen";
	public static final String SAVE_CHANGES_NOTIFICATION_MESSAGEBOX = "Wil je je wijzigingen bewaren?";
	/**
	 * The <a> and </a> tags are characters of the value itself and reach the displaying widget
	 * unchanged. Any change to the wording must keep both tags intact around the link text.
	 */
	public static final String SUPPORT_REQUEST_LINK = "<a>Supportverzoek</a>";
	public static final String HELP_LINK ="<a>Help</a>"; 
	public static final String SUPPORT_REQUEST_DIALOG ="Supportverzoek";
	public static final String SUPPORT_REQUEST_ERROR_TEXT ="Onvolledige gegevens"; 
	public static final String SUPPORT_REQUEST_ERROR_MESSAGE ="Een of meer velden zijn onbezet gebleven. Vul alstublieft alle gegevens in.";
	public static final String LICENSE_TEXT = "De licentie voor je CrashPlan-abonnement is verlopen.\nNeem contact op met je beheerder.";
	public static final String LICENSE_BUTTON_TEXT = "Informatie over de herscanlicentie";
	/**
	 * Only "Klik hier" sits inside the tags; the rest of the sentence follows the closing tag. A
	 * reworded version must keep the tags around the clickable words alone.
	 */
	public static final String LICENSE_STATUS_LINK = "<a>Klik hier</a> om uw huidige status van uw rijbewijs te bekijken";
	public static final String LICENSE_UPDATE_FAILED_MESSAGEBOX = "Licentie-update mislukt";
	public static final String CLOUD_NOT_REACHABLE_MESSAGEBOX = "Wolk niet bereikbaar";
	public static final String LICENSE_EXPIRED_TEXT_MESSAGEBOX = "Rijbewijs verlopen";
	public static final String LICENSE_EXPIRED_MESSAGE_MESSAGEBOX = "De cloudlicentie is verlopen";
	public static final String LICENSE_REACTIVATED_TEXT_MESSAGEBOX = "Serverlicentie opnieuw geactiveerd";
	public static final String LICENSE_REACTIVATED_MESSAGE_MESSAGEBOX = "Je CrashPlan-abonnementslicentie is verlengd. Blusync zal nu je nieuwe instellingen configureren";
	public static final String UPDATING_BUTTON = "Bijwerken";
	public static final String CONTACT_GROUP = "Hoe kunnen we contact met u opnemen?";
	public static final String QUERY_GROUP = "Wat is uw vraag?";
	public static final String EMAIL_ADDRESS_LABEL = "E-mailadres";
	public static final String TOPIC_LABEL="Onderwerp";
	public static final String DESCRIPTION_LABEL = "Beschrijving";
	public static final String ATTACH_LOGS_BUTTON = "Log bijvoegen"; 
	public static final String SEND_LOGS_BUTTON ="Verzenden";
	public static final String SUPPORT_REQUEST_LOGS_SUCCESSFULL_TEXT_MESSAGEBOX = "Logs zijn succesvol verzonden"; 	
	public static final String SUPPORT_REQUEST_SUCCESSFULL_TEXT_MESSAGEBOX="Ondersteuningsverzoek succesvol ingediend";
	/**
	 * SUCCESSFULL_MESSAGE_MESSAGEBOX1, 2 and 3 hold one message in pieces. Parts 2 and 3 begin
	 * with \n, so when they are appended in order after part 1, and after any text placed between
	 * the parts, each starts on its own line. Part 2 also keeps a space after its line break,
	 * which shows as a leading space on that line.
	 */
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX1 ="Logs zijn succesvol naar onze server gestuurd.";
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX2 ="\n Noteer dit voor alle toekomstige correspondentie.";
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX3 ="\nLog id wordt toegevoegd aan je verzoekmail.";
	/**
	 * Ends with \n, so SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1, if appended to it, starts on the next
	 * line.
	 */
	public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX = "Logs niet kunnen versturen.\n"; 
	public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1 ="Je kunt ons nog steeds schrijven.";	
	public static final String SEND_LOGS_FAILED_TEXT_MESSAGEBOX="Verzoek afgewezen";
	public static final String FILL_FIELDS_MESSAGE_MESSAGEBOX="Vul alstublieft de vereiste velden in.";
	public static final String FILL_FIELDS_TEXT_MESSAGEBOX="Fout";
	public static final String LABEL_ZALLAVIA_FOLDER = "Open CrashPlan-map";   
	public static final String LABEL_SETTING = "Instellingen";
	public static final String LABEL_PORTAL ="Mijn back-upbestanden";
	public static final String LABEL_MYFILES ="Mijn Bestanden";
	public static final String LABEL_SEARCH ="Zoeken";
	public static final String LABEL_WEBSITE ="Ga naar vendor.example";
	public static final String LABEL_RESTORE ="Herstellen";
	public static final String LABEL_SUPPORT_LOGS ="Supportverzoek";
	public static final String LABEL_SUPPORT_REQUEST ="Stuur Verzoek";
	public static final String LABEL_DECOUPLE ="Ontkoppelgebruiker";
	public static final String LABEL_DISALBED ="BluSync uitgeschakeld";
	public static final String LABEL_EXIT ="Uitgang";
	public static final String TOOLTIP_SYSTRAY = "CrashPlan BluSync";                      
	public static final String BLUSYNC_TEXT_TOOLTIP = "CrashPlan BluSync";                  
	public static final String BLUSYNC_MESSAGE_TOOLTIP = "BluSync gestart";                        
	public static final String LICENSE_EXPIRED_TEXT_TOOLTIP ="Serverlicentie verlopen";
	public static final String LICENSE_EXPIRED_MESSAGE_TOOLTIP = "Serverlicentie verlopen";
	public static final String  LICENSE_EXPIRED_TEXT_MENUITEM = "Rijbewijs verlopen";
	public static final String INITIATE_BACKUP_LABEL_1 = "Start back-up";
	public static final String INITIATE_POLICY_REFRESH = "Vernieuwbeleid";
	public static final String POLICY_REFRESH_INPROGRESS = "Vernieuwingsbeleid";
	public static final String INITIATE_SYNC_POLICY_REFRESH = "Vernieuwingssynchronisatiebeleid";
	public static final String PROXY_SETTINGS = "Proxy-instellingen";
	public static final String PROXY_DETAILS = "Proxygegevens";
	public static final String USE_PROXY = "Gebruik Proxy";
	public static final String DEVICE_BLOCKED_TEXT_TOOLTIP = "Apparaat geblokkeerd door gebruiker";
	public static final String LOGIN_CREDENTIALS_EXPIRED_TEXT_TOOLTIP = "Inloggegevens verlopen";
	public static final String INVALID_EMAIL_ID = "Onjuiste e-mailadres";
	public static final String SYNC_OR_BACKUP_DISABLED_MESSAGE_TOOLTIP = "Het spijt ons, maar er is een onverwachte fout opgetreden.  Probeer alsjeblieft opnieuw in te loggen";
	public static final String INVALID_EMAIL_ID_MESSAGE = "Het opgegeven e-mailadres is niet in het verwachte formaat.";
	/**
	 * These match the text Boolean.toString produces for true and false. Boolean.parseBoolean
	 * accepts them and ignores case when it does so.
	 */
	public static final String STRING_TRUE = "true";
	public static final String STRING_FALSE = "false";
	public static final String EMPTY_STRING = "";
	public static final String SUPPORT_REQUEST_QUERY = "Wil je eindpuntlogs toevoegen op verzoek?";
	public static final String SUPPORT_REQUEST_QUERY_TITLE = "Supportverzoek";
	/**
	 * Ends with a line break, so any text appended after it begins on a new line.
	 */
	public static final String DECOPULE_RESTORE_OR_BACKUP_IN_PROGRESS ="Herstel/Back-up is in uitvoering.\n";
	public static final String BACKUP_SETTINGS_ERROR_MSG ="Het beleid is uitgeschakeld voor de gebruiker";
	public static final String DECOUPLE_ERROR_TITLE ="Kan niet loskoppelen";
	public static final String DECOUPLE_ERROR_MSG ="Kon geen verbinding maken met de server. De gebruiker wordt niet losgekoppeld van het Asset.";
	/**
	 * STRING_BACKUP, STRING_SYNC and STRING_RESTORE are upper-case tokens rather than sentences.
	 * With case-sensitive String.equals, any comparison against them matches only these exact
	 * spellings.
	 */
	public static final String STRING_BACKUP = "BACKUP";
	public static final String STRING_SYNC = "SYNC";
	public static final String STRING_RESTORE= "HERSTELLEN";
	public static final String UPDATE_AGENT = "Controleer op een update";
	public static final String UPDATE_AGENT_INPROGRESS="Update controleren";
	public static final String AGENT_ALREADY_UPDATED = "De makelaar is up-to-date";
	public static final String MISSING_SERVICE_FILE ="Geen updates gevonden!";
	public static final String SERVICE_STOPPED_MESSAGE = "Kan de agent niet bijwerken.\nControleer alsjeblieft of de CrashPlan-service draait.";
	public static final String ABOUT ="Over";
	public static final String ZALLAVIA_ENDPOINT_AGENT = "CrashPlan Endpoint Agent";
	public static final String ZALLAVIA_INC ="CrashPlan";
	public static final String UPDATE_AGENT_ERROR_MSG ="Uw beleidsinstellingen moeten mogelijk worden aangepast, neem contact op met uw beheerder";
	public static final String AGENT_UPDATE_CONFIRMATION = "Nieuwe update gevonden. Wil je doorgaan?";
	public static final String COPYRIGHT_TEXT1 ="Auteursrecht \u00a9";
	public static final String COPYRIGHT_TEXT2 ="CrashPlan. Alle rechten voorbehouden.";
	public static final String POLICY_REFRESH = "Beleidsvernieuwing";
	public static final String POLICY_REFRESH_UPDATED="Beleidsupdate voltooid";
	/**
	 * Holds a fully qualified class name as plain text, not a Class reference. The compiler cannot
	 * check it, so renaming or moving that exception class leaves this value unchanged until it is
	 * edited by hand.
	 */
	public static final String CRAWL_ADAPTER_EXCEPTION="com.zallavia.epa.core.exception.CrawlAdapterException";
	public static final String INSTALLED_LATEST_VERSION = "De nieuwste versie is al geïnstalleerd";
	/**
	 * Lower case only; String.equals would not match "Ja" or "JA" against it.
	 */
	public static final String STRING_YES = "ja";
	public static final String BACKUP_TYPE ="Back-upType";
	public static final String INCREAMENTAL ="INCREMENTELE";
	public static final String FULL = "VOL";
	public static final String NO_BACKUP_ALLOWED="Back-ups zijn gedurende deze periode beperkt door je beheerder.";
	public static final String NETWORK_ERROR_MESSAGE="Back-up is beperkt vanwege netwerkinstellingen";
	public static final String BACKUP_ERROR = "Back-upfout";
	public static final String NETWORK_ERROR ="Netwerkfout";
	
	/**
	 * Being empty and private, this constructor makes the class a holder of constants only;
	 * nothing here ever creates an instance.
	 */
	private GeneralLiterals() {
		// private constructor;
	}

}
