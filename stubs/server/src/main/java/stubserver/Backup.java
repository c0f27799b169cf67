package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import org.w3c.dom.Element;
import stubserver.CloudStub.Session;
import stubserver.Store.Rec;

/**
 * Stand-in for the cloud server, written from the client's calls: backup batches and status,
 * backup validation, the restore browse lists and the restore download streams. Every list is
 * computed from the stored backup versions ({@link Store}); a file version is visible at a
 * point in time T when it was stored by T and not deleted by T.
 */
final class Backup {

	static final String DELIM = "----PARABLUEOF";
	private static final String[] BATCH_EMPTY = { "", "", "", "0", "false", "0", "", "0" };

	private final CloudStub stub;

	Backup(CloudStub stub) {
		this.stub = stub;
	}

	/** Handles the backup and restore requests of the cloud server; null when not one of them. */
	Http.Res route(String key, Http.Req r, Session s) throws Exception {
		switch (key) {
		case "POST /crawl/backup/validate":
			return validate(r, s);
		case "GET /get/backupstatus":
			return status(r, s);
		case "POST /backupBatch/save":
			return batchSave(r, s);
		case "POST /save/statistics":
			Xml.parse(Xml.gunzip(r.bytes()));
			return new Http.Res(200);
		case "GET /rebackup/files":
			return resend(s);
		case "POST /rebackup/files/delete":
			return deleteIds(r);
		case "POST /backup/addfolder":
			return addFolder(r, s);
		case "GET /backup/device/all":
			return devices(s);
		case "GET /backup/files/child/agent":
			return children(r);
		case "GET /backup/agent/files/version":
			return versions(r);
		case "POST /backup/folder/all":
			return folders(r);
		case "GET /backup/base/all":
			Xml x = new Xml().open("files");
			for (Rec f : latest(s.dev, 0, false)) {
				if (f.folder && "base".equals(f.ext)) {
					file(x, "file", f);
				}
			}
			return new Http.Res(200).xml(x.close("files"));
		default:
			return null;
		}
	}

	// ---- backup batches and status ----

	/** Fields of batch.<id>: uuid|jobType|status|crawlTimestamp|fullBackup|totalSize|startTime|restartId. */
	private String[] batch(String id) {
		String v = id == null ? null : stub.store.get("batch." + id);
		return v == null ? BATCH_EMPTY.clone() : v.split("\\|", -1);
	}

	private Http.Res batchSave(Http.Req r, Session s) throws IOException {
		String id = r.hs("batchId");
		String dev = r.hs("deviceUUID").isEmpty() ? s.dev : r.hs("deviceUUID");
		String job = r.hs("jobType").isEmpty() ? "BACKUP" : r.hs("jobType");
		String status = r.hs("batchStatus");
		if (stub.store.get("batch." + id) == null) {
			id = stub.store.nextId();
		}
		String[] b = batch(id);
		b[0] = dev;
		b[1] = job;
		b[2] = status;
		if (r.hl("crawlTimestamp", 0) != 0) {
			b[3] = r.hs("crawlTimestamp");
		}
		b[4] = String.valueOf(r.hbool("isFullBackup"));
		if (r.hl("totalSizeToUpload", 0) != 0) {
			b[5] = r.hs("totalSizeToUpload");
		}
		if (b[6].isEmpty()) {
			b[6] = String.valueOf(System.currentTimeMillis());
		}
		stub.store.put("batch." + id, String.join("|", b));
		stub.store.put("lastbatch." + dev + "." + job, id);
		if (status.toUpperCase().contains("COMPLETED")) {
			stub.store.put("okbatch." + dev + "." + job, id);
		}
		if (stub.store.get("firstbackup." + dev) == null) {
			stub.store.put("firstbackup." + dev, b[6]);
		}
		byte[] log = r.bytes();
		if (log.length > 0) {
			Path dir = stub.store.dir.resolve("logs");
			Files.createDirectories(dir);
			Files.write(dir.resolve("batch-" + id + ".log"), log);
		}
		return new Http.Res(200).h("batchId", id);
	}

	Http.Res restartId(Http.Req r) throws IOException {
		String id = r.hs("backupBatchId");
		if (stub.store.get("batch." + id) == null) {
			return new Http.Res(404);
		}
		String[] b = batch(id);
		b[7] = String.valueOf(r.hl("restartId", 0));
		stub.store.put("batch." + id, String.join("|", b));
		return new Http.Res(200);
	}

