package stubserver;

import java.util.Properties;

/**
 * Stand-in for the cloud server, written from the client's calls: turns the stub's
 * {@code policy.properties} into the backup ({@code GroupPolicyElement}) and sync
 * ({@code SyncPolicyElement}) policy XML. The client drops a policy that lacks the inclusion
 * filter, the gateway mapping, the BluVault list or the UI preference list, so those are always
 * written.
 */
final class Policy {

	private Policy() {
	}

	static void backup(Xml x, String root, Properties p, long modified) {
		x.open(root);
		common(x, p, modified);
		folders(x, list(p, "backup.folders"), "backupFolderList", "backupFolderPaths");
		folders(x, list(p, "excluded.folders"), "excludedFolderList", "excludedFolderList");
		if (!p.getProperty("schedule.time", "").isBlank()) {
			x.open("schedulesList").open("schedules").el("scheduleName", "stub-schedule")
					.el("time", p.getProperty("schedule.time").trim()).el("backupType", "Inc").open("daysArrayList");
			for (String d : p.getProperty("schedule.days", "1,2,3,4,5,6,7").split(",")) {
				x.open("dayArray").el("day", d.trim()).close("dayArray");
			}
			x.close("daysArrayList").close("schedules").close("schedulesList");
		}
		boolean dedup = Boolean.parseBoolean(p.getProperty("dedup", "false"));
		x.el("vss-enabled", "false").el("statistics-collector-enabled", "false").el("legalhold-enabled", "false")
				.el("backup-systemfiles-enabled", "false").el("full-backup-enabled", "false")
				.el("max-fileSize-for-bkp-batch", p.getProperty("max.batch.size.mb", "50"))
				.el("clientDedup", dedup).el("user-consent-enabled", "false")
				.el("numberOf-threads-allowed-forbackup", p.getProperty("threads", "2")).el("active", "true");
		x.close(root);
	}

	static void sync(Xml x, String root, Properties p, long modified) {
		x.open(root);
		common(x, p, modified);
		x.el("sync-enable-automatic", p.getProperty("sync.automatic", "true"))
				.el("sync-interval", p.getProperty("sync.interval", "5")).el("share-enabled", "false")
				.el("clientDedup", p.getProperty("dedup", "false"));
		x.close(root);
	}

	/** The PolicyElement members shared by both policies. */
	private static void common(Xml x, Properties p, long modified) {
		x.open("bsPrivacyGatewayMappingElement").open("bsPrivacyGatewayElementsList");
		for (String g : list(p, "gateways")) {
			x.open("bsPrivacyGatewayElement").el("name", g).el("type", p.getProperty("gateway.type", "BOTH"))
					.close("bsPrivacyGatewayElement");
		}
		x.close("bsPrivacyGatewayElementsList").close("bsPrivacyGatewayMappingElement");
		x.open("BluVaultList");
		for (String v : list(p, "bluvaults")) {
			x.open("BluVaultNames").el("bluvault-name", v).close("BluVaultNames");
		}
		x.close("BluVaultList");
		x.el("policygroupName", p.getProperty("policy.name", "StubPolicy"))
				.el("last-modified-timestamp", modified)
				.el("pft-enabled", "true").el("pft-size", p.getProperty("pft.size.mb", "1"))
				.el("cpu-utilization", p.getProperty("cpu.utilization", "100"))
				.el("policy-refresh", p.getProperty("policy.refresh", "00:15"))
				.el("ui-version", p.getProperty("ui.version", "1"));
		x.open("inclusionFilterElement").el("filterName", p.getProperty("filter.name", "All files"))
				.el("filters", p.getProperty("filter.extensions", "ALL"))
				.el("filterType", p.getProperty("filter.type", "inclusion")).close("inclusionFilterElement");
		x.el("fileChunkableSize", p.getProperty("chunk.size.mb", "1"))
				.el("max-file-size", p.getProperty("max.file.size.mb", "-1"))
				.el("maxVersions", p.getProperty("max.versions", "5"))
				.el("compression-enabled", p.getProperty("compression", "true"))
				.el("memory-utilisation", p.getProperty("memory.utilisation", "100")).el("dcm-enabled", "false")
				.el("searchAlgoForPg", "NEAREST").el("skip-hidden-file", "false");
		x.open("endpoint-interface-preference-list").close("endpoint-interface-preference-list");
	}

	/** An inline list entry holding one inline entry per folder; nothing when there are none. */
	private static void folders(Xml x, String[] folders, String list, String entry) {
		if (folders.length > 0) {
			x.open(list);
			for (String f : folders) {
				x.open(entry).el("folderPath", f).close(entry);
			}
			x.close(list);
		}
	}

	static String[] list(Properties p, String key) {
		String v = p.getProperty(key, "").trim();
		return v.isEmpty() ? new String[0] : v.split("\\s*;\\s*");
	}
}
