/*
 * Holds Portuguese user-interface text as public static final String constants: panel and tab
 * labels, tooltips, dialog titles and bodies, tray menu entries, and a few plain tokens. Each
 * initializer is a string literal, so each field is a compile-time constant that the Java compiler
 * copies into any class that reads it. Editing a value therefore only takes effect in classes
 * recompiled against the new value. The class keeps no state and has no behaviour beyond these
 * values.
 */
package com.zallavia.epa.common.stringliterals.pt;

public class GeneralLiterals {

	/**
	 * The private constructor stops anyone from creating an instance, since the class only exists
	 * to hold static constants.
	 */
	private GeneralLiterals() {
	};

	/**
	 * The button caption and DECOUPLE_BOX_TEXT and DECOUPLE_BOX_MESSAGE below are separate
	 * strings, so a button label and a confirmation title can be reworded independently.
	 */
	public static final String DECOUPLE_BUTTON = "Desacoplar este computador do servidor";

	public static final String ACCOUNT_DETAILS_PANEL = "Detalhes da Conta";
	public static final String CONNECTED_TO_LABEL = "Conectado a";
	public static final String CONNECTED_AS_LABEL = "Conectada como";
	public static final String DEVICE_REGISTERED_AS_LABEL = "Ativo registrado como";
	public static final String PUBLIC_IP_LABEL = "Último IP público conhecido é";
	public static final String PRIVATE_IP_LABEL = "Último IP local conhecido é";
	public static final String DECOUPLE_BOX_TEXT = "Desacoplar Ativo";
	/**
	 * This confirmation text warns that coupling the device again later starts a full backup, so
	 * rewording it must keep that consequence clear to the user.
	 */
	public static final String DECOUPLE_BOX_MESSAGE = "Essa ação vai desacoplar o Ativo da nuvem do CrashPlan e vai acionar um backup completo caso você decida reacoplá-lo depois. Tem certeza de que quer prosseguir?";
	public static final String LAST_KNOWN_SERVER_LABEL = "Último servidor conhecido é";

	/**
	 * Despite its name, this constant holds the title of the end-user consent prompt, not a
	 * general word for importance.
	 */
	public static final String IMPORTANT = "Consentimento do Usuário Final Necessário";
	public static final String ENDPOINT_UNAUTHARIZED = "EndPoint não autorizado";
	public static final String ENDPOINT_UNAUTHARIZED_MESSAGE = "Este EndPoint não é autorizado, verifique com seu administrador.";
	/**
	 * USER_CONSENT_PENDING through USER_CONSENT_REMINDER cover each outcome the consent prompt can
	 * show: still pending, refused, failed to record because the server was unreachable, and
	 * deferred.
	 */
	public static final String USER_CONSENT_PENDING = "Consentimento do usuário pendente de consentimento";
	public static final String USER_CONSENT_MESSAGE = "Consentimento não dado. Saindo do agente";
	public static final String USER_CONSENT_FAILED = "Atualização de consentimento falhada";
	public static final String USER_CONSENT_FAILED_MESSAGE = "O consentimento do usuário não pôde ser registrado. Não é possível contatar o servidor";
	public static final String USER_CONSENT_REMINDER = "Obrigado. Vamos te lembrar daqui a pouco";
	/**
	 * Unlike its neighbours, this is a short code rather than a sentence, so it reads as a value
	 * to store or compare, not as text to translate freely.
	 */
	public static final String USER_CONSENT_NOT_ANSWERED = "NA";

	public static final String POLICY_NOT_ACTIVE_MESSAGE = "Backup não iniciado";
	/**
	 * The MESSAGE field holds the short heading and the TEXT field holds the longer explanation,
	 * the reverse of what their names suggest.
	 */
	public static final String POLICY_NOT_ACTIVE_TEXT = "Sua apólice não está ativa, verifique com seu administrador.";

	public static final String LABEL_MEDIA = "Mídia";
	/**
	 * The settings tab label and its tooltip, TOOLTIP_SETTINGS, both refer to synchronization, so
	 * they should be kept in step when either is reworded.
	 */
	public static final String LABEL_SETTINGS = "Sincronizar";
	public static final String LABEL_ACCOUNT = "Conta";
	public static final String LABEL_BACKUP = "Backup";
	public static final String LABEL_SUPPORT = "Apoio";
	public static final String LABEL_NOTIFICATION = "Notificações";
	public static final String LABEL_UI_TITLE = "CrashPlan";