	private Http.Res status(Http.Req r, Session s) {
		String dev = r.hs("deviceUUID").isEmpty() ? s.dev : r.hs("deviceUUID");
		String job = r.hs("jobType").isEmpty() ? "BACKUP" : r.hs("jobType");
		String ok = stub.store.get("okbatch." + dev + "." + job);
		String id = r.hbool("isLastSuccessfullBackup") ? ok : stub.store.get("lastbatch." + dev + "." + job);
		Http.Res res = new Http.Res(200);
		Xml x = new Xml().open("backup-status-element");
		if (id != null) {
			String[] b = batch(id);
			res.h("batchId", id);
			x.el("last-crawl-time", ok == null ? "0" : batch(ok)[3]).el("status", b[2]).el("full-backup", b[4])
					.el("total-size-to-upload", b[5]).el("first-backup-start-time", stub.store.get("firstbackup." + dev))
					.open("backup-log-element").el("restart-id", b[7]).open("failed-files").close("failed-files")
					.close("backup-log-element");
		} else {
			x.el("last-crawl-time", "0");
		}
		return res.xml(x.close("backup-status-element"));
	}

	// ---- backup scan answers ----

	private Http.Res validate(Http.Req r, Session s) throws IOException {
		Element req = Xml.parse(Xml.gunzip(r.bytes()));
		Map<String, Rec> have = new HashMap<>();
		for (Rec f : latest(s.dev, 0, false)) {
			have.put(f.full(), f);
		}
		for (Element f : Xml.kids(Xml.kid(req, "deleted-file-list"), "file")) {
			Rec old = have.get(full(f));
			if (old != null) {
				old.deleted = System.currentTimeMillis();
				stub.store.save(old);
			}
		}
		Xml x = new Xml().open("backup-response").open("files-not-to-add-list");
		List<String[]> dedup = new ArrayList<>();
		for (Element f : Xml.kids(Xml.kid(req, "added-file-list"), "file")) {
			Rec old = have.get(full(f));
			String sum = CloudStub.orEmpty(Xml.text(f, "checksum"));
			boolean folder = "true".equals(Xml.text(f, "folder"));
			if (old != null && (folder && old.folder || !folder && (sum.equalsIgnoreCase(old.md5)
					|| String.valueOf(old.size).equals(Xml.text(f, "size"))
							&& String.valueOf(old.mtime).equals(Xml.text(f, "modified-timestamp"))))) {
				x.open("file");
				echo(x, f, "backupId");
				x.el("backupId", old.id).close("file");
			} else if (sum.length() == 32) {
				List<Rec> same = stub.store.find(v -> v.user.equals(s.user) && v.md5.equalsIgnoreCase(sum));
				if (!same.isEmpty()) {
					dedup.add(new String[] { sum, String.valueOf(same.get(0).id) });
				}
			}
		}
		for (String[] kv : dedup) {
			x.open("md5AndDedupedIds").el("key", kv[0]).el("value", kv[1]).close("md5AndDedupedIds");
		}
		x.close("files-not-to-add-list").close("backup-response");
		return new Http.Res(200).body(Xml.gzip(x.bytes()), "application/octet-stream");
	}

	/** Files whose stored content is gone: the client sends them again. */
	private Http.Res resend(Session s) throws IOException {
		Xml x = new Xml().open("backup-response").open("files-not-to-add-list");
		for (Rec f : latest(s.dev, 0, false)) {
			if (!f.folder && !Files.exists(stub.store.blob(f.md5))) {
				file(x, "file", f);
			}
		}
		x.close("files-not-to-add-list").close("backup-response");
		return new Http.Res(200).body(Xml.gzip(x.bytes()), "application/octet-stream");
	}

	private Http.Res deleteIds(Http.Req r) throws IOException {
		String ids = CloudStub.orEmpty(Xml.text(Xml.parse(r.bytes()), "backupId"));
		for (String id : ids.split(",")) {
			Rec f = id.trim().matches("\\d+") ? stub.store.rec(Long.parseLong(id.trim())) : null;
			if (f != null && f.deleted == 0) {
				f.deleted = System.currentTimeMillis();
				stub.store.save(f);
			}
		}
		return new Http.Res(200);
	}

