/*
 * Holds the table names, column names and SQL text fragments that the program joins into CREATE
 * TABLE, ALTER, INSERT, UPDATE, SELECT and DELETE statements. Most CREATE TABLE statements are
 * built here once, while the class initializes, and kept in static final strings. Each builder
 * chain appends a create prefix and a table name, then alternates column names with type suffixes,
 * and ends with a closing fragment that often carries a key, a UNIQUE list or a conflict clause. A
 * few static methods build a table name, or the statement that creates it, by appending a caller's
 * name to a fixed prefix. No query runs here and there is no mutable state; every field is a
 * String.
 */
package com.zallavia.epa.core.constant;

/**
 * Final, with a private constructor, so it only serves as a namespace. The builder chains read
 * other constants while the class initializes. That works because every piece they read is a
 * literal compile-time constant, which Java inlines. If a piece were turned into a computed value
 * declared below its first use, the chain would read it as null and append the text null.
 */
public final class BluSyncSQLConstants {

	private BluSyncSQLConstants() {

	}

/*==========================start= public constants=================================*/
	// TableName for SyncFolder Name
	public static final String TABLE_SYNCED_FILES = "SyncedFiles";
	// column file name for SyncFiles table
	public static final String FILE_PATH = "filepath";
	/**
	 * Same text as COLUMN_FILE_NAME, COLUMN_SYNCED_FILE_NAME_SELECTED, COLUMN_BKUP_STAT_FILE_NAME
	 * and COLUMN_BACKUP_STATISTICS_CRAWL_FILE_NAME, so all of them name one SQL column. Changing
	 * one of them alone would make statements built from different constants disagree about the
	 * column name.
	 */
	public static final String FILE_NAME = "filename";
	/**
	 * Ends in a space so a table name can be appended directly. It differs from
	 * CREATE_TABLE_NOT_EXISTS only in letter case, and SQL keywords are not case sensitive, so
	 * both prefixes give equivalent statements.
	 */
	public static final String CREATE_TABLE_IF_NOT_EXISTS = "create table if not exists ";
	/**
	 * Has no trailing comma, so it fits only where the column is the last one or where the builder
	 * appends its own separator. The SyncedFiles builder appends "," after it, and several others
	 * append " )" or " );".
	 */
	public static final String TEXT_STR = " TEXT";
	/**
	 * Closes two parentheses: the UNIQUE column list, then the column list. It therefore fits only
	 * after a UNIQUE ( opener, and unlike ON_CONFLICT_REPLACE it adds no semicolon. Through it the
	 * ActivityHistory builder ends in "UNIQUE (timestamp ) ON CONFLICT REPLACE )".
	 */
	public static final String ON_CONFLICT_REPLACE_STR = " ) ON CONFLICT REPLACE )";
	/**
	 * TEXT_STR1, TEXT_STR2, TEXT_STR3 and TEXT_NOT_NULL2 differ from their plain forms only in the
	 * spaces around the comma. Each one ends a column definition and separates it from the next,
	 * so the spacing does not change how the statement parses.
	 */
	public static final String TEXT_STR1 = " TEXT, ";
	public static final String TEXT_STR2 = " TEXT,";
	/**
	 * Ends with a bare comma. When the next piece starts with a word, as in the FolderSync builder
	 * appending "UNIQUE (" right after it, the comma alone keeps the tokens apart.
	 */
	public static final String TEXT_NOT_NULL = " TEXT NOT NULL,";
	/**
	 * Type names are not case sensitive, so "Text NOT NULL" declares the same column as
	 * TEXT_NOT_NULL. Every table here that has a modifiedtimestamp column declares it through this
	 * constant.
	 */
	public static final String TEXT_NOT_NULL1 = " Text NOT NULL,";
	/**
	 * Finishes an INTEGER NOT NULL column and opens a table-level primary key list. The caller
	 * must then append the key columns and UNIQUE_KEY. For example, "exist" plus this, plus
	 * "filename, filepath", plus UNIQUE_KEY gives "exist INTEGER NOT NULL, Primary key (filename,
	 * filepath) UNIQUE (".
	 */
	public static final String INTEGER_NOT_NULL_WITH_PRIMARY = " INTEGER NOT NULL, Primary key (";
	/**
	 * Closes whatever list is open, either from INTEGER_NOT_NULL_WITH_PRIMARY or from a literal
	 * "Primary key (", and opens a UNIQUE list. The builders then repeat the same key columns and
	 * end with ON_CONFLICT_REPLACE.
	 */
	public static final String UNIQUE_KEY = ") UNIQUE (";
	/**
	 * Same text as FILE_PATH and COLUMN_FILE_PATH. The SyncedFiles builder reads the path column
	 * through this name.
	 */
	public static final String COLUMN_SYNCED_FILE_PATH = "filepath";
	public static final String TEXT_NOT_NULL2 = " TEXT NOT NULL, ";
	/**
	 * UPLOAD_COUNT and TIMES_STAMP have the same text as COLUMN_UPLOAD and COLUMN_TIMESTAMP. Any
	 * of these names refers to the one SQL column.
	 */
	public static final String UPLOAD_COUNT = "uploadcount";
	public static final String TIMES_STAMP = "timestamp";
	/**
	 * Starts with a space and carries no comma, so the type suffix before it must supply the
	 * comma. In the ActivityHistory builder, TEXT_STR2 ends the previous column with "," just
	 * before it.
	 */
	public static final String UNIQUE_KEY1 = " UNIQUE (";
	/**
	 * A column-level primary key on an INTEGER column, followed by a comma. It is used for
	 * id-style columns in the MKFT, BKUP_STAT, BKPOLICYLICENSE and exceptions tables.
	 */
	public static final String INTEGER_NOT_NULL_WITH_PRIMARY1 = " INTEGER NOT NULL PRIMARY KEY,";
	public static final String TEXT_STR3 = " TEXT , ";
	/**
	 * A nullable INTEGER column followed by a comma. Builders use it for counts, codes and sizes
	 * such as failCode, restartid, cpuutil and chunkSize.
	 */
	public static final String INTEGER_CODE = " INTEGER,";
	/**
	 * In SQLite, a column declared as exactly INTEGER PRIMARY KEY becomes an alias for the rowid.
	 * An insert that leaves the column null gets a new id filled in automatically, which the Id
	 * and id columns built with this constant depend on.
	 */
	public static final String INTEGER_WITH_PRIMARY_KEY = " INTEGER PRIMARY KEY,";
	/**
	 * Puts UNIQUE with a REPLACE conflict rule on one column by itself. In a table with two such
	 * columns, a clash on either column deletes the older row, as the MKFT statement shows.
	 */
	public static final String TEXT_NOT_NULL_UNIQUE_ON_CONFLICT_REPLACE = " TEXT NOT NULL UNIQUE ON CONFLICT REPLACE,";
	/**
	 * NOT NULL matters here because SQLite lets NULL into a primary key column that is not INTEGER
	 * unless NOT NULL is declared. With no conflict clause, a second insert with the same key
	 * fails unless the statement asks for replacement, as INSERT_OR_REPLACE_INTO does.
	 */
	public static final String TEXT_NOT_NULL_PRIMARY_KEY = " TEXT NOT NULL PRIMARY KEY,";
	/**
	 * Closes the column list and ends the statement with a semicolon. TEXT_NOT_NULL3 and TEXT_STR5
	 * close the list in the same way but without a semicolon.
	 */
	public static final String TEXT_STR4 = " TEXT);";
	public static final String TEXT_NOT_NULL3 = " TEXT NOT NULL )";
	public static final String TEXT_STR5 = " TEXT )";
	/**
	 * Has no leading space, so the fragment before it must end in a comma or a space. The SCRIPTS,
	 * SCRIPTSCHEDULE and CONTAINERS builders place " ,", " " or "," in front of it.
	 */
	public static final String UNIQUE_KEY2 = "UNIQUE(";
	/**
	 * Same text as ALTERTABLE; both end in a space so a table name can follow directly.
	 */
	public static final String ALTER_TABLE = "ALTER table ";

	/*==========================end= public constants=================================*/
	// Name of the table for sync Folder
	public static final String TABLE_FOLDER_SYNC = "FolderSync";

	// name of the table columns
	public static final String COLUMN_SYNCED_FILE_NAME_SELECTED = "filename";
	/**
	 * The policy group column shared by BKFT, BACKUP_POLICY, INCLUSIONS, GATEWAYLIST, CONTAINERS,
	 * SYNC_POLICY, SHARE, FULLBACKUPINFO and the exceptions and SQL folder tables. Its text must
	 * stay the same across all of them.
	 */
	public static final String COLUMN_BP_GROUP_NAME = "policyGroupName";

	/*==========================start= create Table Syntax for Synced Folder=================================*/
	public static final String CREATE_SYNCED_FILES_TABLE_SQL = new StringBuffer()
			.append(CREATE_TABLE_IF_NOT_EXISTS).append(TABLE_SYNCED_FILES)
			.append(" (").append(COLUMN_SYNCED_FILE_PATH).append(TEXT_STR)
			.append(",").append(COLUMN_SYNCED_FILE_NAME_SELECTED).append(TEXT_STR)
			.append(", UNIQUE (").append(COLUMN_SYNCED_FILE_PATH).append(",")
			.append(COLUMN_SYNCED_FILE_NAME_SELECTED).append(") ON CONFLICT REPLACE )").toString();

	/*==========================end= create Table Syntax for Synced Folder=================================*/

	// Column names
	public static final String COLUMN_FOLDER_SELECTED = "isselected";
	/**
	 * Used together with COLUMN_FOLDER_SELECTED in both the FolderSync and FolderRestore tables,
	 * which are built by the same chain of pieces.
	 */
	public static final String COLUMN_FOLDER_PATH = "folderpath";

	/*==========================start= create Table Syntax for TABLE= Folder=================================*/
	// Create table SQL
	public static final String CREATE_FOLDER_TABLE_SQL = new StringBuffer()
			.append(CREATE_TABLE_IF_NOT_EXISTS).append(TABLE_FOLDER_SYNC).append(" ("
					+ COLUMN_FOLDER_PATH
					+ TEXT_NOT_NULL_PRIMARY_KEY+ " ").append(COLUMN_FOLDER_SELECTED)
			.append(TEXT_NOT_NULL+ "UNIQUE (")
			.append(COLUMN_FOLDER_PATH).append(" ) ON CONFLICT REPLACE )").toString();
	/*==========================end= create Table Syntax for TABLE= Folder=================================*/

	// Table Name for Column Name
	public static final String COLUMN_FILE_NAME = "filename";
	/**
	 * Same text as FILE_PATH. createImageTable mixes FILE_PATH with COLUMN_FILE_NAME, and the
	 * columns still line up because the texts match.
	 */
	public static final String COLUMN_FILE_PATH = "filepath";
	public static final String COLUMN_FILE_CHECKSUM = "checksum";
	public static final String COLUMN_FILE_METADATA = "metadata";
	public static final String COLUMN_FILE_MODIFIED_TIMESTAMP = "modifiedtimestamp";
	/**
	 * The folder column is INTEGER NOT NULL in every table that uses this constant. It is a
	 * different column from BACKUP_CRAWL_FILE_IS_FOLDER ("IsFolder"), which the crawl and image
	 * tables declare as TEXT NOT NULL.
	 */
	public static final String COLUMN_FILE_IS_FOLDER = "folder";
	public static final String COLUMN_FILE_IS_EXIST = "exist";
	/**
	 * Declared NOT NULL in DownloadTable, UploadTable, DodTable and the per-name ImageTable, so
	 * inserts into those tables must always supply it.
	 */
	public static final String COLUMN_MINI_CLOUD_ID = "miniCloudId";
	/*==========================start= Table Name for Column Name		 =================================*/

