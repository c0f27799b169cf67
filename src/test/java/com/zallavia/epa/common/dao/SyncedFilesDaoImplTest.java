package com.zallavia.epa.common.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The sync root's parent-folder row in the SyncedFiles table. */
class SyncedFilesDaoImplTest {

	@TempDir
	Path dir;

	@Test
	void parentFolderRowIsDeletedAfterItWasInserted() throws Exception {
		String db = dir.resolve("synced.db").toString();
		SyncedFilesDaoImpl dao = new SyncedFilesDaoImpl(db);
		assertTrue(dao.createSyncedFilesDB());
		dao.insertParentFolder();
		assertEquals(1, rows(db));
		assertTrue(dao.deleteParentFolder());
		assertEquals(0, rows(db));
	}

	private static int rows(String db) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db);
				ResultSet rs = c.createStatement().executeQuery("select count(*) from SyncedFiles")) {
			return rs.getInt(1);
		}
	}
}
