/*
 * Holds the Portuguese text for the backup and restore user interface as public string constants:
 * labels, buttons, table columns, tooltips and message-box titles and bodies. It also holds a few
 * values that are not display text: numeric status codes kept as strings, file names, a date
 * pattern and some bare identifiers. Nothing here runs; callers read the fields directly. Several
 * messages are split into fragments that a caller joins around a folder, file or path name. Each
 * field is a static final String set from a literal or a concatenation of literals, so it is a
 * compile-time constant that javac copies into every class that reads it; an edited value takes
 * effect only after those classes are recompiled.
 */
package com.zallavia.epa.common.stringliterals.pt;

/**
 * Declared final, with a private constructor as its only constructor, so the class can be neither
 * subclassed nor instantiated from outside and serves purely as a holder for its constants.
 */
public final class BackupLiterals {
	
	public static final String BACKUP_LIST = "Lista de Reserva";
	
	// Backup Select Folder browser dialog literals
		
	public static final String FOLDERS_TO_SCAN_LABEL = "Pastas a serem escaneadas para backup";
	public static final String SELECT_FOLDERS_TO_BACKUP_LABEL = "Selecione as pastas para Backup";
	public static final String SELECTED_FOLDERS_TABLECOLUMN  = "Pastas Selecionadas";	
	/**
	 * Many values here, like this one, carry accented characters. The source must therefore be
	 * compiled with an encoding that reads them as written, for example javac -encoding UTF-8;
	 * otherwise the stored constant values differ from what the file shows.
	 */
	public static final String LAST_BACKUP_TIME_TABLECOLUMN  = "Último Tempo de Reserva";	
	public static final String SELECT_FOLDERS_TO_BACKUP_SHELL  = "Selecione pastas para Backup";
	public static final String APPLY_BUTTON = "Aplicar";	
	public static final String RESTORE_CLOSE_BUTTON = "Fechar";	
	public static final String SAVE_BUTTON = "Salvar";
	public static final String RESELECT_BACKUP_LIST_BUTTON = "Reselecionar a Lista de Backup";
	
	public static final String FAILED_TO_ADD_MESSAGEBOX = "Falhou em adicionar pasta(s)";	
	public static final String ROOT_FOLDER_ERROR_MESSAGEBOX = "Pastas raiz não são fontes válidas de backup. Por favor, escolha uma pasta diferente.";	
	/**
	 * The first constant of this pair is the short form and the second the full sentence. The same
	 * short/long split recurs below in the _TEXT_MESSAGEBOX and _MESSAGE_MESSAGEBOX pairs.
	 */
	public static final String SERVER_UNREACHABLE_MESSAGEBOX_TEXT = "Servidor inacessível";	
	public static final String SERVER_UNREACHABLE_MESSAGEBOX = "Servidor inacessível, por favor tente novamente mais tarde";	
	/**
	 * This fragment and the next are meant to surround a folder name, and their single quotes wrap
	 * it. For a folder named Docs the joined text reads "Backup de uma pasta com o nome 'Docs' já
	 * existe, por favor, escolha uma pasta diferente."
	 */
	public static final String SAME_FOLDER_NAME_MESSAGEBOX1 = "Backup de uma pasta com o nome '";	
	public static final String SAME_FOLDER_NAME_MESSAGEBOX2 = "' já existe, por favor, escolha uma pasta diferente.";
	
	public static final String CANCEL_BUTTON = "Cancelar";
	
	public static final String RESTORE_INFO_MESSAGEBOX_TITLE = "Aviso!";
	/**
	 * Concatenating literals still yields a constant expression, so the three pieces are folded
	 * into one string at compile time. The embedded \n breaks show the warning as three lines, and
	 * the second line keeps two trailing spaces before its break.
	 */
	public static final String RESTORE_INFO_MESSAGEBOX_TEXT = "Essa operação pode levar algum tempo, dependendo da quantidade de dados restaurados.\n"
			+"Por favor, certifique-se de que o sistema está conectado a uma fonte de energia e não entra em modo de suspensão ou hibernação durante esse período.  \n"+
			"Para recuperar dados críticos mais rápido, você pode considerar fazer múltiplas restaurações de conjuntos de arquivos menores.";
	