	public static final String TABLE_NAME_HISTORY_IMAGE = "ImageTableHistory";
	/**
	 * Forms the only column of ImageTableHistory, which is both its primary key and its UNIQUE
	 * key.
	 */
	public static final String COLUMN_NAME = "name";
	/**
	 * Despite its name, this is a type suffix with a trailing comma; its text is the same as
	 * TEXT_STR1.
	 */
	public static final String COLUMN_TEXT = " TEXT, ";

	/**
	 * Carries no type name. A column built with it, such as filename in DownloadTable or checksum
	 * in BKPCHUNK, has no declared type, so under SQLite it has no type affinity and keeps values
	 * exactly as they are inserted.
	 */
	public static final String NOT_NULL = " NOT NULL,";
	public static final String INTEGER_NOT_NULL = " INTEGER NOT NULL,";
	/**
	 * Closes the UNIQUE list and the column list and ends with a semicolon. Under SQLite's REPLACE
	 * rule, an insert that collides on the listed columns deletes the existing row and then
	 * inserts the new one.
	 */
	public static final String ON_CONFLICT_REPLACE = ") ON CONFLICT REPLACE);";
	/*================================end= Table Name for Column Name =======================================*/

	public static final String CREATE_TABLE_NOT_EXISTS = "CREATE TABLE if not exists ";
	/**
	 * Appears only in the DownloadTable statement, as a nullable TEXT column between folder and
	 * exist.
	 */
	public static final String COLUMN_FILE_REV_ID = "fileRevId";