	private Http.Res addFolder(Http.Req r, Session s) throws IOException {
		Element e = Xml.parse(r.bytes());
		Rec f = new Rec();
		f.user = s.user;
		f.dev = s.dev;
		f.path = CloudStub.orEmpty(Xml.text(e, "file-path"));
		f.name = CloudStub.orEmpty(Xml.text(e, "file-name"));
		f.folder = true;
		f.ext = "base";
		f.mtime = parseLong(Xml.text(e, "modified-timestamp"));
		for (Rec old : latest(s.dev, 0, false)) {
			if (old.folder && "base".equals(old.ext) && old.full().equals(f.full())) {
				return new Http.Res(409).text(f.full());
			}
		}
		stub.store.save(f);
		return new Http.Res(201).text(f.full());
	}

	// ---- restore lists ----

	private Http.Res devices(Session s) {
		Xml x = new Xml().open("devices");
		for (String k : stub.store.keys("device.")) {
			String uuid = k.substring("device.".length());
			if (stub.device(uuid)[0].equalsIgnoreCase(s.user)) {
				stub.deviceInfo(x, uuid);
			}
		}
		return new Http.Res(200).xml(x.close("devices"));
	}

	/** The folders and files directly under filePath (the device's top level when absent). */
	private Http.Res children(Http.Req r) {
		String dir = trim(r.hb64("filePath"));
		Map<String, Rec> kids = new TreeMap<>();
		for (Rec f : latest(r.hs("deviceId"), r.hl("pointIntimeRestoreTimeStamp", 0), r.hbool("restoreDeletedFile"))) {
			String rest = dir.isEmpty() ? f.full() : f.full().startsWith(dir + "/") ? f.full().substring(dir.length() + 1) : "";
			int slash = rest.indexOf('/');
			if (slash > 0 && !kids.containsKey(rest.substring(0, slash))) {
				Rec d = new Rec();
				d.folder = true;
				d.path = dir;
				d.name = rest.substring(0, slash);
				d.user = f.user;
				kids.put(d.name, d);
			} else if (slash < 0 && !rest.isEmpty()) {
				kids.put(rest, f);
			}
		}
		Xml x = new Xml().open("backup-files");
		for (Rec f : kids.values()) {
			entry(x, f, dir.isEmpty());
		}
		return new Http.Res(200).xml(x.close("backup-files"));
	}

	private Http.Res versions(Http.Req r) {
		String path = trim(r.hb64("filePath"));
		String name = r.hb64("fileName");
		long t = r.hl("pointIntimeRestoreTimeStamp", 0);
		Xml x = new Xml().open("backup-files");
		List<Rec> all = stub.store.find(f -> f.kind.equals("B") && f.dev.equals(r.hs("deviceId")) && !f.folder
				&& f.path.equals(path) && f.name.equals(name) && (t == 0 || f.stored <= t));
		all.sort(Comparator.comparingLong((Rec f) -> f.id).reversed());
		for (Rec f : all) {
			entry(x, f, false);
		}
		return new Http.Res(200).xml(x.close("backup-files"));
	}

	/** Every folder at and under the given folder, for a folder restore. */
	private Http.Res folders(Http.Req r) throws IOException {
		Element e = Xml.parse(r.bytes());
		String dir = trim(CloudStub.orEmpty(Xml.text(e, "file-path")) + "/" + CloudStub.orEmpty(Xml.text(e, "file-name")));
		TreeSet<String> dirs = new TreeSet<>();
		for (Rec f : latest(r.hs("deviceUUID"), r.hl("pointIntimeRestoreTimeStamp", 0), false)) {
			String p = f.folder ? f.full() : f.path;
			for (int i = p.indexOf('/'); i > 0; i = p.indexOf('/', i + 1)) {
				dirs.add(p.substring(0, i));
			}
			dirs.add(p);
		}
		Xml x = new Xml().open("files");
		for (String d : dirs) {
			if (!d.isEmpty() && (dir.isEmpty() || d.equals(dir) || d.startsWith(dir + "/"))) {
				int i = d.lastIndexOf('/');
				x.open("file").el("file-name", d.substring(i + 1)).el("file-path", i < 0 ? null : d.substring(0, i))
						.el("folder", "true").el("exists", "true").close("file");
			}
		}
		return new Http.Res(200).xml(x.close("files"));
	}

	// ---- restore downloads ----