	public static final String DEVICE_CREDENTIALS_WARNING = "As credenciais do dispositivo expiraram, por favor, registre seu dispositivo novamente.";
	
	public static final String AUTHORIZTION_FAILED = "Autorização falhada";
	
	
	// Backup Manager literals
	public static final String IMAGE_REMOVE_FOLDER  = "Clique aqui para remover a pasta selecionada da sua lista de backup.";	
	public static final String IMAGE_ADD_FOLDER  = "Clique aqui para adicionar a pasta selecionada à sua lista de backup.";
	public static final String SELECT_FOLDER_SUBFOLDER_LABEL  = "Selecione uma pasta e clique em adicionar para incluir a pasta de backup. Clique em qualquer pasta para visualizar suas subpastas.";
	public static final String MY_COMPUTER_LABEL  = "Meu Computador";
	/**
	 * Same text as SELECTED_FOLDERS_TABLECOLUMN, but a separate constant, so either can be
	 * reworded without changing the other.
	 */
	public static final String SELECTED_FOLDERS_LABEL  = "Pastas Selecionadas";
	public static final String NEW_COLUMN_TABLECOLUMN = "Nova Coluna";
	public static final String SELECT_FOLDER_MESSAGEBOX = "Por favor, selecione uma pasta e tente novamente";
	public static final String NO_FOLDER_SELECTED_MESSAGEBOX = "Nenhuma pasta selecionada";
	public static final String ROOT_FOLDER_NOT_ALLOWED_ERROR_MESSAGEBOX = "Pastas raiz não são permitidas para backup.";
	
	public static final String INVALID_SELECTION_MESSAGEBOX = "Seleção inválida";
	/**
	 * Three fragments meant to surround two names. MESSAGEBOX1 has no trailing space and
	 * MESSAGEBOX2 no leading one, so a caller joining them supplies the spaces itself. MESSAGEBOX2
	 * ends in an opening parenthesis that MESSAGEBOX3 closes. With names A and B and spaces added,
	 * the result reads "Subpasta de A já existe, remova a pasta(B) primeiro."
	 */
	public static final String SUB_FOLDER_NAME_MESSAGEBOX1 = "Subpasta de" ;
	public static final String SUB_FOLDER_NAME_MESSAGEBOX2 = "já existe, remova a pasta(";
	public static final String SUB_FOLDER_NAME_MESSAGEBOX3 = ") primeiro.";
	
	public static final String FOLDER_ALREADY_ADDED_MESSAGEBOX = "Pasta já adicionada para Backup";
	public static final String FOLDER_ALREADY_EXISTS_MESSAGEBOX = "A pasta já existe";
	public static final String PARENT_FOLDER_ALREADY_ADDED_MESSAGEBOX = "A pasta atual ou uma de suas pastas pais parece já ter sido selecionada para backup.";
	public static final String FAILED_TO_ADD_FOLDER_MESSAGEBOX = "Falhou em adicionar pastas";
	public static final String FAILED_TO_ADD_FOLDERS_TITLE = "Conflito detectado";
	/**
	 * The \n splits the conflict message into two lines at the point where it turns from what
	 * happened to what the user should do.
	 */
	public static final String FAILED_TO_ADD_FOLDER_MESSAGE = "Foi detectado um conflito de nomes de pastas ao adicionar as pastas selecionadas.\nPor favor, certifique-se de que os nomes das pastas selecionadas sejam únicos.";

	public static final String SERVER_UNREACHABLE_CONNECTION_MESSAGEBOX  = "Não consigo conectar ao servidor. Por favor, verifique a conexão de rede e tente novamente. Se o problema persistir, por favor, entre em contato com seu Administrador.";
	public static final String BACKUP_MANAGER_SHELL  = "Gerente de Backup";
	
	public static final String SELECTED_FODLERS_TOOLTIP  = "A lista de pastas selecionadas para Backup";
	public static final String FAILED_TO_REMOVE_FOLDER_MESSAGEBOX  = "Esta é uma pasta padrão adicionada pelo seu Administrador e não pode ser removida.";
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE = "Restauração abortada.  Por favor, verifique sua conexão de rede e tente novamente.";
	