	/*==========================start= create Table Syntax for Image File=================================*/
	public static final String CREATE_IMAGE_TABLE_HISTORY_SQLQUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_HISTORY_IMAGE)
			.append(" (").append(COLUMN_NAME).append(" NOT NULL PRIMARY KEY, UNIQUE (")
			.append(COLUMN_NAME)
			.append(ON_CONFLICT_REPLACE).toString();
	/*===================================end= create Table Syntax for Image File=====================================*/

	/*==========================start= Table Name for File Backup Table=================================*/
	// Table to manage file download
	public static final String TABLE_NAME_DOWNLOAD_FILES = "DownloadTable";
	/**
	 * Traced, this gives "CREATE TABLE if not exists DownloadTable (filename NOT NULL,filepath
	 * TEXT NOT NULL,miniCloudId  TEXT NOT NULL, checksum TEXT,metadata TEXT, modifiedtimestamp
	 * Text NOT NULL,folder INTEGER NOT NULL,fileRevId TEXT, exist INTEGER NOT NULL, Primary key
	 * (filename, filepath) UNIQUE (filename, filepath) ON CONFLICT REPLACE);". A second row with
	 * the same name and path replaces the first.
	 */
	public static final String CREATE_TABLE_DOWNLOAD_SQLQUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_DOWNLOAD_FILES).append(" (")
			.append(COLUMN_FILE_NAME).append(NOT_NULL).append(COLUMN_FILE_PATH)
			.append(TEXT_NOT_NULL).append(COLUMN_MINI_CLOUD_ID).append("  TEXT NOT NULL, ")
			.append(COLUMN_FILE_CHECKSUM).append(TEXT_STR2).append(COLUMN_FILE_METADATA)
			.append(TEXT_STR1).append(COLUMN_FILE_MODIFIED_TIMESTAMP).append(TEXT_NOT_NULL1)
			.append(COLUMN_FILE_IS_FOLDER).append(INTEGER_NOT_NULL).append(COLUMN_FILE_REV_ID)
			.append(TEXT_STR1).append(COLUMN_FILE_IS_EXIST).append(INTEGER_NOT_NULL_WITH_PRIMARY)
			.append(COLUMN_FILE_NAME).append(", ").append(COLUMN_FILE_PATH)
			.append(UNIQUE_KEY).append(COLUMN_FILE_NAME).append(", ")
			.append(COLUMN_FILE_PATH).append(ON_CONFLICT_REPLACE).toString();

	/*==========================end= Table Name for File Backup Table=================================*/
	// Table to manage file sync/upload
	public static final String TABLE_NAME_UPLOAD_FILES = "UploadTable";
	/**
	 * Built from the same chain as DownloadTable, except that it has no fileRevId column and uses
	 * a literal " NOT NULL," equal to NOT_NULL. Rows are again keyed and replaced by the pair of
	 * filename and filepath.
	 */
	public static final String CREATE_TABLE_UPLOAD_SQLQUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_UPLOAD_FILES).append(" (")
			.append(COLUMN_FILE_NAME).append(" NOT NULL,").append(COLUMN_FILE_PATH)
			.append(TEXT_NOT_NULL).append(COLUMN_MINI_CLOUD_ID).append(TEXT_NOT_NULL2)
			.append(COLUMN_FILE_CHECKSUM).append(TEXT_STR2).append(COLUMN_FILE_METADATA)
			.append(TEXT_STR1).append(COLUMN_FILE_MODIFIED_TIMESTAMP).append(TEXT_NOT_NULL1)
			.append(COLUMN_FILE_IS_FOLDER).append(INTEGER_NOT_NULL).append(COLUMN_FILE_IS_EXIST)
			.append(INTEGER_NOT_NULL_WITH_PRIMARY).append(COLUMN_FILE_NAME).append(", ")
			.append(COLUMN_FILE_PATH).append(UNIQUE_KEY).append(COLUMN_FILE_NAME)
			.append(", ").append(COLUMN_FILE_PATH).append(ON_CONFLICT_REPLACE).toString();

	/*===================================end= Table Name for File Backup Table=====================================*/

	/*==========================start= Activity persist table=================================*/
	// Activity persist Table
	public static final String COLUMN_DOWNLOAD = "downloadcount";
	/**
	 * These column texts are shared with the ACTIVITY_COLUMN_WINDOWS and COLUMN_BACKUP_ACTIVITY
	 * families, so the activity tables use matching column names.
	 */
	public static final String COLUMN_UPLOAD = "uploadcount";
	public static final String COLUMN_TIMESTAMP = "timestamp";
	public static final String COLUMN_ACTIVITY_NAME = "currentactivity";
	/**
	 * Same text as ACTIVITY_TABLE_WINDOWS_NAME. Both CREATE statements for this name use "if not
	 * exists", so in one database whichever statement runs first fixes the columns, and the other
	 * then creates nothing.
	 */
	public static final String TABLE_NAME_ACTIVITY_HISTORY = "ActivityHistory";
	/**
	 * Used as a nullable TEXT column in the Activity Log statement, as NOT NULL in
	 * BackupActivityHistory, and as the primary key of SNAPSHOTCRAWLTABLE.
	 */
	public static final String COLUMN_BACKUP_ACTIVITY_BATCH_ID = "batchID";
	/**
	 * Traced, this gives "create table if not exists ActivityHistory (timestamp TEXT NOT NULL
	 * PRIMARY KEY, currentactivity TEXT NOT NULL,uploadcount TEXT,downloadcount TEXT, UNIQUE
	 * (timestamp ) ON CONFLICT REPLACE )". Logging twice with the same timestamp keeps only the
	 * later row.
	 */
	public static final String CREATE_ACTIVITY_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_IF_NOT_EXISTS).append(TABLE_NAME_ACTIVITY_HISTORY)
			.append(" (").append(COLUMN_TIMESTAMP).append(TEXT_NOT_NULL_PRIMARY_KEY + " ")
			.append(COLUMN_ACTIVITY_NAME).append(TEXT_NOT_NULL)
			.append(COLUMN_UPLOAD).append(TEXT_STR2)
			.append(COLUMN_DOWNLOAD).append(TEXT_STR2)
			.append(UNIQUE_KEY1).append(COLUMN_TIMESTAMP)
			.append(ON_CONFLICT_REPLACE_STR).toString();
	/*==========================end= Activity persist table=================================*/

	/*==========================start= Activity Log table=================================*/
	// Column name for Activity Log table
	public static final String ACTIVITY_COLUMN_WINDOWS_DOWNLOAD = "downloadcount";
	/**
	 * Same texts as COLUMN_DOWNLOAD, COLUMN_UPLOAD, COLUMN_TIMESTAMP and COLUMN_ACTIVITY_NAME. The
	 * Activity Log statement, built from these and keyed by an INTEGER id, has no UNIQUE clause,
	 * so rows with equal timestamps can coexist there.
	 */
	public static final String ACTIVITY_COLUMN_WINDOWS_UPLOAD = "uploadcount";
	public static final String ACTIVITY_COLUMN_WINDOWS_TIMESTAMP = "timestamp";
	public static final String ACTIVITY_COLUMN_WINDOWS_CURRENT_ACTIVITY = "currentactivity";
	/*==========================end= Activity Log table=================================*/

	/*==========================start= Activity Log table=================================*/
	// Activity Log Table
	public static final String ACTIVITY_TABLE_WINDOWS_NAME = "ActivityHistory";
	/*===================================end= Activity Log table=====================================*/

	/*==========================start= Column names for Activity Log table=================================*/
	public static final String ACTIVITY_COLUMN_WINDOWS_ID = "id";
	/*==================================end= Column names for Activity Log table=====================================*/

	/*==========================start= Activity Log table SQL =================================*/
	// Activity Log Table SQL
	public static final String CREATE_ACTIVITY_TABLE_WINDOWS_QUERY = new StringBuffer()
			.append(CREATE_TABLE_IF_NOT_EXISTS).append(ACTIVITY_TABLE_WINDOWS_NAME)
			.append(" (").append(ACTIVITY_COLUMN_WINDOWS_ID).append(" INTEGER NOT NULL PRIMARY KEY,")
			.append(COLUMN_BACKUP_ACTIVITY_BATCH_ID).append(" TEXT , ")
			.append(ACTIVITY_COLUMN_WINDOWS_TIMESTAMP).append(TEXT_STR3)
			.append(ACTIVITY_COLUMN_WINDOWS_CURRENT_ACTIVITY).append(TEXT_NOT_NULL)
			.append(ACTIVITY_COLUMN_WINDOWS_UPLOAD).append(TEXT_STR2)
			.append(ACTIVITY_COLUMN_WINDOWS_DOWNLOAD).append(TEXT_STR + " )").toString();
	/*===================================end= Activity Log table SQL=====================================*/

	/*==========================start= Activity Status Log table=================================*/
	// Activity Status table Column Name for backup
	public static final String COLUMN_BACKUP_ACTIVITY_UPLOAD = "uploadcount";
	/**
	 * The BackupActivityHistory builder reads COLUMN_TIMESTAMP instead of this constant; the two
	 * have the same text.
	 */
	public static final String COLUMN_BACKUP_ACTIVITY_TIMESTAMP = "timestamp";
	public static final String COLUMN_BACKUP_ACTIVITY_STATUS = "status";
	/**
	 * Declared INTEGER PRIMARY KEY in BackupActivityHistory, so it aliases the rowid. Uniqueness
	 * by timestamp comes from the separate UNIQUE clause.
	 */
	public static final String COLUMN_BACKUP_ACTIVITY_ID = "id";
	public static final String COLUMN_BACKUP_ACTIVITY_BATCH_STATUS = "batchStatus";
	/**
	 * A nullable INTEGER column, so a batch row can be stored without a failure code.
	 */
	public static final String COLUMN_BACKUP_ACTIVITY_FAIL_CODE = "failCode";
	public static final String COLUMN_BACKUP_ACTIVITY_UPLOAD_SIZE = "totalUploadSize";
	/*===================================end= Activity Status Log table=====================================*/

	/*==========================start= Activity Status Log table=================================*/
	// Active status table
	public static final String TABLE_NAME_BACKUP_ACTIVITY_HISTORY = "BackupActivityHistory";
	public static final String COLUMN_BACKUP_RESTART_ID = "restartid";
	public static final String COLUMN_FULL_BACKUP = "fullbackup";
	/**
	 * Despite the constant's name, the column text is tableId. It is declared only in TableIDs, as
	 * a nullable TEXT next to TableName.
	 */
	public static final String COLUMN_SHA1_VALUE = "tableId";
	public static final String COLUMN_SNAPSHOT_ID = "snapId";
	/**
	 * Traced, the columns are timestamp, status, batchStatus and batchID as NOT NULL TEXT;
	 * failCode and restartid as INTEGER; uploadcount, totalUploadSize and snapId as TEXT; id as
	 * INTEGER PRIMARY KEY; and fullbackup as TEXT. The statement ends with UNIQUE (timestamp ) ON
	 * CONFLICT REPLACE. Writing a second row with an existing timestamp deletes the earlier row
	 * before the insert.
	 */
	public static final String CREATE_BACKUP_ACTIVITY_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_IF_NOT_EXISTS).append(TABLE_NAME_BACKUP_ACTIVITY_HISTORY)
			.append(" (").append(COLUMN_TIMESTAMP).append(TEXT_NOT_NULL2)
			.append(COLUMN_BACKUP_ACTIVITY_STATUS).append(TEXT_NOT_NULL)
			.append(COLUMN_BACKUP_ACTIVITY_BATCH_STATUS).append(TEXT_NOT_NULL)
			.append(COLUMN_BACKUP_ACTIVITY_FAIL_CODE).append(INTEGER_CODE)
			.append(COLUMN_BACKUP_ACTIVITY_BATCH_ID).append(TEXT_NOT_NULL)
			.append(COLUMN_UPLOAD).append(TEXT_STR2)
			.append(COLUMN_BACKUP_ACTIVITY_UPLOAD_SIZE).append(TEXT_STR2)
			.append(COLUMN_SNAPSHOT_ID).append(TEXT_STR2)
			.append(COLUMN_BACKUP_RESTART_ID).append(INTEGER_CODE)
			.append(COLUMN_BACKUP_ACTIVITY_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(COLUMN_FULL_BACKUP).append(TEXT_STR3)
			.append(UNIQUE_KEY1).append(COLUMN_TIMESTAMP)
			.append(ON_CONFLICT_REPLACE_STR).toString();
	/*===================================end= Activity Status Log table=====================================*/

	/*==========================start= Attribute DoD Table=================================*/
	// Attribute DoD Table
	public static final String TABLE_NAME_DOD_FILES = "DodTable";
	/**
	 * Gives DodTable three NOT NULL columns, filename, filepath and miniCloudId, keyed and
	 * replaced on the pair of filename and filepath, in the same shape as DownloadTable but
	 * without file details.
	 */
	public static final String CREATE_DOD_FILE_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_DOD_FILES)
			.append(" (").append(COLUMN_FILE_NAME).append(TEXT_NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL2)
			.append(COLUMN_MINI_CLOUD_ID).append(TEXT_NOT_NULL2).append("Primary key (")
			.append(COLUMN_FILE_NAME).append(", ").append(COLUMN_FILE_PATH)
			.append(UNIQUE_KEY).append(COLUMN_FILE_NAME).append(", ")
			.append(COLUMN_FILE_PATH).append(ON_CONFLICT_REPLACE).toString();
	/*===================================end= Attribute DoD Table====================================*/

	/*==========================start= //Table names for Back Up Table=================================*/
	public static final String TABLE_NAME_BACKUP_FOLDER = "BKFT";
	/**
	 * BKIT is filled by CREATE_BACKUP_IMAGE_TABLE_QUERY; BKFT, named just above, is filled by
	 * CREATE_BACKUP_FOLDER_TABLE_QUERY.
	 */
	public static final String TABLE_NAME_BACKUP_IMAGE = "BKIT";
	/**
	 * Holds one row per TableName, because CREATE_HASH_TABLE_QUERY puts UNIQUE with REPLACE on
	 * that column.
	 */
	public static final String TABLE_NAME_HASH_KEEPER = "TableIDs";

	//column names for back up table//
	public static final String COLUMN_NAME_COMPLETE_FOLDER_PATH = "completefolderpath";
	/**
	 * Declared with DEFAULT 0 in BKFT and in the exceptions and SQL folder tables, so an insert
	 * that leaves it out stores 0.
	 */
	public static final String COLUMN_LAST_BACKEDUP = "lastBackup";
	public static final String COLUMN_CREATED_BY = "createdBy";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_BACKUP_FILE_STATUS = "bkupfilestatus";
	/**
	 * A nullable TEXT column in BKIT and in the NewBkupCrawl family of tables.
	 */
	public static final String COLUMN_CURRENT_GATEWAYIP = "gatewayIP";
	public static final String COLUMN_TABLE_NAME = "TableName";
	/**
	 * Rows are unique by the pair of folder path and group. The same folder under two groups gives
	 * two rows, while a repeat in the same group replaces the row. Under SQLite, NULL values are
	 * distinct in UNIQUE, so rows whose policyGroupName is null never collide with each other.
	 */
	public static final String CREATE_BACKUP_FOLDER_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_BACKUP_FOLDER)
			.append(" (").append(COLUMN_NAME_ID).append(" INTEGER NOT NULL PRIMARY KEY,")
			.append(COLUMN_NAME_COMPLETE_FOLDER_PATH).append(TEXT_NOT_NULL2)
			.append(COLUMN_LAST_BACKEDUP).append(" INTEGER NOT NULL DEFAULT 0, ")
			.append(COLUMN_CREATED_BY).append(TEXT_STR2)
			.append(COLUMN_BP_GROUP_NAME).append(TEXT_STR1)
			.append(UNIQUE_KEY1).append(COLUMN_NAME_COMPLETE_FOLDER_PATH).append(" , ")
			.append(COLUMN_BP_GROUP_NAME).append(ON_CONFLICT_REPLACE).toString();

	/**
	 * BKIT has the DownloadTable shape without miniCloudId, fileRevId or exist, and adds
	 * bkupfilestatus and gatewayIP. Its primary key and UNIQUE key are both the pair of filename
	 * and filepath.
	 */
	public static final String CREATE_BACKUP_IMAGE_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_BACKUP_IMAGE)
			.append(" (").append(COLUMN_FILE_NAME).append(NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_NAME_BACKUP_FILE_STATUS).append(TEXT_STR2)
			.append(COLUMN_CURRENT_GATEWAYIP).append(TEXT_STR2)
			.append(COLUMN_FILE_CHECKSUM).append(TEXT_STR2)
			.append(COLUMN_FILE_METADATA).append(TEXT_STR1)
			.append(COLUMN_FILE_MODIFIED_TIMESTAMP).append(TEXT_NOT_NULL1)
			.append(COLUMN_FILE_IS_FOLDER).append(INTEGER_NOT_NULL).append(" Primary key (")
			.append(COLUMN_FILE_NAME).append(", ")
			.append(COLUMN_FILE_PATH).append(UNIQUE_KEY).append(COLUMN_FILE_NAME)
			.append(", ").append(COLUMN_FILE_PATH)
			.append(ON_CONFLICT_REPLACE).toString();

	/**
	 * Traced, this gives "CREATE TABLE if not exists TableIDs (TableName TEXT NOT NULL, tableId
	 * TEXT, UNIQUE (TableName) ON CONFLICT REPLACE);". Storing a value for an existing TableName
	 * overwrites the old row.
	 */
	public static final String CREATE_HASH_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_HASH_KEEPER)
			.append(" (").append(COLUMN_TABLE_NAME).append(TEXT_NOT_NULL2)
			.append(COLUMN_SHA1_VALUE).append(TEXT_STR).append(", UNIQUE (")
			.append(COLUMN_TABLE_NAME).append(ON_CONFLICT_REPLACE).toString();
	/*===================================end= Attribute Back Up Table=====================================*/

	/*==========================start= Attribute Media Back Up Table=================================*/
	//Table names for Media Back Up Table
	public static final String TABLE_NAME_MEDIA_FOLDER = "MKFT";
	public static final String TABLE_NAME_MEDIA_IMAGE = "MKIT";

	//column names for back up table//
	public static final String COLUMN_LAST_SYNCED = "lastSynced";
	/**
	 * Both columns are declared only in MKIT, as nullable TEXT; mediaType is also used in MKFT.
	 */
	public static final String COLUMN_EXTENSION = "extension";
	public static final String COLUMN_MEDIA_TYPE = "mediaType";
	/**
	 * completefolderpath and mediaType are each unique on their own. For example, inserting (A,
	 * photo) and then (B, photo) deletes the A row, because mediaType collides even though the
	 * paths differ. lastSynced defaults to 0.
	 */
	public static final String CREATE_MEDIA_FOLDER_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_MEDIA_FOLDER)
			.append(" (").append(COLUMN_NAME_ID).append(INTEGER_NOT_NULL_WITH_PRIMARY1)
			.append(COLUMN_NAME_COMPLETE_FOLDER_PATH).append(TEXT_NOT_NULL_UNIQUE_ON_CONFLICT_REPLACE)
			.append(COLUMN_MEDIA_TYPE).append(TEXT_NOT_NULL_UNIQUE_ON_CONFLICT_REPLACE)
			.append(COLUMN_LAST_SYNCED).append(" INTEGER NOT NULL DEFAULT 0);").toString();

	/**
	 * MKIT has the BKIT shape without status or gateway columns, and adds mediaType and extension
	 * as nullable TEXT. Rows are replaced on the pair of filename and filepath.
	 */
	public static final String CREATE_MEDIA_IMAGE_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_MEDIA_IMAGE)
			.append(" (").append(COLUMN_FILE_NAME).append(NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_FILE_CHECKSUM).append(TEXT_STR1)
			.append(COLUMN_FILE_METADATA).append(TEXT_STR1)
			.append(COLUMN_FILE_MODIFIED_TIMESTAMP).append(TEXT_NOT_NULL1)
			.append(COLUMN_FILE_IS_FOLDER).append(INTEGER_NOT_NULL)
			.append(COLUMN_MEDIA_TYPE).append(TEXT_STR1)
			.append(COLUMN_EXTENSION).append(TEXT_STR1).append(" Primary key (")
			.append(COLUMN_FILE_NAME).append(", ")
			.append(COLUMN_FILE_PATH).append(UNIQUE_KEY).append(COLUMN_FILE_NAME)
			.append(", ").append(COLUMN_FILE_PATH)
			.append(ON_CONFLICT_REPLACE).toString();
	/*==========================end= Attribute Media Back Up Table=================================*/

	/*==========================start= Attribute for backup policy from sysconfig message=================================*/
	public static final String TABLE_NAME_BACKUP_POLICY_FOLDER = "BACKUP_POLICY";
	//column names for back up policy folder//
	public static final String COLUMN_DESTINATION = "destination";
	/**
	 * Stored as TEXT in both BACKUP_POLICY and SYNC_POLICY, so any numeric meaning is left to the
	 * code that reads it.
	 */
	public static final String COLUMN_MAX_VERSIONS = "maxVersions";
	public static final String COLUMN_OSTYPE = "osType";
	public static final String COLUMN_MAX_FILE_SIZE = "maxFileSize";
	public static final String COLUMN_LASTMODIFIEDTIME = "lastModifiedTime";
	/**
	 * PFTenabled is TEXT while PFTsize is INTEGER. The policy tables mix TEXT flags with INTEGER
	 * sizes and intervals, so readers must use the matching getter for each column.
	 */
	public static final String COLUMN_PFT_ENABLED = "PFTenabled";
	public static final String COLUMN_PFT_SIZE = "PFTsize";
	public static final String COLUMN_CPU_UTIL = "cpuutil";
	public static final String COLUMN_POLICY_REFRESH_INTERVAL = "refreshinterval";
	public static final String COLUMN_STATISTICS_REFRESH_INTERVAL = "statisticsrefreshinterval";
	public static final String COLUMN_IS_STATISTISTICS_ENABLED = "isStatisticsCollectorEnabled";
	public static final String COLUMN_BACKUP_CRAWL_LIMIT = "crawlLimit";
	public static final String COLUMN_BACKUP_LEGALHOLD_ENABLED = "legalholdenabled";
	public static final String COLUMN_BACKUP_VSS_ENABLED = "vssenabled";
	public static final String COLUMN_BACKUP_SYSTEMFILES_ENABLED = "backupsystemfiles";
	/**
	 * Declared INTEGER in both policy tables, like cpuutil, memoryutil and refreshinterval.
	 */
	public static final String COLUMN_FILE_CHUNK_SIZE = "chunkSize";
	public static final String COLUMN_BACKUP_COMPRESSION_ENABLED = "compressionEnabled";

	public static final String COLUMN_MEMORY_UTIL = "memoryutil";
	public static final String COLUMN_NETWORK_THROTTLE_SPEED = "nwThrottleSpeed";
	public static final String COLUMN_PG_SELECTION_ALGORITHM = "pgSelectionAlgorithm";
	public static final String COLUMN_SkIP_HIDDENFILE = "skipHiddenfile";
	public static final String COLUMN_THREAD_PRIORITY_CPU_THROTTLE = "threadPriorityCputhrottle";
	public static final String COLUMN_BP_DOMAIN_CHECK_ENABLED = "domainCheckEnabled";
	public static final String COLUMN_BP_DOMAIN_NAMES = "domainNames";
	/**
	 * One of the few INTEGER columns in BACKUP_POLICY; the flag columns around it are TEXT.
	 */
	public static final String COLUMN_MAXFILESIZE_INMBBKPBATCH = "MaxFileSizeinMBBkpbatch";
	public static final String COLUMN_CLIENT_DEDUP = "ClientDedup";
	public static final String COLUMN_SQL_BACKUP_ENABLED = "SqlBackupEnabled";
	//=============Callout=========== //
	public static final String COLUMN_PRESCAN_COMMAND = "PreScanCommand";
	/**
	 * The callout columns, both the commands and their continue and enabled flags, are all
	 * nullable TEXT in BACKUP_POLICY. Each is appended with TEXT_STR1.
	 */
	public static final String COLUMN_PREBACKUP_COMMAND = "PreBackupCommand";
	public static final String COLUMN_POSTBACKUP_COMMAND = "PostBackupCommand";
	public static final String COLUMN_CONTINUE_ONPRESCAN = "continueOnPreScan";
	public static final String COLUMN_CONTINUE_ONPREBKP = "continueOnPreBackup";
	public static final String COLUMN_CONTINUE_ONPOSTBKP = "continueOnPostBackup";
	public static final String COLUMN_PRESCAN_ENABLED = "PreScanCommandEnabled";
	public static final String COLUMN_PREBACKUP_ENABLED = "PreBackupCommandEnabled";
	public static final String COLUMN_POSTBACKUP_ENABLED = "PostBackupCommandEnabled";
	//=============Callout=========== //

	public static final String COLUMN_ALLOWED_NETWORKS = "Networks";
	public static final String COLUMN_SWITCH_AGENT_PASSWORD = "switchAgentPassword";
	public static final String COLUMN_AGENT_PASSWORD = "agentPassword";
	/**
	 * Gives one row per policyGroupName, because that column is a plain TEXT NOT NULL PRIMARY KEY
	 * with no conflict clause. destination is the only other NOT NULL column. The list ends with
	 * Networks and " TEXT );".
	 */
	public static final String CREATE_BACKUP_POLICY_FOLDER_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_BACKUP_POLICY_FOLDER)
			.append(" (").append(COLUMN_BP_GROUP_NAME).append(TEXT_NOT_NULL_PRIMARY_KEY)
			.append(COLUMN_DESTINATION).append(" TEXT NOT NULL ,")
			.append(COLUMN_MAX_VERSIONS).append(TEXT_STR2)
			.append(COLUMN_OSTYPE).append(TEXT_STR2)
			.append(COLUMN_MAX_FILE_SIZE).append(TEXT_STR2)
			.append(COLUMN_PFT_ENABLED).append(TEXT_STR2)
			.append(COLUMN_PFT_SIZE).append(INTEGER_CODE)
			.append(COLUMN_CPU_UTIL).append(INTEGER_CODE)
			.append(COLUMN_POLICY_REFRESH_INTERVAL).append(INTEGER_CODE)
			.append(COLUMN_LASTMODIFIEDTIME).append(TEXT_STR2)
			.append(COLUMN_STATISTICS_REFRESH_INTERVAL).append(INTEGER_CODE)
			.append(COLUMN_IS_STATISTISTICS_ENABLED).append(TEXT_STR2)
			.append(COLUMN_BACKUP_CRAWL_LIMIT).append(TEXT_STR2)
			.append(COLUMN_BACKUP_LEGALHOLD_ENABLED).append(TEXT_STR2)
			.append(COLUMN_BACKUP_VSS_ENABLED).append(TEXT_STR2)
			.append(COLUMN_BACKUP_SYSTEMFILES_ENABLED).append(TEXT_STR2)
			.append(COLUMN_FILE_CHUNK_SIZE).append(INTEGER_CODE)
			.append(COLUMN_BACKUP_COMPRESSION_ENABLED).append(TEXT_STR2)
			.append(COLUMN_MEMORY_UTIL).append(INTEGER_CODE)
			.append(COLUMN_NETWORK_THROTTLE_SPEED).append(TEXT_STR2)
			.append(COLUMN_PG_SELECTION_ALGORITHM).append(TEXT_STR2)
			.append(COLUMN_SkIP_HIDDENFILE).append(TEXT_STR2)
			.append(COLUMN_THREAD_PRIORITY_CPU_THROTTLE).append(TEXT_STR2)
			.append(COLUMN_BP_DOMAIN_CHECK_ENABLED).append(TEXT_STR2)
			.append(COLUMN_BP_DOMAIN_NAMES).append(TEXT_STR2)
			.append(COLUMN_MAXFILESIZE_INMBBKPBATCH).append(INTEGER_CODE)
			.append(COLUMN_CLIENT_DEDUP).append(TEXT_STR2)
			.append(COLUMN_SQL_BACKUP_ENABLED).append(TEXT_STR1)
			.append(COLUMN_PRESCAN_COMMAND).append(TEXT_STR1)
			.append(COLUMN_PREBACKUP_COMMAND).append(TEXT_STR1)
			.append(COLUMN_POSTBACKUP_COMMAND).append(TEXT_STR1)
			.append(COLUMN_CONTINUE_ONPRESCAN).append(TEXT_STR1)
			.append(COLUMN_CONTINUE_ONPREBKP).append(TEXT_STR1)
			.append(COLUMN_CONTINUE_ONPOSTBKP).append(TEXT_STR1)
			.append(COLUMN_PRESCAN_ENABLED).append(TEXT_STR1)
			.append(COLUMN_PREBACKUP_ENABLED).append(TEXT_STR1)
			.append(COLUMN_POSTBACKUP_ENABLED).append(TEXT_STR1)
			.append(COLUMN_AGENT_PASSWORD).append(TEXT_STR1)
			.append(COLUMN_SWITCH_AGENT_PASSWORD).append(TEXT_STR1)
			.append(COLUMN_ALLOWED_NETWORKS).append(TEXT_STR + " );").toString();
	/*==========================end= Attribute for backup policy from sysconfig message=================================*/

	/*==========================start= Attribute for backup policy license element from sysconfig message=================================*/
	public static final String TABLE_NAME_BACKUP_POLICY_LICENSE = "BKPOLICYLICENSE";
	//column names for back up policy license folder//
	public static final String COLUMN_BP_LICENSE_BACKUP_ENABLED = "backupEnabled";
	public static final String COLUMN_BP_LICENSE_ID = "backupPolicyId";
	public static final String COLUMN_BP_LICENSE_TIMESTAMP = "lastModTimeStamp";
	public static final String COLUMN_BP_LICENSE_RESTORE_ENABLED = "restoreEnabled";
	public static final String COLUMN_BP_LICENSE_SYNC_ENABLED = "syncEnabled";
	/**
	 * Traced, this gives "CREATE TABLE if not exists BKPOLICYLICENSE (backupPolicyId INTEGER NOT
	 * NULL PRIMARY KEY,backupEnabled TEXT,lastModTimeStamp TEXT,restoreEnabled TEXT,syncEnabled
	 * TEXT);".
	 */
	public static final String CREATE_BACKUP_POLICY_LICENSE_ELEMENT_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_BACKUP_POLICY_LICENSE)
			.append(" (").append(COLUMN_BP_LICENSE_ID).append(INTEGER_NOT_NULL_WITH_PRIMARY1)
			.append(COLUMN_BP_LICENSE_BACKUP_ENABLED).append(TEXT_STR2)
			.append(COLUMN_BP_LICENSE_TIMESTAMP).append(TEXT_STR2)
			.append(COLUMN_BP_LICENSE_RESTORE_ENABLED).append(TEXT_STR2)
			.append(COLUMN_BP_LICENSE_SYNC_ENABLED).append(TEXT_STR4).toString();
	/*==========================end= Attribute for backup policy license element from sysconfig message=================================*/

	/*==========================start= Attribute for backup Network Throttling from sysconfig message=================================*/
	public static final String TABLE_NAME_NETWORK_THROTTLING = "NETWORKTHROTTLING";
	//column names for network throttling table//
	public static final String COLUMN_NT_NAME = "NTName";
	/**
	 * Same text as COLUMN_SCHEDULE_START_TIME, but used in a different table. In NETWORKTHROTTLING
	 * it is TEXT while endTime is INTEGER.
	 */
	public static final String COLUMN_NT_START_TIME = "startTime";
	public static final String COLUMN_NT_END_TIME = "endTime";
	public static final String COLUMN_NT_MAX_SPEED = "maxSpeed";
	public static final String COLUMN_NT_UPLOAD_SPEED = "uploadSpeed";
	public static final String COLUMN_NT_DOWNLOAD_SPEED = "downloadSpeed";
	/**
	 * Keyed by NTName. The builder appends the columns in the order startTime, endTime,
	 * uploadSpeed, downloadSpeed, maxSpeed, which differs from the order of the constants, and
	 * closes with TEXT_STR4.
	 */
	public static final String CREATE_NETWORK_THROTTLING_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_NETWORK_THROTTLING)
			.append(" (").append(COLUMN_NT_NAME).append(TEXT_NOT_NULL_PRIMARY_KEY)
			.append(COLUMN_NT_START_TIME).append(TEXT_STR2)
			.append(COLUMN_NT_END_TIME).append(INTEGER_CODE)
			.append(COLUMN_NT_UPLOAD_SPEED).append(INTEGER_CODE)
			.append(COLUMN_NT_DOWNLOAD_SPEED).append(INTEGER_CODE)
			.append(COLUMN_NT_MAX_SPEED).append(TEXT_STR4).toString();
	/*==========================end= Attribute for backup Network Throttling from sysconfig message=================================*/

	/*==========================start= Attribute for Schedules from sysconfig message=================================*/
	public static final String TABLE_NAME_SCHEDULES = "SCHEDULES";
	//column names for schedules table//
	public static final String COLUMN_SCHEDULE_NAME = "scheduleName";
	public static final String COLUMN_SCHEDULE_START_TIME = "startTime";
	public static final String COLUMN_SCHEDULE_DAY_ARRAY = "dayArray";
	public static final String COLUMN_SCHEDULE_BACUP_TYPE = "backupType";
	/**
	 * Same text as COLUMN_NAME_CONTAINER_NAME, so SCHEDULES and CONTAINERS share the column name
	 * containerName.
	 */
	public static final String COLUMN_CONTAINER_NAME = "containerName";
	/**
	 * Keyed by scheduleName; the four other columns are nullable TEXT and the list closes with
	 * TEXT_STR4.
	 */
	public static final String CREATE_SCHEDULES_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_SCHEDULES)
			.append(" (").append(COLUMN_SCHEDULE_NAME).append(TEXT_NOT_NULL_PRIMARY_KEY)
			.append(COLUMN_SCHEDULE_START_TIME).append(TEXT_STR1)
			.append(COLUMN_SCHEDULE_DAY_ARRAY).append(TEXT_STR1)
			.append(COLUMN_SCHEDULE_BACUP_TYPE).append(TEXT_STR1)
			.append(COLUMN_CONTAINER_NAME).append(TEXT_STR4).toString();
	/*==========================end= Attribute for Schedules from sysconfig message=================================*/

	/*==========================start= Attribute for Inclusions from sysconfig message=================================*/

	public static final String TABLE_NAME_INCLUSIONS = "INCLUSIONS";
	//column names for inclusions table//
	public static final String COLUMN_INCLUSION_FILTER_NAME = "filterName";
	public static final String COLUMN_INCLUSION_EXTENSION_NAME = "extensionName";
	public static final String COLUMN_FILTER_TYPE = "filterType";
	/**
	 * filterName is the sole primary key, so each filter name holds one extension, one group and
	 * one filter type. Without an OR REPLACE insert, a second row with the same name fails.
	 */
	public static final String CREATE_INCLUSIONS_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_INCLUSIONS)
			.append(" (").append(COLUMN_INCLUSION_FILTER_NAME).append(TEXT_NOT_NULL_PRIMARY_KEY)
			.append(COLUMN_INCLUSION_EXTENSION_NAME).append(TEXT_STR1)
			.append(COLUMN_BP_GROUP_NAME).append(TEXT_STR1)
			.append(COLUMN_FILTER_TYPE).append(TEXT_STR4).toString();
	/*==========================end= Attribute for Inclusions from sysconfig message=================================*/

	/*==========================start= Restore Activity Status Log table=================================*/
	//Restore History table
	public static final String COLUMN_RESTORE_ACTIVITY_BATCH_ID = "restoreBatchID";
	public static final String COLUMN_RESTORE_ACTIVITY_BATCH_STATUS = "restoreBatchStatus";
	public static final String TABLE_NAME_RESTORE_ACTIVITY_HISTORY = "RestoreActivityHistory";
	public static final String COLUMN_RESTORE_SIZE = "restoreTotalSize";
	public static final String COLUMN_RESTORE_COUNT = "restoreCount";
	public static final String COLUMN_RESTORE_TYPE = "restoreType";
	public static final String COLUMN_RESTORE_STATUS_CODE = "restoreStatusCode";
	/**
	 * destDeviceUUID and restoreDeviceUUID are separate NOT NULL columns in
	 * RestoreActivityHistory.
	 */
	public static final String COLUMN_RESTORE_DESTDEVICEUUID = "destDeviceUUID";
	public static final String COLUMN_RESTORED_DEVICEUUID = "restoreDeviceUUID";
	public static final String COLUMN_RESTORE_PATH = "restorePath";
	public static final String COLUMN_RESTORE_DESTPATH = "restoreDestPath";

	/**
	 * Has no key and no UNIQUE clause, so every insert adds a row. Every column is NOT NULL except
	 * restoreStatusCode (INTEGER) and restoreDestPath, which closes the list through TEXT_STR5.
	 */
	public static final String CREATE_RESTORE_ACTIVITY_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_IF_NOT_EXISTS).append(TABLE_NAME_RESTORE_ACTIVITY_HISTORY)
			.append(" (").append(COLUMN_RESTORE_ACTIVITY_BATCH_ID).append(TEXT_NOT_NULL)
			.append(COLUMN_RESTORE_ACTIVITY_BATCH_STATUS).append(TEXT_NOT_NULL)
			.append(COLUMN_RESTORE_SIZE).append(TEXT_NOT_NULL)
			.append(COLUMN_RESTORE_COUNT).append(TEXT_NOT_NULL)
			.append(COLUMN_RESTORE_STATUS_CODE).append(INTEGER_CODE)
			.append(COLUMN_RESTORE_TYPE).append(TEXT_NOT_NULL)
			.append(COLUMN_RESTORE_DESTDEVICEUUID).append(TEXT_NOT_NULL)
			.append(COLUMN_RESTORED_DEVICEUUID).append(TEXT_NOT_NULL)
			.append(COLUMN_RESTORE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_RESTORE_DESTPATH).append(TEXT_STR5)
			.toString();
	/*==========================end= Restore Status Activity Log table=================================*/

	public static String createImageTable(final String tableName) {
		// The caller's name is appended straight after "ImageTable", so the name "Photos" creates
		// ImageTablePhotos and a null name gives ImageTablenull. The column chain matches
		// UploadTable, keyed and replaced on the pair of filename and filepath, with FILE_PATH in
		// place of COLUMN_FILE_PATH.
		return new StringBuffer().append(CREATE_TABLE_NOT_EXISTS)
				.append("ImageTable").append(tableName)
				.append(" (").append(COLUMN_FILE_NAME).append(NOT_NULL)
				.append(FILE_PATH).append(TEXT_NOT_NULL)
				.append(COLUMN_MINI_CLOUD_ID).append(TEXT_NOT_NULL2)
				.append(COLUMN_FILE_CHECKSUM).append(TEXT_STR2)
				.append(COLUMN_FILE_METADATA).append(TEXT_STR1)
				.append(COLUMN_FILE_MODIFIED_TIMESTAMP).append(TEXT_NOT_NULL1)
				.append(COLUMN_FILE_IS_FOLDER).append(INTEGER_NOT_NULL)
				.append(COLUMN_FILE_IS_EXIST).append(INTEGER_NOT_NULL_WITH_PRIMARY)
				.append(COLUMN_FILE_NAME).append(", ").append(FILE_PATH)
				.append(UNIQUE_KEY).append(COLUMN_FILE_NAME).append(", ").append(FILE_PATH)
				.append(ON_CONFLICT_REPLACE).toString();
	}

