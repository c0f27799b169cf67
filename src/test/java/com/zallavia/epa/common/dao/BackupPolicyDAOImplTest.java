package com.zallavia.epa.common.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zallavia.epa.core.to.BackupPolicyTO;

/** The stored backup policies, read back as the backup and the policy refresh read them. */
class BackupPolicyDAOImplTest {

	@TempDir
	Path dir;

	@Test
	void policySavedBeforeTheThreadPriorityColumnIsStillRead() throws Exception {
		String db = dir.resolve("backup.db").toString();
		BackupPolicyDAOImpl dao = new BackupPolicyDAOImpl(db);
		dao.createBackupPolicyTable();
		dao.alterTable();
		dao.insertBackupPolicyDetailsToTable(policy("P1"));
		dao.insertBackupPolicyDetailsToTable(policy("P2"));
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db)) {
			conn.createStatement().executeUpdate("update BACKUP_POLICY set threadPriorityCputhrottle = NULL");
		}

		List<BackupPolicyTO> read = dao.getBackupPolicyDetails();
		assertEquals(2, read.size());
		assertEquals("P1", read.get(0).getPolicyGroupName());
		assertEquals(Thread.NORM_PRIORITY, read.get(0).getThreadPriorityForcpuThrottle());
	}

	private static BackupPolicyTO policy(String name) {
		BackupPolicyTO to = new BackupPolicyTO();
		to.setPolicyGroupName(name);
		to.setThreadPriorityForcpuThrottle(7);
		return to;
	}
}