	public static final String NETWORK_CONNECTION_ERROR_MESSAGE1 = "Se o problema persistir, por favor, entre em contato com seu Administrador.";
	// Backup settings literals
	public static final String BACKUP_SETTINGS_GROUP  = "Configurações de Backup";
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_TOOLTIP = "Isso vai sincronizar as pastas selecionadas com o restante dos seus dispositivos configurados com BluSync";
	public static final String AUTOMATIC_BACKUP_LABEL = "Backup Automático";
	public static final String TURNON_AUTOMATIC_BACKUP_LABEL = "(Ativa o Backup automático)";	
	public static final String BACKUP_FREQUENCY_LABEL = "Intervalo de Backup:";
	public static final String APPLY_CHANGES_BUTTON = "Intervalo de Aplicação";
	public static final String CONFIGURE_FODLERS_BUTTON = "Configurar pastas para backup";
	public static final String RESTORE_BACKEDUP_BUTTON = "Restaurar dispositivo com backup";
	public static final String RESTORE_BACKUP = "Restaurar Backup";
	public static final String SETTINGS_SAVED_MESSAGEBOX = "Configurações Salvas";	
	public static final String SETTINGS_UPDATED_MESSAGEBOX = "Configurações de backup atualizadas";
	/**
	 * Each field name keys on the current state, while its value names the action that leaves that
	 * state. ENABLED_BUTTON therefore reads "Desabilitar" and DISABLED_BUTTON reads "Habilitar".
	 * The plain state words are held separately in ENABLED_TEXT_LABEL and DISABLED_TEXT_LABEL.
	 */
	public static final String ENABLED_BUTTON = "Desabilitar";
	public static final String DISABLED_BUTTON = "Habilitar";
	public static final String ENABLED_TEXT_LABEL = "Habilitado";
	public static final String DISABLED_TEXT_LABEL = "Desactivado";
	
	// Backup Progress Literals
	public static final String BACKUP_PROGRESS_GROUP  = "Detalhes de Backup";
	public static final String BACKUP_INPROGRESS_LABEL  = "Backup em andamento";
	public static final String INITIATE_BACKUP_LABEL  = "Clique em Iniciar para iniciar backup";
	public static final String BACKUP_INPROGRESS_CONNECTING_SERVER_LABEL  = "Tentando conectar ao servidor. Isso pode levar algum tempo.";
	public static final String LAST_BACKUP_TIME_LABEL  = "Último backup bem-sucedido em:";
	public static final String FILE_BEING_BACKEDUP_LABEL  = "Arquivo sendo feito backup:";
	public static final String INITIATE_BACKUP_BUTTON  = "Iniciar Backup";
	
	// Backup Activity Literals
	public static final String BACKUP_ACTIVITY_HISTORY_SHELL  = "Backup - Histórico de Atividades";
	// Common Restore screen Literals
	public static final String RESTORE_FROM_GROUP  = "Selecione o Ativo para restaurar";
	public static final String SELECT_FOLDER_GROUP  = "Selecione a pasta de destino";
	public static final String RESTORE_SELECT_FOLDER_FROM_GROUP  = "Selecione uma pasta ou um arquivo para restaurar";
	public static final String SELECT_FOLDER_BUTTON  = "Selecionar Pasta";
	public static final String RESTORE_BUTTON  = "Restaurar";
	public static final String ZALLAVIA_TEXT_DIRECTORYDIALOG  = "CrashPlan";
	public static final String ZALLAVIA_MESSAGE_DIRECTORYDIALOG  = "Selecione o diretório que você quer restaurar";
	/**
	 * Same text as CLICK_RESTORE_LABEL further down, held in two constants so each use can change
	 * independently.
	 */
	public static final String RESTORE_STATUS_LABEL  = "Clique em Restaurar para iniciar a restauração";
	// Restore Messagebox literals
	public static final String NO_DEVICE_SELECTED_TEXT_MESSAGEBOX = "Nenhum dispositivo selecionado";
	public static final String NO_DEVICE_SELECTED_MESSAGE_MESSAGEBOX = "Nenhum item selecionado para Restaurar. Por favor, adicione e tente restaurar.";
	public static final String NO_FOLDER_SELECTED_TEXT_MESSAGEBOX = "Nenhuma pasta selecionada";
	public static final String NO_FOLDER_SELECTED_MESSAGE_MESSAGEBOX = "Por favor, selecione uma pasta para restaurar";
	
