/*
 * Declares storage operations for backup chunk records in tables whose names the caller supplies,
 * so the same chunk and temporary chunk table names must be used for creation, insertion and
 * clearing.
 */
package com.zallavia.epa.core.dao;

import com.zallavia.epa.core.to.ChunkFileTO;

import java.io.File;
import java.util.List;

public interface ChunkTableDAO {

	public boolean createBackupChunkTable(String chunkTableName);

	public boolean createTempBackupChunkTable(String chunkTableName);
	
	public boolean clearBackupChunkTable(List<ChunkFileTO> removableDirBackups);

	public boolean insertFileNameIntoTable(File f);
	
	public boolean isChunkExists(String volumePath,String uniqueName,String crc32Value);

	public boolean insertChunkFileTO(String chunkTableName, String tempChunkTableName,
			ChunkFileTO chunkFileTO);

	public int getCountOfTable();

	public boolean insertListOfChunksIntoTable(String chunkTableName, String tempChunkTableName,
			List<ChunkFileTO> chunks);

	public boolean clearEntireBackupChunkTable(String chunkTableName,String tempChunkTableName);

	public boolean alterTable();

	public boolean renameTable(String tablePrefix, long dateInMilliSec);

	/**
	 * Returns the CRC32 as a String, while updateCRC32Value takes it as a long, so callers convert
	 * between the two forms.
	 */
	public String getCrc32Value(String fileNameKey);

	/**
	 * Unlike the insert methods, no table name is passed here.
	 */
	public boolean updateCRC32Value(long crc32Value, String fileNameKey, boolean isChunkTable);

}
