package com.zallavia.epa.testsupport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import com.zallavia.epa.common.dao.BackUpFolderDAOImpl;
import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.dao.SyncPolicyDAOImpl;
import com.zallavia.epa.common.service.settings.PolicyManagementServerHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.adapter.pcb.SyncAdapter;
import com.zallavia.epa.core.element.GroupPolicyElement;
import com.zallavia.epa.core.element.GroupPolicyElementList;
import com.zallavia.epa.core.element.SyncPolicyElement;
import com.zallavia.epa.core.service.registration.CloudRegistrationUtility;
import com.zallavia.epa.core.to.BackupPolicyTO;
import com.zallavia.epa.core.to.DeviceRegTo;
import com.zallavia.epa.core.to.FileTO;
import com.zallavia.epa.core.to.SyncPolicyTo;
import com.zallavia.epa.helper.utils.MD5Generator;
import com.zallavia.epa.service.settings.MacSettingsHelper;
import com.zallavia.epa.view.BluSyncLauncher;
import com.zallavia.epa.view.ProgressBarPaneView;

import stubserver.CloudStub;

/**
 * Test environment shared by the job tests: the stub cloud server on 127.0.0.1:443 (with the
 * certificate that {@code bin/blusync --install-only} put into the installed keystore), a fresh
 * user data folder, the device registered through the program's own registration path, and,
 * behind the licence check, the licensed state and the policies the registration answer carried.
 * Surefire runs every test class in its own JVM with {@code user.home} under target/.
 */
public final class TestCloud {

	public static final String USER = "alice";
	public static final String PASSWORD = "alice-pass1";
	public static final String CLOUD = "localhost";

	private static CloudStub stub;
	private static Path stubData;

	private TestCloud() {
	}

	/** Empties the user data folder; call before any class of the program is loaded. */
	public static void freshHome() throws IOException {
		Path home = Paths.get(System.getProperty("user.home"));
		deleteTree(home);
		Files.createDirectories(home);
	}

	/** Starts the stub server once per JVM, on port 443, with an empty data folder. */
	public static synchronized CloudStub stub() throws Exception {
		return stub(Paths.get("stubs/server/data"));
	}

	/** As {@link #stub()}, with the stub's config folder (users, policy) given. */
	public static synchronized CloudStub stub(Path config) throws Exception {
		if (stub == null) {
			stubData = Files.createTempDirectory("stub-data");
			String stubHome = System.getenv().getOrDefault("STUB_DATA", System.getenv("HOME") + "/.zallavia-stub");
			Path tls = Files.createDirectories(stubData.resolve("tls"));
			for (String name : new String[] { "server.p12", "server.crt" }) {
				Files.copy(Paths.get(stubHome, "tls", name), tls.resolve(name));
			}
			stub = CloudStub.start(443, stubData, config);
		}
		return stub;
	}

	/**
	 * A copy of the stub's config folder whose policy has the given keys changed (key, value,
	 * key, value, ...), for {@link #stub(Path)}. Its backup schedule is 12 hours ahead, so no
	 * scheduled backup runs during a test (without a schedule each backup-timer reset waits).
	 */
	public static Path policyCopy(String... keyValues) throws IOException {
		Path conf = Files.createTempDirectory("stub-conf");
		Files.copy(Paths.get("stubs/server/data/users.properties"), conf.resolve("users.properties"));
		Properties policy = new Properties();
		try (InputStream in = Files.newInputStream(Paths.get("stubs/server/data/policy.properties"))) {
			policy.load(in);
		}
		policy.setProperty("schedule.time", LocalTime.now().plusHours(12).toString().substring(0, 5));
		for (int i = 0; i < keyValues.length; i += 2) {
			policy.setProperty(keyValues[i], keyValues[i + 1]);
		}
		try (java.io.OutputStream out = Files.newOutputStream(conf.resolve("policy.properties"))) {
			policy.store(out, null);
		}
		return conf;
	}

	/** The stub server's data folder (stored files, events). */
	public static Path stubData() {
		return stubData;
	}