	public static final String INVALID_PATH_TEXT_MESSAGEBOX = "Erro";
	public static final String INVALID_PATH_MESSAGE_MESSAGEBOX = "O caminho selecionado não é uma pasta válida";
	
	public static final String FOLDER_NOT_EMPTY_TEXT_MESSAGEBOX = "Pasta não vazia";
	public static final String FOLDER_NOT_EMPTY_MESSAGE_MESSAGEBOX = "A pasta de destino não está vazia. Por favor, note que qualquer arquivo com o mesmo nome será sobrescrevido.";
	
	
	
	
	// Restore Service literals
	public static final String REPLACE_WITH  = "_DIRIGIR";
	
	public static final String RESTORATION_INPROGRESS_LABEL  = "Restauração em andamento";
	public static final String CLICK_RESTORE_LABEL  = "Clique em Restaurar para iniciar a restauração";
	public static final String FILE_BEING_RESTORED_LABEL  = "Arquivo sendo restaurado:";
	public static final String RESTORE_SUCCESSFULL  = "Restaurado com sucesso";
	/**
	 * Ends in a dash with no trailing space, so any detail appended after it needs its own leading
	 * space.
	 */
	public static final String RESTORE_UNSUCCESSFULL  = "Restauração concluída -";
	// Restore From Dropdown literals
	public static final String RESTORE_LOADING_DEVICES  = "Informações de carregamento";
	
	// Restore Common literals
	
	public static final String RESTORE_NO_FILES = "Nenhum arquivo restaurado.";
	public static final String RESTORE_FROM_DEVICE_HELP= "Clique em um Recurso para selecionar todos os dados do dispositivo para restauração";
	public static final String RESTORE_FROM_DEVICE_HELP_1= "Clique duas vezes em um Asset para aprofundar e selecionar uma pasta específica ou um arquivo nele.";
	
	public static final String RESTORE_FROM_FOLDER_HELP_1= "Selecionar uma pasta resultará na restauração de todas as subpastas e arquivos sob ela.";
	public static final String RESTORE_TO_DESTINATION_FOLDER_HELP= "Os dados restaurados serão baixados para esta pasta";
	/**
	 * Another message/title pair: DEVICE_LIST_EMPTY_MESSAGE is the body sentence and
	 * DEVICE_LIST_EMPTY_TEXT the short heading.
	 */
	public static final String DEVICE_LIST_EMPTY_MESSAGE= "Não há nenhum dispositivo feito backup para o usuário";
	public static final String DEVICE_LIST_EMPTY_TEXT= "A Lista de Dispositivos está Vazia";
	public static final String RESTORE_TOKEN_EXPIRED = "Erro durante a restauração. Token expirado";
	public static final String RESTORE_DISKSPACE_ALERT= "Alerta de Restauração";
	public static final String SELECT_FOLDER_TO_RESTORE= "Selecione Ativo/Pasta para restaurar";
	public static final String RESTORE_IN_PROGRESS= "Restauração em andamento";
	
	
	public static final String RESTORE_ALL_VERSIONS= "Restaurar todas as versões";
	
