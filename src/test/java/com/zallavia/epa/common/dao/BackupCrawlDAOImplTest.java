package com.zallavia.epa.common.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zallavia.epa.core.to.BackupActivityTO;
import com.zallavia.epa.core.to.BackupFolderTO;

/** The folders of a snapshot batch, stored and read back by batch id as a restart does. */
class BackupCrawlDAOImplTest {

	@TempDir
	Path dir;

	@Test
	void snapshotFoldersComeBackAsStored() {
		BackupCrawlDAOImpl dao = new BackupCrawlDAOImpl(dir.resolve("backup.db").toString());
		dao.createSnapshotCrawlTable();
		assertTrue(dao.insertListOfSnapshotFileNamesIntoSnapshotCrawlTable(
				folders("/home/u/Smith, John", "/home/u/Docs"), batch("B1")));
		assertTrue(dao.insertListOfSnapshotFileNamesIntoSnapshotCrawlTable(folders(), batch("B2")));

		assertEquals(List.of("/home/u/Smith, John", "/home/u/Docs"), paths(dao.getSnapshotCrawlBackUpFiles("B1")));
		assertEquals(List.of(), paths(dao.getSnapshotCrawlBackUpFiles("B2")));
	}

	private static List<BackupFolderTO> folders(String... paths) {
		List<BackupFolderTO> out = new ArrayList<>();
		for (String p : paths) {
			BackupFolderTO to = new BackupFolderTO();
			to.setFolderPath(p);
			out.add(to);
		}
		return out;
	}

	private static List<String> paths(List<BackupFolderTO> folders) {
		List<String> out = new ArrayList<>();
		for (BackupFolderTO to : folders) {
			out.add(to.getFolderPath());
		}
		return out;
	}

	private static BackupActivityTO batch(String id) {
		BackupActivityTO to = new BackupActivityTO();
		to.setBatchId(id);
		to.setBatchStatus("RUNNING");
		to.setBackupActivityTimeStamp("1700000000000");
		return to;
	}
}