	/** The stub server's stored state (devices, tokens, portal tokens, batches). */
	public static Properties stubState() throws IOException {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(stubData.resolve("state.properties"))) {
			p.load(in);
		}
		return p;
	}

	/** The stub server's stored file versions: each files.tsv line's fields, decoded. */
	public static List<String[]> stubFiles() throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : Files.readAllLines(stubData.resolve("files.tsv"))) {
			String[] f = line.split("\t", -1);
			for (int i = 0; i < f.length; i++) {
				f[i] = URLDecoder.decode(f[i], StandardCharsets.UTF_8);
			}
			out.add(f);
		}
		return out;
	}

	/** Sets up the client's folders and settings as the launcher does at start. */
	public static void initClient() {
		MacSettingsHelper.initiateSettings();
	}

	/**
	 * Registers this device the way the program's silent start does: ProgressBarPaneView.run on the
	 * calling thread, with no window. Returns the device UUID the program stored.
	 */
	public static String register(String user, String password) throws Exception {
		stub();
		initClient();
		String previous = BluSyncLauncher.isSilent;
		BluSyncLauncher.isSilent = "silent";
		try {
			new ProgressBarPaneView(null, CLOUD, "test-device", user, password, null, null, null, null).run();
		} finally {
			BluSyncLauncher.isSilent = previous;
		}
		return SettingHelper.getDeviceUUId();
	}

	/**
	 * Behind the licence check (test code only): marks backup and sync licensed and stores the
	 * policies of a registration answer through the program's own helpers, as ProgressBarPaneView
	 * does for a licensed device.
	 */
	public static void licensed() throws Exception {
		// the launcher's start after registration (BluSyncLauncher.startCrawlThreadAndUI)
		SettingHelper.initiateAndCreateDatabases();
		SettingHelper.alterTables();
		CloudRegistrationUtility rs = new CloudRegistrationUtility(CLOUD, "test-device", USER, PASSWORD,
				SettingHelper.getKeystorePath());
		rs.setGaeCloudLocalIP(CLOUD);
		rs.setCloudPublicIP(CLOUD);
		rs.productVersion = SettingHelper.getProductVersion();
		DeviceRegTo answer = rs.registerDeviceForCloud(null, SettingHelper.getOsName(), "true",
				ProgressBarPaneView.loginType, SettingHelper.getOsVersion(), "true");
		SettingHelper.setBackupLicenced("true");
		SettingHelper.setSyncLicenced("true");
		SettingHelper.setRestoreEnabled("true");
		SettingHelper.setLicenseActive(true);

		BackupPolicyDAOImpl backupPolicyDAO = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
		backupPolicyDAO.createBackupPolicyTable();
		backupPolicyDAO.createDeviceBackupLicenseTable();
		backupPolicyDAO.createNetworkThrottlingTable();
		backupPolicyDAO.createSchedulesTable();
		backupPolicyDAO.createInclusionsTable();
		backupPolicyDAO.createPrivacyGatewayTable();
		backupPolicyDAO.createBackupPolicyDefaultFoldersTable();
		backupPolicyDAO.createEBMSTable();
		backupPolicyDAO.createPolicyExceptionsTOExclusionTable();
		new BackUpFolderDAOImpl(SettingHelper.getBackUpDbUrl()).createHashTable();
		GroupPolicyElementList list = new GroupPolicyElementList();
		List<GroupPolicyElement> elements = new ArrayList<GroupPolicyElement>();
		elements.add(answer.getBackupPolicyElement());
		list.setGroupPolicyElement(elements);
		PolicyManagementServerHelper.createGroupPolicyAndChildDetails(backupPolicyDAO, new BackupPolicyTO(), list);

		SyncPolicyElement syncPolicy = answer.getSyncPolicyElement();
		SyncPolicyDAOImpl syncPolicyDAO = new SyncPolicyDAOImpl(SettingHelper.getSyncdburl());
		syncPolicyDAO.createSyncPolicyTable();
		syncPolicyDAO.createInclusionsTable();
		syncPolicyDAO.createShareTable();
		PolicyManagementServerHelper.createSyncPolicyAndChildDetails(syncPolicyDAO, new SyncPolicyTo(), syncPolicy);
		SettingHelper.applyChangesToSharedPreferences(true);
	}

	/**
	 * Puts a file into the cloud sync folder as the device with this token would
	 * (SyncAdapter.uploadFile); returns it as the delta result would list it.
	 */
	public static FileTO putSyncFile(String token, String name, String text, long modified) throws Exception {
		Path content = Files.writeString(Files.createTempFile("put", ".txt"), text);
		FileTO f = new FileTO();
		f.setAbstractFilePath("ZallaVia");
		f.setFileName(name);
		f.setMiniCloudId("0");
		f.setExists(true);
		f.setLastModifiedTimestamp(modified);
		f.setMetaData("");
		f.setFileRevisionId("");
		f.setMd5checksum(MD5Generator.generateMD5OfFile(content.toFile()));
		SyncAdapter adapter = new SyncAdapter(SettingHelper.getCloudName(), SettingHelper.getKeystorePath());
		assertEquals(3, adapter.uploadFile(f, CLOUD, null, content.toString(), new StringBuilder(), token));
		return f;
	}

	static void deleteTree(Path root) throws IOException {
		if (!Files.exists(root)) {
			return;
		}
		try (Stream<Path> paths = Files.walk(root)) {
			for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(p);
			}
		}
	}
}