	/**
	 * Like the restore notice above, this is a compile-time concatenation with an embedded \n. It
	 * puts the length-and-space warning on the first line and the request to check free disk space
	 * on the second.
	 */
	public static final String RESTORE_DISKSPACE_ALERT_MESSAGE= "Selecionar todas as versões pode resultar em uma operação de restauração longa e consumir muito espaço no seu disco rígido. \n"+
			"Certifique-se de que haja espaço suficiente em disco disponível.";
	public static final String RESTORE_FOLDER_FILE_COLUMN_NAME= "Pastas/Arquivos";
	public static final String RESTORE_SIZE_COLUMN_NAME= "Tamanho (KB)";
	public static final String RESTORE_MODIFIED_TIME_COLUMN_NAME= "Tempo Modificado";
	public static final String RESTORE_VERSION_COLUMN_NAME= "Versões";
	public static final String LICENSE_EXPIRED_MESSAGE= "A carteira expirou.  Por favor, entre em contato com seu Administrador.";
	public static final String DEVICE_BLOCKED_MESSAGE= "Dispositivo do usuário bloqueado.";
	public static final String SESSION_EXPIRED_MESSAGE= "Sessão do usuário expirada.";
	public static final String RESTORE_DEVICE_COLUMN= "Ativo";
	public static final String RESTORE_USER_NAME_COLUMN= "Nome de usuário";
	public static final String RESTORE_INPLACE= "Restauração no local";
	public static final String RESTORE_INPLACE_ALERT= "Selecionar essa opção pode resultar na restauração de arquivos de onde o backup ocorreu originalmente. Gostaria de continuar?";
	public static final String RESTORE_INPLACE_HELP= "A restauração no local pode substituir o destino original do arquivo de onde foi feito backup.";
	/**
	 * Opens a parenthesis that DELETED_DRIVES_ALERT2 closes, so a path joined between them appears
	 * in brackets. For a path P the result is "Um caminho de pasta obrigatório (P)não podia ser
	 * criado", because the closing fragment starts directly with the parenthesis.
	 */
	public static final String DELETED_DRIVES_ALERT1 = "Um caminho de pasta obrigatório (" ;
	public static final String DELETED_DRIVES_ALERT2= ")não podia ser criado";
	public static final String WHAT_IS_INPLACERESTORE= "O que é restaurar no local?";
	public static final String WHAT_IS_RESTORE_All_VERSIONS= "O que é restaurar todas as versões?";
	public static final String INPLACE_RESTORE_COMPATIBILITY_ALERT= "Incompatibilidade InplaceRestore";
	public static final String INPLACE_RESTORE_COMPATIBILITY_MESSAGE= "O InplaceRestore não pode ser selecionado, problema de incompatibilidade";
	public static final String POINTPLACE_RESTSORE= "Restaurar dados antes";
	public static final String SELECT_DATE = "Selecione Data..";
	/**
	 * A java.text.SimpleDateFormat pattern: MMM is the short month name in the formatter's locale,
	 * dd the two-digit day, and HH:mm the 24-hour time. A run of y letters other than exactly two
	 * prints the full year, so yyy prints every digit of the year. Month names follow the locale
	 * passed to the formatter, not this class.
	 */
	public static final String SIMPLE_DATE_FORMAT = "MMM dd, yyy HH:mm";
	public static final String BUTTON_OK = "OKEY";
	public static final String POININTIME_RESTORE_ALERT = "Restaurar a data de chegada não deve estar vazia, por favor selecione data";
	public static final String RESTORE_ALLVERSIONS_HELP = "Restaurar Todas as Versões restaurará todas as versões do arquivo";
	public static final String DATE_PICKER = "Selecionador de Data";
	public static final String DATE_PICKER_ERROR_MESSAGE = "Por favor, selecione uma data válida";
	public static final String DEFAULT_SORTING = "FilePath";
	public static final String SUSPEND_BACKUP = "Proibir novo backup durante essa restauração";
	public static final String THREADS_COUNT = "Contagem de fios";
	public static final String INCLUDE_DELETED_FILES = "Incluir arquivos excluídos";
	public static final String OVERWRITE_NEWER_FILES = "Sobrescrever arquivos mais recentes";
	/**
	 * THREADS_COUNT_TEXT is the short title and THREADS_COUNT_MESSAGE the body for the case where
	 * the thread-count entry is empty.
	 */
	public static final String THREADS_COUNT_TEXT = "A contagem de threads está vazia";
	public static final String THREADS_COUNT_MESSAGE = "Por favor, insira o número de tópicos para restaurar";
	