	/** Single file (versions) or folder restore, the selection in request headers. */
	Http.Res download(Http.Req r) {
		List<Rec> files = select(r.hs("deviceUUID"), trim(r.hb64("devicePath")), r.hb64("fileName"), r.hs("backupId"),
				r.hbool("downloadAllVersions"), r.hl("pointIntimeRestoreTimeStamp", 0), r.hbool("restoreDeletedFile"),
				r.hbool("immediate-folder-level"));
		return stream(files, r.hbool("downloadAllVersions"), r, false);
	}

	/** Restore of a list of folders or (sync) files, the selection in an XML body. */
	Http.Res downloadAll(Http.Req r, Session s) throws IOException {
		List<Rec> files = new ArrayList<>();
		boolean sync = r.hbool("isSync");
		boolean all = false;
		boolean known = false;
		for (Element e : Xml.kids(Xml.parse(r.bytes()), "restore")) {
			String path = trim(Http.unb64(Xml.text(e, "device-path")));
			String name = Http.unb64(Xml.text(e, "file-name"));
			String id = CloudStub.orEmpty(Xml.text(e, "backupId"));
			if (sync) {
				Rec f = id.matches("\\d+") ? stub.store.rec(Long.parseLong(id)) : null;
				if (f == null || !f.kind.equals("S") || !f.user.equals(s.user)) {
					f = Sync.image(stub.store, s.user).get(Sync.key("", path, name, true));
				}
				if (f != null && f.deleted == 0 && !f.folder) {
					files.add(f);
				}
			} else {
				all |= "true".equals(Xml.text(e, "downloadAllVersions"));
				String dev = CloudStub.orEmpty(Xml.text(e, "deviceUUID"));
				known |= name.isEmpty() && latest(dev, 0, true).stream()
						.anyMatch(f -> path.isEmpty() || f.path.equals(path) || f.path.startsWith(path + "/"));
				files.addAll(select(dev, path, name, id,
						"true".equals(Xml.text(e, "downloadAllVersions")), r.hl("pointIntimeRestoreTimeStamp", 0),
						r.hbool("restoreDeletedFile"), r.hbool("immediate-folder-level")));
			}
		}
		return stream(files, all, r, known);
	}

	/**
	 * The files of one device picked by a restore request: with a file name, that file's version
	 * (backupId), all its versions, or its latest one; else the latest files under devicePath
	 * (directly under it when immediate), or the whole device.
	 */
	private List<Rec> select(String dev, String devicePath, String fileName, String backupId, boolean allVersions, long t,
			boolean withDeleted, boolean immediate) {
		if (!fileName.isEmpty()) {
			List<Rec> v = stub.store.find(f -> f.kind.equals("B") && f.dev.equals(dev) && !f.folder
					&& f.path.equals(devicePath) && f.name.equals(fileName) && (t == 0 || f.stored <= t));
			v.sort(Comparator.comparingLong((Rec f) -> f.id).reversed());
			if (allVersions) {
				return v;
			}
			v.removeIf(f -> backupId.isEmpty() ? f != v.get(0) : !String.valueOf(f.id).equals(backupId));
			v.removeIf(f -> backupId.isEmpty() && !visible(f, t, withDeleted));
			return v;
		}
		List<Rec> out = new ArrayList<>();
		for (Rec f : latest(dev, t, withDeleted)) {
			if (!f.folder && (devicePath.isEmpty() || f.path.equals(devicePath)
					|| !immediate && f.path.startsWith(devicePath + "/"))) {
				out.add(f);
			}
		}
		return out;
	}

