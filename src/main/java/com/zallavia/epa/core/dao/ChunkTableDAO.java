/*
 * Contract for tables that track the chunks of files being backed up, addressed by table name and
 * file name. Chunks can be inserted one at a time or as a list, checked for existence and cleared.
 * A CRC32 value per file can also be stored and read back. The read returns it as a String, while
 * the update takes a long plus a flag.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.ChunkFileTO;

import java.io.File;
import java.util.List;

public interface ChunkTableDAO {

	public boolean createBackupChunkTable(String tablename);

	public boolean createTempBackupChunkTable(String fileToBackup);

	public boolean clearBackupChunkTable(List<ChunkFileTO> chunklist);

	public boolean insertFileNameIntoTable(File file);

	public boolean isChunkExists(String tablename, String filename,String chunkname);

	public boolean insertChunkFileTO(String tableName, String filename, ChunkFileTO chunk);

	public int getCountOfTable();

	public boolean insertListOfChunksIntoTable(String tableName, String filename,List<ChunkFileTO> completeChunkList);

	public boolean clearEntireBackupChunkTable(String filename, String fileToBackup);

	public boolean alterTable();
	
	public boolean renameTable(String oldTableName, long newTableTimeStamp);

	public String getCrc32Value(String fileToBackup);

	public boolean updateCRC32Value(long crc32value, String fileToBackup, boolean flag);

	public boolean isTableExists(String tableName, String filename);
}