	//Search Dialog Literals
	public static final String SEARCH_DIR_UP = "Em cima";
	public static final String SEARCH_DIR_DOWN = "Abaixo";
	public static final String SEARCH_LABEL_DIRECTION = "Direção";
	public static final String SEARCH_LABEL_OPTIONS = "Opções";
	public static final String SEARCH_RADIO_CASE_SENSITIVE = "Sensível a minúsculas minúsculas";
	public static final String SEARCH_RADIO_WHOLE_WORD = "Palavra completa";	
	public static final String SEARCH_BUTTON_FIND = "Encontrar";
	/**
	 * Equal in value to CANCEL_BUTTON. Both are compile-time constant strings, so they are
	 * interned to the same object, and even an == comparison between them holds.
	 */
	public static final String SEARCH_BUTTON_CANCEL = "Cancelar";
	
	//backup system tray menu  literals
	public static final String RESTORABLESIZE = "Calcule o Tamanho Restaurável";
	
	//Modernized UI
	public static final String BACKUP_UPLOAD = "BackupUpUpload";
	public static final String CLOUD_DISKSPACE_FULL_TEXT_TOOLTIP = "Espaço em disco na nuvem cheio";
	public static final String CLOUD_DISKSPACE_FULL_MESSAGE_TOOLTIP = "Sua assinatura do CrashPlan atingiu o limite máximo de armazenamento.";
	public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Upload falhou";
	/**
	 * The file name goes between this fragment and UPLOAD_FAILED_MESSAGE_TOOLTIP2. Neither
	 * fragment carries a boundary space, so the caller adds them when joining.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "O arquivo";
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "Não podia ser carregado devido à falta de espaço em disco no servidor.";
	public static final String FOLDER_NOT_EXISTS_MESSAGE_TOOLTIP = "A pasta ou drive de seguimento não existe";
	
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS  = "Estado";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_COUNT_COLUMN  = "Contagem de Uploads";
	public static final String BLUSYNC_BACKUP_ACTIVITY_HISTORY_TABLE_BACKUP_START_TIME_COLUMN  = "Horário de Início do Backup";	
	/**
	 * The anchor tags are part of the constant, so whatever displays it receives the markup as
	 * well as the words inside it.
	 */
	public static final String ACTIVITY_DETAILS_LINK  = "<a>Detalhes da Atividade de Backup</a>";
	public static final String REMOVE  = "Retirar";
	public static final String ADD  = "Adicionar";
	public static final String USERLIMIT_EXCEEDED  = "Limite de Usuários Ultrapassado";
	public static final String USERLIMIT_EXCEEDED_TOOLTIP1  = "O limite de espaço de armazenamento para backup foi atingido";
	