	/**
	 * Writes the restore stream: per file one or more data parts (isAChunkFile true, at most 1 MB,
	 * not compressed) and an end part; part headers are written name:value. skip-value in the
	 * request skips files already restored (each part carries its file's index as skipValue). A
	 * backed-up folder with no files of its own (knownFolder) gets an empty stream; 204 means
	 * nothing asked for is held, or a resumed request has nothing left.
	 */
	private Http.Res stream(List<Rec> files, boolean versionNames, Http.Req r, boolean knownFolder) {
		files.removeIf(f -> !Files.exists(stub.store.blob(f.md5)));
		int skip = (int) Math.max(0, r.hl("skip-value", 0));
		long restoreCount = r.hl("count", 0);
		if (files.size() <= skip && (skip > 0 || !knownFolder)) {
			return new Http.Res(204);
		}
		Http.Res res = new Http.Res(200).h("Content-Type", "multipart/mixed; boundary=--PARABLUEOF");
		res.stream = out -> {
			boolean first = true;
			for (int i = skip; i < files.size(); i++) {
				Rec f = files.get(i);
				String name = versionNames && i > 0 && files.get(i - 1).full().equals(f.full()) ? "v" + f.id + "_" + f.name
						: f.name;
				String common = "fileName:" + Http.b64(name) + "\r\nfilePath:" + Http.b64(f.path)
						+ "\r\nisCompressed:false\r\nclientModifiedTime:" + f.mtime + "\r\naccessTime:" + f.atime
						+ "\r\ncreationTime:" + f.ctime + "\r\nskipValue:" + i + "\r\n";
				try (InputStream in = Files.newInputStream(stub.store.blob(f.md5))) {
					byte[] buf;
					boolean any = false;
					while ((buf = in.readNBytes(1 << 20)).length > 0 || !any) {
						part(out, first, common + "isAChunkFile:true\r\nmd5Checksum:" + Store.md5(buf) + "\r\n", buf);
						first = false;
						any = true;
					}
				}
				part(out, false, common + "isAChunkFile:false\r\nmd5Checksum:" + Store.md5(new byte[0]) + "\r\ncount:"
						+ (restoreCount + i - skip + 1) + "\r\n", new byte[0]);
			}
			out.write(("\r\n" + DELIM + "--\r\n").getBytes(StandardCharsets.US_ASCII));
		};
		return res;
	}

	static void part(OutputStream out, boolean first, String headers, byte[] body) throws IOException {
		out.write(((first ? "" : "\r\n") + DELIM + "\r\n" + headers + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(body);
	}

	// ---- helpers ----

	/** Latest version of each backed-up file or folder of a device, as visible at time t. */
	List<Rec> latest(String dev, long t, boolean withDeleted) {
		Map<String, Rec> last = new TreeMap<>();
		for (Rec f : stub.store.find(f -> f.kind.equals("B") && f.dev.equals(dev) && (t == 0 || f.stored <= t))) {
			last.merge(f.full(), f, (a, b) -> a.id > b.id ? a : b);
		}
		List<Rec> out = new ArrayList<>(last.values());
		out.removeIf(f -> !visible(f, t, withDeleted));
		return out;
	}

	private static boolean visible(Rec f, long t, boolean withDeleted) {
		return withDeleted || f.deleted == 0 || t != 0 && f.deleted > t;
	}

	/** A restore browse entry (FolderDeviceElement); size in KB, as the restore dialog shows it. */
	private static void entry(Xml x, Rec f, boolean base) {
		x.open("backup-file").el("is-basefolder", base).el("file-name", f.name)
				.el("file-path", f.path.isEmpty() ? null : f.path).el("folder", f.folder).el("id", f.id)
				.el("client-modified-time", f.mtime).el("server-modified-time", f.stored).el("checksum", f.md5)
				.el("exists", f.deleted == 0).el("size", (f.size + 1023) / 1024).el("status", "COMPLETED")
				.el("backupId", f.id).el("file-user", f.user).el("storagePlace", "gateway").el("gatewayName", "localhost")
				.close("backup-file");
	}

	/** A FileElement of a stored record. */
	static void file(Xml x, String tag, Rec f) {
		x.open(tag).el("file-name", f.name).el("file-path", f.path).el("checksum", f.md5).el("meta-data", f.meta)
				.el("modified-timestamp", f.mtime).el("folder", f.folder).el("exists", f.deleted == 0).el("size", f.size)
				.el("backupId", f.id).el("file-user", f.user).el("file-revision-id", f.id)
				.el("minicloud-id", f.mini.isEmpty() ? null : f.mini).close(tag);
	}

	/** Copies a client element's child elements (except one) into the answer. */
	static void echo(Xml x, Element from, String except) {
		for (org.w3c.dom.Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && !((Element) n).getTagName().equals(except)) {
				x.el(((Element) n).getTagName(), n.getTextContent());
			}
		}
	}

	private static String full(Element f) {
		String path = trim(CloudStub.orEmpty(Xml.text(f, "file-path")));
		String name = CloudStub.orEmpty(Xml.text(f, "file-name"));
		return path.isEmpty() ? name : path + "/" + name;
	}

	static String trim(String p) {
		return p.replace('\\', '/').replaceAll("^/+|/+$", "");
	}

	static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