	public static final String TOOLTIP_SETTINGS = "Configurações de Sincronização";
	/**
	 * Several tooltips repeat their tab label word for word; keeping them as separate constants
	 * lets either change without touching the other.
	 */
	public static final String TOOLTIP_ACCOUNT = "Conta";
	public static final String TOOLTIP_MEDIA = "Mídia";
	public static final String TOOLTIP_BACKUP = "Configurações de Backup";
	public static final String TOOLTIP_SUPPORT = "Apoio";
	public static final String TOOLTIP_NOTIFICATION = "Notificações";

	public static final String SAVE_CHANGES_NOTIFICATION_MESSAGEBOX = "Você quer salvar suas mudanças?";

	/**
	 * The <a> markup marks which part of the text is the clickable link, so translations must keep
	 * the tags around the words meant to be clicked.
	 */
	public static final String SUPPORT_REQUEST_LINK = "<a>Pedido de Apoio</a>";
	public static final String HELP_LINK = "<a>Ajuda</a>";
	public static final String SUPPORT_REQUEST_DIALOG = "Pedido de Apoio";
	public static final String SUPPORT_REQUEST_ERROR_TEXT = "Dados incompletos";
	public static final String SUPPORT_REQUEST_ERROR_MESSAGE = "Um ou mais campos ficaram sem preenchimento. Por favor, preencha todos os dados.";
	/**
	 * The embedded \n splits this notice into two lines wherever it is shown.
	 */
	public static final String LICENSE_TEXT = "A licença da sua assinatura do CrashPlan expirou.\nPor favor, entre em contato com seu Administrador.";
	public static final String LICENSE_BUTTON_TEXT = "Informações sobre a Licença de Rescan";
	/**
	 * Only the words inside <a> are clickable; the rest of the sentence follows as plain text and
	 * must stay outside the tags.
	 */
	public static final String LICENSE_STATUS_LINK = "<a>Clique aqui</a> para consultar o status atual da sua licença";

	public static final String LICENSE_UPDATE_FAILED_MESSAGEBOX = "Atualização da licença falhada";
	public static final String CLOUD_NOT_REACHABLE_MESSAGEBOX = "Nuvem não acessível";

	public static final String LICENSE_EXPIRED_TEXT_MESSAGEBOX = "Licença Expirada";
	public static final String LICENSE_EXPIRED_MESSAGE_MESSAGEBOX = "A licença da nuvem expirou";
	public static final String LICENSE_REACTIVATED_TEXT_MESSAGEBOX = "Licença do servidor reativada";
	public static final String LICENSE_REACTIVATED_MESSAGE_MESSAGEBOX = "Sua licença de assinatura do CrashPlan foi renovada. O Blusync agora vai configurar suas novas configurações";

	public static final String UPDATING_BUTTON = "Atualização";
	public static final String CONTACT_GROUP = "Como devemos entrar em contato com você?";
	public static final String QUERY_GROUP = "Qual é a sua dúvida?";
	public static final String EMAIL_ADDRESS_LABEL = "Endereço eletrônico";
	public static final String TOPIC_LABEL = "Tópico";
	public static final String DESCRIPTION_LABEL = "Descrição";
	public static final String ATTACH_LOGS_BUTTON = "Anexar Registros";
	public static final String SEND_LOGS_BUTTON = "Enviar";
	public static final String SUPPORT_REQUEST_LOGS_SUCCESSFULL_TEXT_MESSAGEBOX = "Os registros foram enviados com sucesso";
	public static final String SUPPORT_REQUEST_SUCCESSFULL_TEXT_MESSAGEBOX = "Pedido de Apoio Levantado com Sucesso";
	/**
	 * MESSAGEBOX1, MESSAGEBOX2 and MESSAGEBOX3 are pieces of one message. Parts 2 and 3 begin with
	 * \n, so each piece lands on its own line when they are joined in that order.
	 */
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX1 = "Os logs foram enviados com sucesso para o nosso servidor.";
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX2 = "\n Por favor, note isso para toda correspondência futura.";
	public static final String SUPPORT_REQUEST_SUCCESSFULL_MESSAGE_MESSAGEBOX3 = "\nO ID de registro estará anexado na sua correspondência de solicitação.";
	/**
	 * The trailing \n leaves SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1 on a new line when it is
	 * appended after this text.
	 */
	public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX = "Não enviei os registros.\n";
	public static final String SEND_LOGS_FAILED_MESSAGE_MESSAGEBOX1 = "Você ainda pode nos escrever.";
	public static final String SEND_LOGS_FAILED_TEXT_MESSAGEBOX = "Pedido Falhado";
	public static final String FILL_FIELDS_MESSAGE_MESSAGEBOX = "Por favor, preencha os campos exigidos.";
	public static final String FILL_FIELDS_TEXT_MESSAGEBOX = "Erro";