// ================Starts Private Privacy Gateway===================//
	public static final String TABLE_NAME_PRIVACY_GATEWAY = "GATEWAYLIST";
	//column names for Privacy Gateway table//
	public static final String COLUMN_PG_NAME = "GatewayName";
	public static final String COLUMN_PG_HIT_TIME = "HitTime";
	public static final String COLUMN_PG_TYPE = "Type";
	public static final String COLUMN_PRODUCT_TYPE = "ProductType";
	/**
	 * GATEWAYLIST has no key, so repeated inserts of one gateway add rows. policyGroupName and
	 * ProductType are NOT NULL, and HitTime is the only INTEGER column.
	 */
	public static final String CREATE_PRIVACY_GATEWAY_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_IF_NOT_EXISTS).append(TABLE_NAME_PRIVACY_GATEWAY)
			.append(" (").append(COLUMN_PG_NAME).append(TEXT_STR2)
			.append(COLUMN_PG_HIT_TIME).append(" INTEGER ,")
			.append(COLUMN_PG_TYPE).append(TEXT_STR2)
			.append(COLUMN_BP_GROUP_NAME).append(TEXT_NOT_NULL)
			.append(COLUMN_PRODUCT_TYPE).append(TEXT_NOT_NULL3).toString();
	// ================Ends Private Privacy Gateway===================
	/*==========================start= Attribute for Backup Crawl Table=================================*/
	public static final String BACKUP_CRAWL_TABLE_NAME = "CRAWLTABLE_";
	//column names for back up crawl table//
	public static final String BACKUP_CRAWL_FILE_NAME = "FileName";
	/**
	 * Same text as COLUMN_FILE_PATH, which the crawl builders read instead.
	 */
	public static final String BACKUP_CRAWL_FILE_PATH = "filepath";
	public static final String BACKUP_CRAWL_FILE_ID = "Id";
	public static final String BACKUP_CRAWL_FILE_IS_FOLDER = "IsFolder";
	/**
	 * The table name is the literal CRAWLTABLE_, ending in an underscore, with nothing appended.
	 * Id is a rowid alias, and FileName, filepath and IsFolder are NOT NULL TEXT columns.
	 */
	public static final String CREATE_BACKUP_FOLDER_CRAWL_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(BACKUP_CRAWL_TABLE_NAME)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(BACKUP_CRAWL_FILE_NAME).append(TEXT_NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(BACKUP_CRAWL_FILE_IS_FOLDER).append(TEXT_NOT_NULL3).toString();
	/*==========================end= Attribute for Backup Crawl Table=================================*/

	/*==========================start= Attribute for BackupPolicy Default Folder Table=================================*/
	public static final String TABLE_NAME_BACKUP_POLICY_DEFAULT_FOLDER = "BP_DEFAULTFOLDERS";
	//column names for back up policy default folder list table//
	public static final String COLUMN_BP_DEFAULT_FOLDER = "DefaultFolders";
	/**
	 * A single nullable TEXT column with no key, so the same folder can be stored more than once.
	 */
	public static final String CREATE_BACKUP_POLICY_DEFAULT_FOLDER_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_BACKUP_POLICY_DEFAULT_FOLDER)
			.append(" (").append(COLUMN_BP_DEFAULT_FOLDER).append(TEXT_STR + " );").toString();
	/*==========================end= Attribute for BackupPolicy Default Folder Table=================================*/
	// ================Starts Statistics Implementation===================//
	public static final String TABLE_NAME_BACKUP_STATISTICS = "BKUP_STAT";
	//column names for Backup Statistics table//
	public static final String COLUMN_BKUP_STAT_FILE_NAME = "filename";
	public static final String COLUMN_BKUP_STAT_FILE_PATH = "filepath";
	public static final String COLUMN_BKUP_STAT_FILE_SIZE = "size";
	public static final String COLUMN_BKUP_STAT_FILE_STATUS = "status";
	public static final String COLUMN_BKUP_STAT_FILE_FAILED_REASON = "failedreason";
	/**
	 * Traced, this gives "CREATE TABLE if not exists BKUP_STAT (id INTEGER NOT NULL PRIMARY
	 * KEY,filename TEXT,filepath TEXT, size TEXT, status TEXT, failedreason TEXT );". There is no
	 * UNIQUE clause, so one file can have several rows.
	 */
	public static final String CREATE_BACKUP_STATISTICS_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_BACKUP_STATISTICS)
			.append(" (").append(COLUMN_NAME_ID).append(INTEGER_NOT_NULL_WITH_PRIMARY1)
			.append(COLUMN_BKUP_STAT_FILE_NAME).append(TEXT_STR2)
			.append(COLUMN_BKUP_STAT_FILE_PATH).append(TEXT_STR1)
			.append(COLUMN_BKUP_STAT_FILE_SIZE).append(TEXT_STR1)
			.append(COLUMN_BKUP_STAT_FILE_STATUS).append(TEXT_STR1)
			.append(COLUMN_BKUP_STAT_FILE_FAILED_REASON).append(TEXT_STR + " );").toString();
	// ================Ends Statisticss Implementation===================
	// ================Start To store the files in Backup Crawl Table===================//
	public static final String TABLE_NAME_BACKUP_STATISTICS_CRAWL = "BKUP_STAT_CRAWL";
	//column names for Backup Statistics crawl table//
	public static final String COLUMN_BACKUP_STATISTICS_CRAWL_FILE_NAME = "filename";
	public static final String COLUMN_BACKUP_STATISTICS_CRAWL_FILE_PATH = "filepath";
	/**
	 * Holds Id as a rowid alias plus filename and filepath as NOT NULL TEXT, with no UNIQUE
	 * clause.
	 */
	public static final String CREATE_BACKUP_STATISTICS_CRAWL_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_BACKUP_STATISTICS_CRAWL)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(COLUMN_BACKUP_STATISTICS_CRAWL_FILE_NAME).append(TEXT_NOT_NULL)
			.append(COLUMN_BACKUP_STATISTICS_CRAWL_FILE_PATH).append(TEXT_NOT_NULL3).toString();
	// ================Ends Start To store the files in Backup Crawl Table===================

	/*==========================Starts Table to store folder names excluded as per policy file=================================*/
	public static final String TABLE_POLICY_EXCLUDED_FOLDERS = "policyExcludedFolders";
	public static final String EXCLUDED_FOLDERE_PATH = "FolderPath";
	/**
	 * Holds an Id rowid alias and a nullable FolderPath, with no uniqueness, so a folder may be
	 * listed more than once.
	 */
	public static final String CREATE_BKP_POLICY_EXCLUDED_FOLDER_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_POLICY_EXCLUDED_FOLDERS)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(EXCLUDED_FOLDERE_PATH).append(TEXT_STR5).toString();
	/*==========================Ends Table to store folder names excluded as per policy file=================================*/

	//ebms Table name
	public static final String TABLE_EBMS = "EBMS";
	public static final String EBMS_NAME = "ebmsname";
	/**
	 * Holds an Id rowid alias plus nullable ebmsname and ProductType columns.
	 */
	public static final String CREATE_EBMS_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_EBMS)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(EBMS_NAME).append(TEXT_STR3)
			.append(COLUMN_PRODUCT_TYPE).append(TEXT_STR5).toString();

	//Backup Image Table and its temp table
	public static final String NEW_BACKUP_IMAGE_TABLE_NAME = "NEWBKITABLE";
	public static final String NEW_BACKUP_IMAGE_TABLE_NAME_TEMP = "NEWBKITABLE_TEMP";
	/**
	 * This statement creates the table named by NEW_BACKUP_IMAGE_TABLE_NAME_TEMP,
	 * NEWBKITABLE_TEMP. Columns are Id, FileName, filepath, size and IsFolder, with no UNIQUE
	 * clause.
	 */
	public static final String CREATE_NEW_BKP_IMAGE_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(NEW_BACKUP_IMAGE_TABLE_NAME_TEMP)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(BACKUP_CRAWL_FILE_NAME).append(TEXT_NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_BKUP_STAT_FILE_SIZE).append(TEXT_STR1)
			.append(BACKUP_CRAWL_FILE_IS_FOLDER).append(TEXT_NOT_NULL3).toString();
	/**
	 * This statement creates the table named by NEW_BACKUP_IMAGE_TABLE_NAME, NEWBKITABLE, with the
	 * same columns as NEWBKITABLE_TEMP.
	 */
	public static final String CREATE_NEW_BKP_IMAGE_TABLE_TEMP_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(NEW_BACKUP_IMAGE_TABLE_NAME)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(BACKUP_CRAWL_FILE_NAME).append(TEXT_NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_BKUP_STAT_FILE_SIZE).append(TEXT_STR1)
			.append(BACKUP_CRAWL_FILE_IS_FOLDER).append(TEXT_NOT_NULL3).toString();

	public static final String TABLE_NAME_NEW_BACKUP_CRAWL = "NewBkupCrawl";
	public static final String TABLE_NAME_NEW_BACKUP_CRAWL_TEMP = "NewBkupCrawl_Temp";
	/**
	 * The same shape as ON_CONFLICT_REPLACE but with IGNORE. Under SQLite, an insert that collides
	 * is dropped and the existing row stays.
	 */
	public static final String ON_CONFLICT_IGNORE = ") ON CONFLICT IGNORE);";
	/**
	 * This statement creates the table named by TABLE_NAME_NEW_BACKUP_CRAWL_TEMP,
	 * NewBkupCrawl_Temp. Rows are replaced on the pair of filename and filepath, and Id is a rowid
	 * alias.
	 */
	public static final String CREATE_NEW_BACKUP_CRAWL_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_NEW_BACKUP_CRAWL_TEMP)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(COLUMN_FILE_NAME).append(NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_NAME_BACKUP_FILE_STATUS).append(TEXT_STR2)
			.append(COLUMN_CURRENT_GATEWAYIP).append(TEXT_STR2)
			.append(COLUMN_FILE_CHECKSUM).append(TEXT_STR2)
			.append(COLUMN_BKUP_STAT_FILE_SIZE).append(TEXT_STR2)
			.append(COLUMN_FILE_MODIFIED_TIMESTAMP).append(TEXT_NOT_NULL1)
			.append(COLUMN_FILE_IS_FOLDER).append(INTEGER_NOT_NULL)
			.append(UNIQUE_KEY1).append(COLUMN_FILE_NAME).append(", ")
			.append(COLUMN_FILE_PATH).append(ON_CONFLICT_REPLACE).toString();

	/**
	 * This statement creates the table named by TABLE_NAME_NEW_BACKUP_CRAWL, NewBkupCrawl, with
	 * the same columns and replace rule as NewBkupCrawl_Temp.
	 */
	public static final String CREATE_NEW_BACKUP_CRAWL_TABLE_TEMP_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_NEW_BACKUP_CRAWL)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(COLUMN_FILE_NAME).append(NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_NAME_BACKUP_FILE_STATUS).append(TEXT_STR2)
			.append(COLUMN_CURRENT_GATEWAYIP).append(TEXT_STR2)
			.append(COLUMN_FILE_CHECKSUM).append(TEXT_STR2)
			.append(COLUMN_BKUP_STAT_FILE_SIZE).append(TEXT_STR2)
			.append(COLUMN_FILE_MODIFIED_TIMESTAMP).append(TEXT_NOT_NULL1)
			.append(COLUMN_FILE_IS_FOLDER).append(INTEGER_NOT_NULL)
			.append(UNIQUE_KEY1).append(COLUMN_FILE_NAME).append(", ")
			.append(COLUMN_FILE_PATH).append(ON_CONFLICT_REPLACE).toString();

	//Old and the new Prev Backup Tables to compare with.
	public static final String PREV_TO_OLD_CRAWL_TABLE = "NewPrevBkupToOldBkup";
	public static final String OLD_TO_PREV_CRAWL_TABLE = "OldBkupToNewPrevBkup";
	public static final String TABLE_NAME_OLD_BACKUP_CRAWL = "OldBkupCrawl";
	/**
	 * Builds OldBkupCrawl with the NewBkupCrawl columns and the same REPLACE on filename and
	 * filepath. The two names above it are table names with no statements built here.
	 */
	public static final String CREATE_OLD_PREV_BACKUP_CRAWL_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_OLD_BACKUP_CRAWL)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(COLUMN_FILE_NAME).append(NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_NAME_BACKUP_FILE_STATUS).append(TEXT_STR2)
			.append(COLUMN_CURRENT_GATEWAYIP).append(TEXT_STR2)
			.append(COLUMN_FILE_CHECKSUM).append(TEXT_STR2)
			.append(COLUMN_BKUP_STAT_FILE_SIZE).append(TEXT_STR2)
			.append(COLUMN_FILE_MODIFIED_TIMESTAMP).append(TEXT_NOT_NULL1)
			.append(COLUMN_FILE_IS_FOLDER).append(INTEGER_NOT_NULL)
			.append(UNIQUE_KEY1).append(COLUMN_FILE_NAME).append(", ")
			.append(COLUMN_FILE_PATH).append(ON_CONFLICT_REPLACE).toString();

	//Prev and the new Prev Backup Tables to compare with.
	public static final String NEW_TO_PREV_BACKUP_IMAGE_TABLE = "NewBackupToNewPrevBackupImageTable";
	public static final String PREV_TO_NEW_BACKUP_IMAGE_TABLE = "NewPrevBackupToNewBackupImageTable";
	public static final String NEW_PREV_BACKUP_IMAGE_TABLE_NAME = "NEWPREV_BKITABLE";
	/**
	 * NEWPREV_BKITABLE has the NEWBKITABLE column set, so rows can be compared column for column
	 * with it.
	 */
	public static final String CREATE_NEW_PREV_BKP_IMAGE_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(NEW_PREV_BACKUP_IMAGE_TABLE_NAME)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(BACKUP_CRAWL_FILE_NAME).append(TEXT_NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_BKUP_STAT_FILE_SIZE).append(TEXT_STR1)
			.append(BACKUP_CRAWL_FILE_IS_FOLDER).append(TEXT_NOT_NULL3).toString();

	//Old and New Prev Backup Tables to compare with.
	public static final String OLD_TO_PREV_BKUP_IMAGE_TABLE = "OldPrevBKITtoNewPrevBKIT";
	public static final String PREV_TO_OLD_BKUP_IMAGE_TABLE = "NewPrevBKITtoOldPrevBKIT";
	public static final String OLD_PREV_BACKUP_IMAGE_TABLE_NAME = "OldPrevBKIT";
	/**
	 * OldPrevBKIT has the NEWBKITABLE column set, without a UNIQUE clause.
	 */
	public static final String CREATE_OLD_PREV_BKP_IMAGE_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(OLD_PREV_BACKUP_IMAGE_TABLE_NAME)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(BACKUP_CRAWL_FILE_NAME).append(TEXT_NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_BKUP_STAT_FILE_SIZE).append(TEXT_STR1)
			.append(BACKUP_CRAWL_FILE_IS_FOLDER).append(TEXT_NOT_NULL3).toString();

	public static final String NEW_TO_PREV_BKP_CRAWL_TABLE = "NewBkupCrawlToPrevNewBackupCrawl";
	public static final String PREV_TO_NEW_BKP_CRAWL_TABLE = "PrevNewBackupCrawlToNewBkupCrawl";
	public static final String TABLE_NAME_PREV_NEW_BACKUP_CRAWL = "NewPrev_BkupCrawl";
	/**
	 * NewPrev_BkupCrawl uses the NewBkupCrawl columns and the same replace rule on the pair of
	 * filename and filepath.
	 */
	public static final String CREATE_NEW_PREV_BACKUP_CRAWL_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_PREV_NEW_BACKUP_CRAWL)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(COLUMN_FILE_NAME).append(NOT_NULL)
			.append(COLUMN_FILE_PATH).append(TEXT_NOT_NULL)
			.append(COLUMN_NAME_BACKUP_FILE_STATUS).append(TEXT_STR2)
			.append(COLUMN_CURRENT_GATEWAYIP).append(TEXT_STR2)
			.append(COLUMN_FILE_CHECKSUM).append(TEXT_STR2)
			.append(COLUMN_BKUP_STAT_FILE_SIZE).append(TEXT_STR2)
			.append(COLUMN_FILE_MODIFIED_TIMESTAMP).append(TEXT_NOT_NULL1)
			.append(COLUMN_FILE_IS_FOLDER).append(INTEGER_NOT_NULL)
			.append(UNIQUE_KEY1).append(COLUMN_FILE_NAME).append(", ")
			.append(COLUMN_FILE_PATH).append(ON_CONFLICT_REPLACE).toString();

	// ================Starts Dedup Table ===================//
	public static final String TABLE_NAME_DEDUP = "Dedup_Table";
	public static final String COLUMN_NAME_BACKUPID = "backupId";
	/**
	 * Has no UNIQUE clause, so the same checksum can be stored under several backupId values, or
	 * stored twice under one.
	 */
	public static final String CREATE_DEDUP_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_DEDUP)
			.append(" (").append(BACKUP_CRAWL_FILE_ID).append(INTEGER_WITH_PRIMARY_KEY)
			.append(COLUMN_FILE_CHECKSUM).append(TEXT_NOT_NULL)
			.append(COLUMN_NAME_BACKUPID).append(TEXT_NOT_NULL3).toString();

	public static final String TABLE_FOLDER_RESTORE = "FolderRestore";
	/**
	 * The create statement below builds exactly this name. getBackupChunkTable instead appends a
	 * caller's name to the same prefix, for example BKPCHUNKDocs.
	 */
	public static final String TABLE_NAME_BKP_CHUNK_TABLE = "BKPCHUNK";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_RESTORE_FILE_PATH = "filepath";
	public static final String COLUMN_SELECTED_DEVICE_PATH = "selectedDevicepath";
	public static final String COLUMN_RESTORE_DEST_PATH = "restoreDestPath";
	public static final String ON_CONFLICT_REPLACE1 = "ON CONFLICT REPLACE,";
	/**
	 * Traced, this gives "CREATE TABLE if not exists BKPCHUNK (checksum NOT NULL PRIMARY KEY,
	 * UNIQUE (checksum) ON CONFLICT REPLACE);". This is one typeless column holding one row per
	 * checksum.
	 */
	public static final String CREATE_BKP_CHUNK_TABLE_SQLQUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_BKP_CHUNK_TABLE)
			.append(" (").append(COLUMN_FILE_CHECKSUM).append(" NOT NULL PRIMARY KEY, UNIQUE (")
			.append(COLUMN_FILE_CHECKSUM)
			.append(ON_CONFLICT_REPLACE).toString();

	//tableName for storing the callout script names and its type
	public static final String TABLE_NAME_CALLOUT_SCRIPT = "SCRIPTS";
	public static final String COLUMN_NAME_SCRIPT_NAME = "scriptname";
	public static final String COLUMN_NAME_SCRIPT_TYPE = "type";
	public static final String COLUMN_NAME_SCRIPT_ARGUMENTS = "arguments";
	public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
	/**
	 * Rows are unique by the pair of scriptname and type, and a repeat replaces the older row.
	 * Under SQLite, CHAR(50) gets TEXT affinity and does not limit the length of arguments.
	 */
	public static final String CREATE_CALLOUT_SCRIPT_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_CALLOUT_SCRIPT)
			.append(" (").append(COLUMN_NAME_SCRIPT_NAME).append(TEXT_NOT_NULL + "" + "")
			.append(COLUMN_NAME_SCRIPT_TYPE).append(TEXT_NOT_NULL + "" + "")
			.append(COLUMN_NAME_SCRIPT_ARGUMENTS).append(" CHAR(50) ,")
			.append(COLUMN_NAME_TIMESTAMP).append(" TEXT NOT NULL ,")
			.append(UNIQUE_KEY2).append(COLUMN_NAME_SCRIPT_NAME).append(" , ")
			.append(COLUMN_NAME_SCRIPT_TYPE)
			.append(ON_CONFLICT_REPLACE).toString();

	//tableName for storing the default schedules
	public static final String TABLE_NAME_FULL_BACKUP_SCHEDULES = "SCRIPTSCHEDULE";
	public static final String COLUMN_NAME_SCHEDULES = "schedules";
	/**
	 * id is INTEGER NOT NULL but not a primary key. The UNIQUE(id) ON CONFLICT REPLACE clause
	 * still keeps one schedules row per id.
	 */
	public static final String CREATE_FULL_BACKUP_SCHEDULES_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_FULL_BACKUP_SCHEDULES)
			.append(" (").append(COLUMN_NAME_ID).append(INTEGER_NOT_NULL)
			.append(COLUMN_NAME_SCHEDULES).append(TEXT_NOT_NULL + " ")
			.append(UNIQUE_KEY2).append(COLUMN_NAME_ID).append(") ON CONFLICT REPLACE ")
			.append(");").toString();

	//Container table
	public static final String TABLE_NAME_CONTAINER = "CONTAINERS";
	public static final String COLUMN_NAME_CONTAINER_LOCATION= "containerLocation";
	public static final String COLUMN_NAME_CONTAINER_NAME= "containerName";
	public static final String COLUMN_NAME_CONTAINER_TYPE= "containerType";
	public static final String COLUMN_NAME_GROUP_NAME= "groupName";
	public static final String COLUMN_NAME_CONTAINNER_PASSWORD= "containerPassword";
	public static final String COLUMN_NAME_CONTAINER_PORT= "containerPort";
	public static final String COLUMN_NAME_CONTAINER_USER_NAME= "userName";
	/**
	 * Only containerName is unique, with REPLACE. A container of the same name saved for a second
	 * policy group replaces the first row. The other NOT NULL columns are policyGroupName,
	 * containerLocation and containerType.
	 */
	public static final String CREATE_CONTAINER_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_CONTAINER)
			.append(" (").append(COLUMN_BP_GROUP_NAME).append(TEXT_NOT_NULL2)
			.append(COLUMN_NAME_CONTAINER_LOCATION).append(TEXT_NOT_NULL2)
			.append(COLUMN_NAME_CONTAINER_NAME).append(TEXT_NOT_NULL2)
			.append(COLUMN_NAME_CONTAINER_TYPE).append(TEXT_NOT_NULL2)
			.append(COLUMN_NAME_GROUP_NAME).append(TEXT_STR+" , ")
			.append(COLUMN_NAME_CONTAINNER_PASSWORD).append(TEXT_STR+" , ")
			.append(COLUMN_NAME_CONTAINER_PORT).append(TEXT_STR+" ,")
			.append(COLUMN_NAME_CONTAINER_USER_NAME).append(TEXT_STR+" , ")
			.append(COLUMN_NAME_TIMESTAMP).append(TEXT_STR+" ,")
			.append(UNIQUE_KEY2).append(COLUMN_NAME_CONTAINER_NAME).append(") ON CONFLICT REPLACE ")
			.append(");").toString();



	/*=========================Misc one space constants START==========================*/
	public static final String ORDERBY = " ORDER BY ";
	/*=========================Misc one space constants END==========================*/

	//SQL statement fragments
	public static final String WHERE = " where ";
	/**
	 * The padding spaces let these pieces be joined without separators. For example, ALTERTABLE
	 * plus "BKFT", plus ADD_COLUMN, plus "x", plus TEXT gives "ALTER table BKFT ADD COLUMN x
	 * TEXT;".
	 */
	public static final String ALTERTABLE = "ALTER table ";
	public static final String INSERT_INTO = "insert into ";
	/**
	 * Unlike the type suffixes used inside CREATE statements, TEXT and INTEGER end in a semicolon,
	 * so each ends a complete ALTER statement.
	 */
	public static final String TEXT = " TEXT;";
	public static final String INTEGER = " INTEGER;";
	public static final String ADD_COLUMN = " ADD COLUMN ";
	public static final String UPDATE = "Update " ;
	public static final String SET = " set ";
	/**
	 * Starts with a space as well as ending in one, so it can follow other text without a
	 * separator; the leading space has no effect at the start of a statement.
	 */
	public static final String SELECT_ALL_FROM = " select * from ";
	public static final String DELETE_FROM = "delete from " ;
	public static final String AND = " AND ";
	/**
	 * SQLite's INSERT OR REPLACE, which replaces a row colliding on any key, including tables like
	 * BACKUP_POLICY whose primary key has no conflict clause.
	 */
	public static final String INSERT_OR_REPLACE_INTO = "insert or replace into ";
