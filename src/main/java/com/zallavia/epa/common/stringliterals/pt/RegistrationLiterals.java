/*
 * Holds the Portuguese text for an endpoint agent's update, registration, login and error dialogs
 * as public compile-time String constants, mostly in title and message pairs. There is no state
 * and no method apart from a private constructor, so callers read the fields directly. Each field
 * is a static final String set from a literal, so the compiler copies its value into every class
 * that references it, and an edited value reaches those classes only when they are recompiled too.
 * Several values read PropertyHelper.NAME instead of Portuguese wording; Java treats them as
 * ordinary characters, and nothing in this class resolves them.
 */
package com.zallavia.epa.common.stringliterals.pt;

/**
 * Final with a private constructor, so the class can be neither subclassed nor instantiated and
 * serves only as a namespace for constants.
 */
public final class RegistrationLiterals {
	private RegistrationLiterals() {}
	public static final String UPDATING_BLUSYNC = "Atualização da EPA";
	/**
	 * The sequence written as \\n in source escapes the backslash, so the value holds a backslash
	 * followed by n, not a line break; every other such pair in this file works the same way, and
	 * any conversion to a real newline is up to whatever displays the text.
	 */
	public static final String UPDATE_RESTART_BLUSYNC = "Uma atualização para o Endpoint Agent foi baixada.\\nClique em OK para continuar.";
	/**
	 * Like every other value here that starts with PropertyHelper., this is literal text; a dialog
	 * showing it unchanged shows exactly those characters.
	 */
	public static final String ZALLAVIA_BLUSYNC = "PropertyHelper.REGVIEW_APPNAME";
	public static final String UPDATE_RESTART_BLUSYNC_BALLOON = "Uma atualização está disponível para o Agente de Endpoint.";

	public static final String DEVICE_CONNECTION_ERROR_TITLE = "Erro: Falha no registro";
	/**
	 * The two literals joined with + are folded into one constant at compile time; the first ends
	 * with the backslash-n pair, and the second follows it directly with no space.
	 */
	public static final String DEVICE_CONNECTION_ERROR_MESSAGE = "O servidor não está acessível.\\n"
			+ "Certifique-se de que você digitou o nome correto da Instalação do CrashPlan.";

	/**
	 * Pairs like this one share a prefix and end in _TITLE and _MESSAGE; rename both halves
	 * together so the pairing stays visible to callers.
	 */
	public static final String DEVICE_CONFLICT_TITLE = "Informação: Ativo já registrado";
	/**
	 * The message asks whether to register as a new asset, so it fits a dialog that offers a
	 * choice rather than a single acknowledgement.
	 */
	public static final String DEVICE_CONFLICT_MESSAGE = "Você quer registrar isso como um novo Ativo?";
	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_TITLE = "Limite de Ativos Alcançado";
	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE = "PropertyHelper.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE";

	public static final String USER_LIMIT_EXCEEDED_ERROR_TITLE = "Limite de Usuários Alcançado";
	public static final String USER_LIMIT_EXCEEDED_ERROR_MESSAGE = "O limite máximo de usuários foi atingido.";

	public static final String LICENSE_EXPIRED_ERROR_TITLE = "Licença Expirada";
	public static final String LICENSE_EXPIRED_ERROR_MESSAGE = "A licença dessa assinatura do CrashPlan expirou.";

	public static final String DEVICE_BLOCKED_ERROR_TITLE = "Ativo Bloqueado";
	public static final String DEVICE_BLOCKED_ERROR_MESSAGE = "PropertyHelper.DEVICE_BLOCKED_FROM_ACCESS";

	public static final String USER_VERIFICATION_TITLE = "Erro de Autenticação: Credenciais inválidas";
	public static final String USER_VERIFICATION_MESSAGE = "Por favor, verifique suas credenciais de login e tente novamente.";
	/**
	 * Both halves of this title and message pair hold PropertyHelper text rather than Portuguese
	 * wording.
	 */
	public static final String DEVICE_REGISTRATION_ERROR_TITLE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_TITLE";
	public static final String DEVICE_REGISTRATION_ERROR_MESSAGE = "PropertyHelper.DEVICE_REGISTRATION_ERROR_MESSAGE";

	public static final String DEVICE_REGISTRATION_FILE_SYSTEM_ERROR = "O nome da nuvem não está mapeado para sua Conta";

	public static final String NO_CLOUDS_ATTACHED_TITLE = "Erro: Login Falhado";
	public static final String NO_CLOUDS_ATTACHED_ERROR_MESSAGE = "PropertyHelper.NO_CLOUDS_ATTACHED_ERROR_MESSAGE";

