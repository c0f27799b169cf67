/*
 * Holds the Portuguese labels, button captions, tooltips and dialog text for the sync status,
 * activity history paging and sync settings screens as public compile-time String constants. Their
 * values are copied into referencing classes at compile time, so those classes need recompiling
 * after an edit. Some tooltip messages are split into numbered fragments with no format
 * placeholders, which leaves the joining and spacing to whoever assembles them.
 */
package com.zallavia.epa.common.stringliterals.pt;

/**
 * Final with a private constructor, so the class only groups constants and cannot be instantiated
 * or extended.
 */
public final class SyncLiterals {
	private SyncLiterals() {}
	/**
	 * Column header text only; the order in which these fields are declared has no effect on how
	 * columns are arranged at run time.
	 */
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_START_TIME_COLUMN = "Hora de início da sincronização";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_CRAWL_STATUS = "Estado";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_UPLOAD_COUNT_COLUMN = "Carregar";
	public static final String BLUSYNC_ACTIVITY_HISTORY_TABLE_DOWNLOAD_COUNT_COLUMN = "Baixar";
	public static final String FIRST_TEXT_BUTTON = "Primeiro";
	public static final String LAST_TEXT_BUTTON = "Último";
	public static final String FIRST_BUTTON_HELP = "Clique para ver a primeira página";
	public static final String LAST_BUTTON_HELP = "Clique para ver a última página";
	public static final String NEXT_BUTTON_HELP = "Clique para ver a próxima página";
	public static final String PREVIOUS_BUTTON_HELP = "Clique para ver a página anterior";
	public static final String INSYNC_LABEL = "Sincronizado";
	public static final String LAST_SYNC_LABEL = "Última sincronização bem-sucedida em:";
	/**
	 * These labels end with a hyphen and no trailing space, so any count or name placed after them
	 * needs its own separator.
	 */
	public static final String FILE_UPLOADING_LABEL = "Upload de Arquivos -";
	public static final String UPLOAD_COUNT_LABEL = "Arquivos Enviados -";
	public static final String FILE_DOWNLOADING_LABEL = "Download de Arquivos -";
	public static final String DOWNLOAD_COUNT_LABEL = "Arquivos Baixados -";
	public static final String N_A = "N.A";

	public static final String SYNC_STATUS_GROUP = "Status de Sincronização";
	public static final String ACTIVITY_DETAILS_LINK = "<a>Detalhes da Atividade de Sincronização</a>";
	public static final String ACTIVITY_HISTORY_SHELL = "Sincronização - Histórico de Atividades";
	public static final String MANUAL_SYNC_BUTTON = "Sincronizar agora";
	/**
	 * The trailing space inside the <a> tags is part of the marked text.
	 */
	public static final String QUARANTINE_FILES = "<a>Ver arquivos infectados </a>";
	public static final String SETTINGS_SCREEN_ENABLE_BLUSYNC_INFO_LABEL = "(Ativa a sincronização automática)";
	public static final String SETTINGS_SCREEN_SYNC_FREQUENCY_LABEL = "Intervalo de Sincronização:";
	public static final String AUTO_SYNC_LABEL = "Sincronização Automática";
	public static final String AUTO_MEDIA_LABEL ="Upload Automático de Mídia";
	public static final String SYNC_SETTINGS_GROUP = "Configurações de Sincronização";
	public static final String MEDIA_SETTINGS_GROUP = "Configurações de mídia";
	public static final String CONFIGURE_FOLDERS_MEDIA="Configurar";
	public static final String SYNC_FREQUENCY_APPLY_BUTTON = "Intervalo de Aplicação";
	/**
	 * Each button label names the opposite action to the state in its constant name: while sync is
	 * enabled it reads Desabilitar, and while disabled it reads Habilitar; keep the pair crossed
	 * when rewording.
	 */
	public static final String SYNC_ENABLED_BUTTON = "Desabilitar";
	public static final String SYNC_DISABLED_BUTTON = "Habilitar";
	public static final String ENABLED_TEXT_LABEL = "Habilitado";
	public static final String DISABLED_TEXT_LABEL = "Desactivado";
	public static final String SETTINGS_SAVED_TEXT_MESSAGEBOX = "Configurações Salvas";
	public static final String SETTINGS_SAVED_MESSAGE_MESSAGEBOX = "Configurações de sincronização atualizadas";
	/**
	 * Unit names for the sync interval; the invalid-choice message below says a zero interval is
	 * not accepted.
	 */
	public static final String SYNC_DAYS_COMBO = "Dias";
	public static final String SYNC_HOURS_COMBO = "Horas";
	public static final String SYNC_MINUTES_COMBO = "Minutos";
	public static final String SETTINGS_INVALID_CHOICE_TEXT_MESSAGEBOX = "Escolha Inválida";
	public static final String SETTINGS_INVALID_CHOICE_MESSAGE_MESSAGEBOX = "Você não pode ter um intervalo de sincronização zero. Por favor, selecione um valor diferente";
	/**
	 * Same text as MANUAL_SYNC_BUTTON; the fields are independent, so changing one does not change
	 * the other.
	 */
	public static final String LABEL_SYNC_NOW = "Sincronizar agora";
	public static final String LABEL_CURRENTLY_SYNCING = "Atualmente sincronizando...";
	public static final String DOWNLOAD_FAILED_TEXT_TOOLTIP = "Download Falhado";
	public static final String DOWNLOAD_FAILED_MESSAGE_TOOLTIP = "Falhou ao baixar, arquivo não encontrado.";
	public static final String UPLOAD_FAILED_TEXT_TOOLTIP = "Upload falhou";
	/**
	 * TOOLTIP1 and TOOLTIP2 are sentence pieces with no placeholder and no padding spaces; any
	 * text inserted between them needs its own spacing.
	 */
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP1 = "O arquivo";
	public static final String UPLOAD_FAILED_MESSAGE_TOOLTIP2 = "Não foi possível enviar por causa de restrições de espaço.";
	public static final String SYNC_COMPLETE_TEXT_TOOLTIP = "Sincronização Concluída";
	public static final String SYNC_COMPLETE_MESSAGE_TOOLTIP = "A sincronização foi concluída com sucesso.";
	public static final String FILE_CONFLICT_TEXT_TOOLTIP = "Conflito de arquivos detectado";
	/**
	 * Three fragments in order, TOOLTIP1, TOOLTIP2, TOOLTIP3, with no spaces at their ends, so
	 * whatever is placed between them must supply separators.
	 */
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP1 = "O arquivo";
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP2 = "foi renomeado para";
	public static final String FILE_CONFLICT_MESSAGE_TOOLTIP3 = "devido ao conteúdo conflitante.";
	public static final String DELETE_FAILED_TEXT_TOOLTIP = "Operação de exclusão falhou";
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP1 = "Não é possível excluir o arquivo";
	/**
	 * Holds only a full stop, the closing punctuation for the text that follows TOOLTIP1.
	 */
	public static final String DELETE_FAILED_MESSAGE_TOOLTIP2 = ".";	
}