//============================Sync related statements Start============================//
	//Table names
	public static final String TABLE_NAME_SYNC_POLICY = "SYNC_POLICY";
	public static final String COLUMN_SYNC_COMPLEX_PASSWORD_ENABLED = "complexpassword";
	public static final String COLUMN_SHARE_EXPIRY_PERIOD = "expiryperiod";
	public static final String COLUMN_SYNC_HIGH_SECURE = "highsecure";
	public static final String COLUMN_SHARE_ENABLED = "shareenabled";
	public static final String COLUMN_SYNC_AUTOMATICALY = "automaticsync";
	public static final String COLUMN_SYNC_INTERVAL = "syncinterval";

	/**
	 * Keyed by policyGroupName. It reuses the BACKUP_POLICY column constants, so shared settings
	 * such as maxVersions and chunkSize have the same names and types in both tables, and it adds
	 * automaticsync (TEXT) and syncinterval (INTEGER).
	 */
	public static final String CREATE_SYNC_POLICY_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_SYNC_POLICY)
			.append(" (").append(COLUMN_BP_GROUP_NAME).append(TEXT_NOT_NULL_PRIMARY_KEY)
			.append(COLUMN_MAX_VERSIONS).append(TEXT_STR2)
			.append(COLUMN_MAX_FILE_SIZE).append(TEXT_STR2)
			.append(COLUMN_PFT_ENABLED).append(TEXT_STR2)
			.append(COLUMN_PFT_SIZE).append(INTEGER_CODE)
			.append(COLUMN_CPU_UTIL).append(INTEGER_CODE)
			.append(COLUMN_POLICY_REFRESH_INTERVAL).append(INTEGER_CODE)
			.append(COLUMN_LASTMODIFIEDTIME).append(TEXT_STR2)
			.append(COLUMN_FILE_CHUNK_SIZE).append(INTEGER_CODE)
			.append(COLUMN_BACKUP_COMPRESSION_ENABLED).append(TEXT_STR2)
			.append(COLUMN_MEMORY_UTIL).append(INTEGER_CODE)
			.append(COLUMN_SYNC_AUTOMATICALY).append(TEXT_STR2)
			.append(COLUMN_SYNC_INTERVAL).append(INTEGER_CODE)
			.append(COLUMN_NETWORK_THROTTLE_SPEED).append(TEXT_STR+ " );").toString();

	public static final String TABLE_NAME_SHARE = "SHARE";
	/**
	 * One row per policyGroupName; complexpassword, expiryperiod, highsecure and shareenabled are
	 * nullable TEXT.
	 */
	public static final String CREATE_SHARE_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_SHARE)
			.append(" (").append(COLUMN_BP_GROUP_NAME).append(TEXT_NOT_NULL_PRIMARY_KEY)
			.append(COLUMN_SYNC_COMPLEX_PASSWORD_ENABLED).append(TEXT_STR2)
			.append(COLUMN_SHARE_EXPIRY_PERIOD).append(TEXT_STR2)
			.append(COLUMN_SYNC_HIGH_SECURE).append(TEXT_STR2)
			.append(COLUMN_SHARE_ENABLED).append(TEXT_STR+ " );").toString();
	//============================Sync related statements End============================//

	public static final String COLUMN_FULL_BACKUP_START_DATE = "fullbackupstartdate";
	public static final String TABLE_NAME_FULL_BACKUP_INFO = "FULLBACKUPINFO";
	public static final String COLUMN_IS_FULL_BACKUP ="isfullBackup";
	/**
	 * One row per policyGroupName, holding fullbackupstartdate and isfullBackup as nullable TEXT.
	 */
	public static final String CREATE_FULL_BACKUP_INFO_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_FULL_BACKUP_INFO)
			.append(" (").append(COLUMN_BP_GROUP_NAME).append(TEXT_NOT_NULL_PRIMARY_KEY)
			.append(COLUMN_FULL_BACKUP_START_DATE).append(TEXT_STR2)
			.append(COLUMN_IS_FULL_BACKUP).append(TEXT_STR+ " );").toString();

	/* Snapshot crawl table */
	public static final String TABLE_NAME_SNAPSHOT_CRAWL_TABLE = "SNAPSHOTCRAWLTABLE";
	/**
	 * One row per batchID. Its batchStatus, timestamp and filepath columns are all NOT NULL TEXT.
	 */
	public static final String CREATE_SNAPSHOT_FOLDER_CRAWL_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_SNAPSHOT_CRAWL_TABLE)
			.append(" (").append(COLUMN_BACKUP_ACTIVITY_BATCH_ID).append(" TEXT NOT NULL PRIMARY KEY,")
			.append(COLUMN_BACKUP_ACTIVITY_BATCH_STATUS).append(TEXT_NOT_NULL + "" + "")
			.append(COLUMN_TIMESTAMP).append(TEXT_NOT_NULL + "" + "")
			.append(FILE_PATH).append(TEXT_NOT_NULL3).toString();

	// Folders that are exceptions to the policy exclusions
	public static final String TABLE_POLICY_EXCEPTIONS_TO_EXCLUSIONS = "exceptionsToExclusions";
	/**
	 * The same columns and UNIQUE pair as BKFT but with no conflict clause. Under SQLite's
	 * default, a duplicate of folder path and group is rejected unless the insert itself asks for
	 * replacement.
	 */
	public static final String CREATE_BKP_POLICY_EXCEPTIONS_TO_EXCLUSION_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_POLICY_EXCEPTIONS_TO_EXCLUSIONS)
			.append(" (").append(COLUMN_NAME_ID).append(INTEGER_NOT_NULL_WITH_PRIMARY1)
			.append(COLUMN_NAME_COMPLETE_FOLDER_PATH).append(TEXT_NOT_NULL2)
			.append(COLUMN_LAST_BACKEDUP).append(" INTEGER NOT NULL DEFAULT 0, ")
			.append(COLUMN_CREATED_BY).append(TEXT_STR2)
			.append(COLUMN_BP_GROUP_NAME).append(TEXT_STR1)
			.append(UNIQUE_KEY1).append(COLUMN_NAME_COMPLETE_FOLDER_PATH).append(" , ")
			.append(COLUMN_BP_GROUP_NAME).append("));").toString();

	// SQL backup folders of the policy; same columns as exceptionsToExclusions
	public static final String TABLE_POLICY_SQL_BACKUP_FOLDERS = "SQLBackupFolders";
	/**
	 * Built from exactly the same chain as the exceptions table, under the name SQLBackupFolders.
	 */
	public static final String CREATE_SQL_BACKUP_FOLDERS_TABLE_QUERY = new StringBuffer()
			.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_POLICY_SQL_BACKUP_FOLDERS)
			.append(" (").append(COLUMN_NAME_ID).append(INTEGER_NOT_NULL_WITH_PRIMARY1)
			.append(COLUMN_NAME_COMPLETE_FOLDER_PATH).append(TEXT_NOT_NULL2)
			.append(COLUMN_LAST_BACKEDUP).append(" INTEGER NOT NULL DEFAULT 0, ")
			.append(COLUMN_CREATED_BY).append(TEXT_STR2)
			.append(COLUMN_BP_GROUP_NAME).append(TEXT_STR1)
			.append(UNIQUE_KEY1).append(COLUMN_NAME_COMPLETE_FOLDER_PATH).append(" , ")
			.append(COLUMN_BP_GROUP_NAME).append("));").toString();

	/**
	 * Same text as the prefix that getTempBackupChunkTable writes as a literal; the two must stay
	 * equal for names built either way to match.
	 */
	public static final String TABLE_NAME_BKP_TEMP_CHUNK_TABLE = "BKPTEMPCHUNK_";

	public static String getTempBackupChunkTable(final String tableName) {
		// Joins the prefix and the name with plain concatenation, so "Docs" gives
		// BKPTEMPCHUNK_Docs and null gives BKPTEMPCHUNK_null.
		return "BKPTEMPCHUNK_" + tableName;
	}

	public static String createBackupTempChunkTable(final String tableName) {
		// Calls getTempBackupChunkTable for the name, so the created table always matches the name
		// other code gets from that method. The body is the BKPCHUNK shape: one typeless checksum
		// column, replaced on collision.
		return new StringBuffer()
				.append(CREATE_TABLE_NOT_EXISTS).append(getTempBackupChunkTable
				(tableName))
				.append(" (").append(COLUMN_FILE_CHECKSUM).append(" NOT NULL PRIMARY KEY, UNIQUE (")
				.append(COLUMN_FILE_CHECKSUM)
				.append(ON_CONFLICT_REPLACE).toString();
	}

	public static String getBackupChunkTable(final String tableName) {
		// There is no underscore after the prefix, unlike the temp variant, so "Docs" gives
		// BKPCHUNKDocs.
		return "BKPCHUNK" + tableName;
	}

	public static String createBackupChunkTable(final String tableName) {
		// Same columns as the fixed BKPCHUNK statement, under the name returned by
		// getBackupChunkTable for the same argument.
		return new StringBuffer()
				.append(CREATE_TABLE_NOT_EXISTS).append(getBackupChunkTable(tableName))
				.append(" (").append(COLUMN_FILE_CHECKSUM).append(" NOT NULL PRIMARY KEY, UNIQUE (")
				.append(COLUMN_FILE_CHECKSUM)
				.append(ON_CONFLICT_REPLACE).toString();
	}

	public static final String TABLE_NAME_RESTORE_TABLE = "Restore";

	public static final String createRestoreTable() {
		// Traced, this gives "CREATE TABLE if not exists Restore(filepath TEXT NOT NULL PRIMARY
		// KEY, selectedDevicepath Text NOT NULL,restoreDestPath Text,status TEXT NOT NULL,UNIQUE
		// (filepath ) ON CONFLICT REPLACE )". A new row for an existing filepath replaces the old
		// one.
		return new StringBuffer()
				.append(CREATE_TABLE_NOT_EXISTS).append(TABLE_NAME_RESTORE_TABLE)
				.append("(").append(COLUMN_RESTORE_FILE_PATH)
				.append(TEXT_NOT_NULL_PRIMARY_KEY + " ").append(COLUMN_SELECTED_DEVICE_PATH)
				.append(" Text NOT NULL,").append(COLUMN_RESTORE_DEST_PATH)
				.append(" Text,").append(COLUMN_STATUS).append(TEXT_NOT_NULL + "UNIQUE (")
				.append(COLUMN_RESTORE_FILE_PATH)
				.append(ON_CONFLICT_REPLACE_STR).toString();
	}

	/**
	 * The FolderSync statement repeated for the FolderRestore table, with one row per folderpath
	 * and a repeat replacing the earlier row.
	 */
	public static final String CREATE_RESTORE_FOLDER_TABLE_SQL = new StringBuffer()
			.append(CREATE_TABLE_IF_NOT_EXISTS).append(TABLE_FOLDER_RESTORE)
			.append(" (").append(COLUMN_FOLDER_PATH)
			.append(TEXT_NOT_NULL_PRIMARY_KEY + " ").append(COLUMN_FOLDER_SELECTED)
			.append(TEXT_NOT_NULL+ "UNIQUE (")
			.append(COLUMN_FOLDER_PATH).append(" ) ON CONFLICT REPLACE )").toString();


}