	public static final String USER_DEVICE_ALREADY_REGISTERED = "Informações: Múltiplos Ativos Configurados para o Usuário";
	/**
	 * The message says that continuing disconnects the other asset, so the wording of any continue
	 * button shown with it should match that outcome.
	 */
	public static final String USER_DEVICE_ALREADY_REGISTERED_ERROR_MESSAGE = "Você tem outro Ativo conectado com o mesmo login de usuário. Clicar em continuar desconecta o outro Ativo. Quer continuar?";
	public static final String LAUNCH_CLIENT_LABEL = "Cliente de Lançamento";
	public static final String START_SYNCING_LABEL = "Comece a sincronizar";
	/**
	 * Same text as the CONNECT_TO constant further down; equal literals share one interned String,
	 * yet rewording one field leaves the other unchanged.
	 */
	public static final String CONNECT_TO_ZALLAVIA_LABEL = "Conecte-se à nuvem do CrashPlan";
	public static final String CONNECTING_TO_ZALLAVIA_LABEL = "Conectando à Nuvem do CrashPlan";
	public static final String SELECT_LOCATION_LABEL = "Selecione o local da sua Pasta CrashPlan";
	/**
	 * The first literal ends with a space, which keeps the two joined sentences apart once the
	 * compiler folds them into one value.
	 */
	public static final String HELP_TEXT_LABEL = "Por favor, escolha a pasta para armazenar os arquivos sincronizados. "
			+ "A localização atual da pasta é mostrada acima.  Recomendamos que você escolha um local diferente.";
	public static final String CONNECTING_LABEL = "Conectar...";
	public static final String CONNECTING_TO_CLOUD_LABEL = "Conectando à nuvem...";
	public static final String VALIDATING_CREDENTIALS_LABEL = "Validando credenciais...";
	public static final String FOLDER_CREATION_FAILED_TEXT_MESSAGEBOX = "Falha na criação de pastas";

	public static final String FOLDER_CREATION_FAILED_MESSAGE_MESSAGEBOX = "Falhei ao criar uma pasta, escolhi um caminho diferente";
	
	public static final String SELECT_FOLDER_MESSAGE_DIRECTORYDIALOG = "Por favor, selecione uma pasta";
	public static final String SELECT_FOLDER_TEXT_DIRECTORYDIALOG = "Seleção de Pastas";
	public static final String NO_LICENSES_BUTTON = "Sem licenças";
	public static final String CLOUD_NAME_UI_LABEL = "PropertyHelper.REGVIEW_CLOUD_NAME";
	public static final String CLOUD_NAME_TOOL_TIP = "PropertyHelper.CLOUD_NAME_TOOL_TIP";
	public static final String CLOUD_NAME_DESCRIPTION = "Nome da sua instalação do CrashPlan";
	/**
	 * Only the text between <a> and </a> is marked; keep both tags when rewording, because the
	 * markup is part of the value.
	 */
	public static final String CLOUD_NAME_LINK = "(Não tem um? Clique <a>aqui</a> para solicitar uma nuvem)";
	public static final String COMPUTER_NAME_UI_LABEL = "Nome do computador";
	/**
	 * Same wording as the description constant on the next line; the two are separate fields and
	 * can be edited independently.
	 */
	public static final String COMPUTER_NAME_TOOL_TIP = "Usado para identificar esta máquina";
	public static final String COMPUTER_NAMEDESCRIPTION = "Usado para identificar esta máquina";
	public static final String EMPTY_FIELD_ERRORMESSAGE_TITLE = "Login falhou";
	public static final String EMPTY_FIELD_ERRORMESSAGE = "Por favor, preencha todos os detalhes";
	public static final String CONNECT_TO_ZALLAVIA = "Conecte-se à nuvem do CrashPlan";
	public static final String EXIT_TEXT_MESSAGEBOX = "Confirmar Saída";
	public static final String EXIT_MESSAGE_CONFIRMATION = "Você tem certeza de que quer sair do Agente de Endpoint do CrashPlan?";
	public static final String CLOUD_DETAILS_GROUP = "Detalhes da Nuvem";
	public static final String DEVICE_CUSTOMIZATION_GROUP = "Personalização de Ativos";
	public static final String USERNAME_TEXT_LABEL = "Nome de usuário";
	public static final String USERNAME_TOOLTIP_LABEL = "PropertyHelper.USERNAME_TOOLTIP_LABEL";
	public static final String PASSWORD_LABEL = "Senha";
	public static final String HELP_LINK = "<a>Ajuda</a>";
	public static final String LOGIN_BUTTON = "Login";

	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS = "O usuário pré-configurou pastas para backup";
	public static final String USER_ALREADY_HAS_CONFIGURED_FOLDERS_ERROR_MESSAGE = "Você já configurou pastas para backup. Essas pastas foram adicionadas à sua lista de backup. Se você deseja editá-las, por favor clique no link fornecido.";