	//Exception processing literals
	public static final String NETWORK_ERROR_WHILE_BKUP_CODE ="909";
	public static final String USER_EXIT_WHILE_BKUP_CODE ="911";
	public static final String MACHINE_UTIL_EXCEED_BKUP_CODE ="912";
	public static final String CHUNK_FOLDER_NAME = "PEDAÇO";
	public static final String SERVER_ERROR_BKUP_FAIL_CODE  = "2304";
	public static final String USER_FORCED_STOP_BKUP_CODE ="1992";
	public static final String USER_LIMIT_EXCEED_BKUP_CODE = "1981";
	public static final String SERVER_OVERLOAD_ERROR_CODE = "1996";
	/**
	 * Shares the value 913 with DECOUPLED_WHILE_BACKUP_CODE. A string comparison against either
	 * constant therefore matches both, and code that must tell the two cases apart cannot do it by
	 * this value alone.
	 */
	public static final String NETWORK_ERROR_BKUP_DEFERRED_CODE ="913";
	public static final String USER_FORCED_HARD_STOP_BKUP_CODE ="1207";
	public static final String ADMIN_FORCED_STOP_BACKUP ="1208";
	public static final String ADMIN_FORCED_HARD_STOP_BKUP_CODE ="1209";
	public static final String PRE_BACKUP_COMMAND_FAILED ="1210";
	public static final String PRE_SCAN_COMMAND_FAILED ="1211";
	public static final String DECOUPLED_WHILE_BACKUP_CODE = "913";
	public static final String BACKUP_TARGET_NOT_ASSIGNED ="543";
	public static final String MC_UPLOAD_LIMIT_REACHED_CODE="405";
	public static final String NO_BACKUP_SCHEDULES_STOP_BACKUP="1215";
	public static final String NETWORKS_STOP_BACKUP="1216";
	/**
	 * Shares the value 1212 with BACKUP_FOLDERS_NOT_ACCESSIBLE. As with 913 above, an equality
	 * check against one of them also accepts the other.
	 */
	public static final String ACCESS_DENIED_DURING_BKP="1212";
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP = "Utilidades da Máquina Excedidas";
	public static final String MACHINE_UTILS_EXCEED_TOOLTIP_1 = "A utilização da sua máquina excedeu os limites estabelecidos na apólice";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP = "Gateway de Privacidade Não Encontrado";
	public static final String PRIVACY_GATEWAY_NOTFOUND_TOOLTIP_1 = "Não consigo se conectar ao servidor.";
	public static final String USER_STORAGE_EXCEED_TOOLTIP_1  = "O limite de espaço de armazenamento foi atingido. Por favor, entre em contato com seu Administrador." ;
	public static final String BACKUP_FOLDERS_NOT_ACCESSIBLE = "1212";
	public static final String NETWORK_DRIVE = "Network Drive";
	public static final String EXTERNAL_DRIVE = "Disco removível";
	public static final String CD_DRIVE = "Unidade de CD";
	public static final String ALL_DRIVES_SELECTED = "TODO";
	public static final String LOCAL_DRIVE = "Disco Local";
	public static final String PRE_BACKUP = "Pré-Backup";
	public static final String FULL_BACKUP = "F";
	public static final String SERVICE_UNAVAILABLE_TEXT = "Serviço indisponível";
	public static final String SERVICE_UNAVAILABLE_MESSAGEBOX = "Serviço indisponível, tente novamente mais tarde";
	public static final String PAUSE_BACKUP = "Pause Backup";
	public static final String STOP_BACKUP = "Pare o Backup";
	public static final String PAUSING_BACKUP ="Pausando o reforço...";
	public static final String STOPPING_BACKUP ="Parando o reforço...";
	public static final String STOP_BACKUP_WARNING = "Você escolheu parar o backup atual\nTem certeza?";
	/**
	 * These two values are file names with their extensions rather than display text. Changing
	 * them changes any file name built from them, including the .csv and .zip suffixes.
	 */
	public static final String FAILED_FILES_LOG ="failedFile.csv";
	public static final String FAILED_FILES_LOG_Zip ="failedFilesLogs.zip";
	public static final String METERED_NETWORK = "Rede Medida";
	public static final String NOTE_FOR_DATE_FORMAT="Nota: O formato da data deve ser MMM DD, YYYY";
	public static final String PULL_AGENTLOGS="PULL_AGENTLOGS";
	public static final String REFRESH="Atualizar";
	/**
	 * The arrows belong to the text itself: right-pointing for adding, left-pointing for the two
	 * removal actions. A reworded label that keeps the same layout needs to keep them.
	 */
	public static final String ADD_BUTTON = "ADD->";
	public static final String REMOVE_BUTTON = "<-REMOVE";
	public static final String REMOVE_ALL = "<-REMOVER TUDO";
	public static final String RESTORE_SELECTION_ERROR = "O ativo não pode ser misturado com arquivos ou pastas";
	public static final String RESTORE_CONFIRMAGTION = "Confirmação de Restauração";
	public static final String RESTORE_CONFIRMAGTION_MESSAGE = "Outro Ativo já foi selecionado. Por favor, remova e tente novamente.";
	public static final String AGENT = "Agente";
	public static final String PORTAL = "Portal";
	 public static final String METERED_NETWORK_WARNING="Alterações salvas com sucesso";
	 public static final String ONEDRIVE_EXCEPTION ="O provedor de arquivos em nuvem não está rodando";
	 public static final String ICLOUD_EXCEPTION ="Impasse de recursos evitado";
	 public static final String ONEDRIVE_EXCEPTION1="A operação na nuvem não é suportada em um volume somente leitura";
	 public static final String BITLOCKER_EXCEPTION ="Criptografia de Unidade BitLocker";

	/**
	 * Private and empty; its only effect is to stop the class from being instantiated, since every
	 * member is static.
	 */
	private BackupLiterals() {}
}