	public static final String LABEL_ZALLAVIA_FOLDER = "Abrir a Pasta CrashPlan";
	public static final String LABEL_SETTING = "Configurações";
	public static final String LABEL_PORTAL = "Meus Arquivos de Backup";
	public static final String LABEL_MYFILES = "Meus Arquivos";
	public static final String LABEL_SEARCH = "Procurar";
	public static final String LABEL_WEBSITE = "Vá backupvendor.example";
	public static final String LABEL_RESTORE = "Restaurar";
	public static final String LABEL_SUPPORT_LOGS = "Pedido de Apoio";
	public static final String LABEL_SUPPORT_REQUEST = "Enviar Solicitação";
	public static final String LABEL_DECOUPLE = "Desacoplar Usuário";
	public static final String LABEL_DISALBED = "BluSync desativado";
	public static final String LABEL_EXIT = "Sair";
	/**
	 * Identical to BLUSYNC_TEXT_TOOLTIP; they are separate constants, so one can be changed
	 * without the other.
	 */
	public static final String TOOLTIP_SYSTRAY = "CrashPlan BluSync";
	public static final String BLUSYNC_TEXT_TOOLTIP = "CrashPlan BluSync";
	public static final String BLUSYNC_MESSAGE_TOOLTIP = "BluSync iniciado";
	public static final String LICENSE_EXPIRED_TEXT_TOOLTIP = "Licença do servidor expirada";
	public static final String LICENSE_EXPIRED_MESSAGE_TOOLTIP = "Licença do servidor expirada";
	public static final String LICENSE_EXPIRED_TEXT_MENUITEM = "Licença Expirada";
	public static final String INITIATE_BACKUP_LABEL_1 = "Iniciar backup";
	public static final String INITIATE_POLICY_REFRESH = "Política de Atualização";
	/**
	 * This has the same text as INITIATE_POLICY_REFRESH, so the in-progress state cannot be told
	 * apart from the idle menu entry by its label alone.
	 */
	public static final String POLICY_REFRESH_INPROGRESS ="Política de Atualização";
	public static final String INITIATE_SYNC_POLICY_REFRESH="Política de Sincronização de Atualização";

	public static final String PROXY_SETTINGS = "Configurações de Proxy";
	public static final String PROXY_DETAILS = "Detalhes do Proxy";
	public static final String USE_PROXY = "Usar Proxy";

	public static final String DEVICE_BLOCKED_TEXT_TOOLTIP = "Dispositivo Bloqueado pelo Usuário";
	public static final String LOGIN_CREDENTIALS_EXPIRED_TEXT_TOOLTIP = "Credenciais de Login Expiradas";
	public static final String INVALID_EMAIL_ID = "ID de e-mail incorreto";
	public static final String SYNC_OR_BACKUP_DISABLED_MESSAGE_TOOLTIP = "Lamentamos, mas ocorreu um erro inesperado.  Por favor, tente fazer login novamente";
	public static final String INVALID_EMAIL_ID_MESSAGE = "O ID de e-mail fornecido não está no formato esperado.";