	public static final String SERIAL_NUMBER_ERROR = "Não consigo encontrar o SN do computador";

	/**
	 * Same title text as USER_SYNC_BACK_DISABLED_ERROR_TITLE; the two stay separate constants, so
	 * one can be reworded without touching the other.
	 */
	public static final String CONFLICTING_DEVICE_ERROR_TITLE = "Registro Falhado";
	/**
	 * A space follows the backslash-n pair, so if it is turned into a newline the second line
	 * starts with a space; the same holds for several later messages.
	 */
	public static final String CONFLICTING_DEVICE_ERROR_MESSAGE = "O ativo com o mesmo nome já existe.\\n Por favor, insira um nome diferente";

	public static final String USER_SYNC_BACK_DISABLED_ERROR_TITLE = "Registro Falhado";
	public static final String USER_SYNC_BACK_DISABLED_ERROR_MESSAGE = "A configuração do usuário está incompleta.\\n Por favor, entre em contato com seu Administrador.";
	/**
	 * The whole label sits inside <a> tags, so all of its text is marked, not just part of it.
	 */
	public static final String PRECONGIFURED_BACKUP_FOLDERS = "<a>Pastas Pré-Configuradas</a>";

	public static final String SUCCESSFULLY_REGISTERED = "PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL";
	public static final String MEDIAHUB_PROCESS_STATEMENT = "O comando foi concluído com sucesso.";

	public static final String WEBDAV_ENABLED = "O Media Hub foi mapeado para o seu sistema de arquivos.";
	
	public static final String DEVICE_CERT_AUTH_FAILED_TITLE = "Erro de Autenticação DCM";
	public static final String DEVICE_CERT_AUTH_FAILED_MESSAGE = "A autenticação do ativo falhou para sua máquina.\\nPor favor, entre em contato com o administrador";
	
	public static final String USER_ACCOUNT_NOT_ACTIVE_TITLE = "Erro de acesso";
	public static final String USER_ACCOUNT_NOT_ACTIVE = "Conta não está ativa.";
		
	public static final String SERVICE_UNAVAILABLE_TITLE = "Erro do servidor";
	public static final String SERVICE_UNAVAILABLE = "O serviço não está disponível.\\nPor favor, entre em contato com o administrador";
	
	public static final String USER_POLICY_NOT_AVAILABLE = "Nenhuma política mapeada para o usuário.\\nPor favor, entre em contato com o administrador";
	
	public static final String NO_NETWORK_TITLE = "Erro de Rede";
	public static final String NO_NETWORK_MESSAGE = "O ativo parece estar offline. Por favor, verifique sua conexão com a internet e tente novamente.";
	
	/**
	 * USER_ALERT, DEVICE_ALERT and LOGIN_ALERT differ only in their first sentence: username on
	 * another asset, asset on another user, or username on the same asset; each then asks for
	 * confirmation after a backslash-n pair.
	 */
	public static final String USER_ALERT = "Seu nome de usuário já está registrado em pelo menos outro Ativo.\\nTem certeza de que deseja continuar?";
	public static final String DEVICE_ALERT = "Este Ativo já está registrado com pelo menos outro usuário.\\nTem certeza de que deseja continuar?";
	
	public static final String DEVICE_REGISTRATION = "Registro de Ativos do CrashPlan";
	public static final String AAD_CREDENTIALS_NOT_FOUND = "A configuração do AAD está incompleta.\\n Por favor, entre em contato com seu Administrador.";
	public static final String CREDENTIALS_NOT_FOUND = "Esta combinação de nome de usuário/senha não é reconhecida.\\n Por favor, entre em contato com seu Administrador";
	public static final String LOGIN_ALERT = "Seu nome de usuário já está registrado no mesmo Ativo.\\nVocê tem certeza de que deseja continuar?";
	/**
	 * Here a space comes before the backslash-n pair and another after the closing quote, unlike
	 * most messages in this class.
	 */
	public static final String OPERATION_FORBIDDEN_MESSAGE = "Você não tem permissão para fazer essa operação. \\nPor favor, entre em contato com seu administrador."; 
	public static final String DEVICE_DECOUPLE = "Ativo desacoplado";
	public static final String DEVICE_DECOUPLE_MESSAGE = "Para registrar o Ativo novamente, por favor clique no botão abaixo";
	
	
}