	/**
	 * STRING_TRUE, STRING_FALSE and EMPTY_STRING are plain values, not display text, and match
	 * what Boolean.toString produces for true and false. Translating them would change any
	 * comparison made against them.
	 */
	public static final String STRING_TRUE = "true";
	public static final String STRING_FALSE = "false";
	public static final String EMPTY_STRING = "";
	public static final String SUPPORT_REQUEST_QUERY = "Você quer adicionar logs de pontos finais com requisição?";
	public static final String SUPPORT_REQUEST_QUERY_TITLE = "Pedido de apoio";
	/**
	 * The trailing \n allows more text to be appended on a following line.
	 */
	public static final String DECOPULE_RESTORE_OR_BACKUP_IN_PROGRESS = "Restauração/Backup está em andamento.\n";
	public static final String BACKUP_SETTINGS_ERROR_MSG="A política está desativada para o usuário";
	public static final String DECOUPLE_ERROR_TITLE= "Não é possível desacoplar";
	public static final String DECOUPLE_ERROR_MSG= "Não consegui conectar ao servidor. O usuário não será desacoplado do Ativo.";

	/**
	 * These three tokens are upper-case like identifiers, yet the sync and restore ones are in
	 * Portuguese. Any code that compares them against values from elsewhere would see the change
	 * if they were retranslated.
	 */
	public static final String STRING_BACKUP = "BACKUP";
	public static final String STRING_SYNC = "SINCRONIZAR";
	public static final String STRING_RESTORE = "RESTAURAR";


	public static final String UPDATE_AGENT="Verifique se há atualizações";
	public static final String UPDATE_AGENT_INPROGRESS="Atualização de verificação";
	public static final String AGENT_ALREADY_UPDATED="O agente está atualizado";
	public static final String MISSING_SERVICE_FILE="Nenhuma atualização encontrada!";
	/**
	 * The \n splits the failure reason from the instruction to check the service.
	 */
	public static final String SERVICE_STOPPED_MESSAGE="Não foi possível atualizar o agente.\nPor favor, verifique se o serviço CrashPlan está rodando.";
	public static final String ABOUT="Sobre";
	public static final String ZALLAVIA_ENDPOINT_AGENT="Agente de Endpoint CrashPlan";
	public static final String ZALLAVIA_INC="CrashPlan";
	public static final String UPDATE_AGENT_ERROR_MSG="Suas configurações de política podem precisar de alterações, por favor, entre em contato com seu administrador";
	public static final String AGENT_UPDATE_CONFIRMATION="Nova atualização encontrada. Quer continuar?";
	public static final String COPYRIGHT_TEXT1="Direitos autorais ©";
	public static final String COPYRIGHT_TEXT2="CrashPlan. Todos os direitos reservados.";
	public static final String POLICY_REFRESH="Atualização de políticas";
	public static final String POLICY_REFRESH_UPDATED="Atualização de política concluída";
	/**
	 * This is a fully qualified Java class name, not display text. It must not be translated, and
	 * it has to be edited if that class is renamed or moved to another package.
	 */
	public static final String CRAWL_ADAPTER_EXCEPTION="com.zallavia.epa.core.exception.CrawlAdapterException";
	public static final String INSTALLED_LATEST_VERSION="Já instalei a versão mais recente";

	/**
	 * STRING_YES is the Portuguese word for yes, so any comparison with user input that uses it
	 * depends on the locale.
	 */
	public static final String STRING_YES = "Sim";
	public static final String BACKUP_TYPE="Tipo backup";
	/**
	 * INCREAMENTAL stays in its English form while FULL is translated, so the two backup-type
	 * values are not in the same language.
	 */
	public static final String INCREAMENTAL="INCREMENTAL";
	public static final String FULL= "CHEIO";
	/**
	 * NO_BACKUP_ALLOWED and NETWORK_ERROR_MESSAGE are message bodies; the matching titles are
	 * BACKUP_ERROR and NETWORK_ERROR.
	 */
	public static final String NO_BACKUP_ALLOWED ="O backup é limitado pelo seu administrador durante esse período.";
	public static final String NETWORK_ERROR_MESSAGE = "O backup é restrito devido às configurações de rede";
	public static final String BACKUP_ERROR ="Erro de Backup";
	public static final String NETWORK_ERROR = "Erro de Rede";
}
