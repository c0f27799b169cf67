package stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.w3c.dom.Element;
import stubserver.CloudStub.Session;
import stubserver.Store.Rec;

/**
 * Stand-in for the cloud server, written from the client's calls: file sync and the media hub.
 * Each user has a cloud folder image (the latest sync record of each mini cloud, path and name;
 * a deleted file keeps a record with its deletion time). The delta answer is computed from it:
 * the client's new files the cloud already holds with the same checksum (or modified time) are
 * not to be added, files changed in the cloud by other devices since the client's last successful
 * crawl (all files on a first crawl) are to be downloaded, and files other devices deleted since
 * then are to be deleted. A client's new file held in the cloud under the same name otherwise is
 * a conflict: the client is told to rename its copy (rename list) and gets the cloud's. A folder
 * put where the cloud holds a file (or the other way round) is stored under a conflict name,
 * answered 409 with that name in header {@code upload-conflict}. Conflict names are
 * {@code name(conflict<ms>).ext}.
 */
final class Sync {

	private final CloudStub stub;
	private final Map<String, byte[]> results = new ConcurrentHashMap<>();

	Sync(CloudStub stub) {
		this.stub = stub;
	}

	Http.Res route(String key, Http.Req r, Session s) throws Exception {
		switch (key) {
		case "POST /crawl/initiate":
			return new Http.Res(200).xml(new Xml().open("mini-clouds-complete").open("mini-cloud-restricted")
					.close("mini-cloud-restricted").open("mini-cloud-allowed").close("mini-cloud-allowed")
					.close("mini-clouds-complete"));
		case "POST /crawl/delta/async":
			String poll = stub.store.nextId();
			results.put(poll, Xml.gzip(delta(Xml.parse(Xml.gunzip(r.bytes())), s)));
			return new Http.Res(202).h("pollId", poll).h("deltaStatus", "Completed");
		case "GET /crawl/delta/status":
			return results.containsKey(r.hs("pollId")) ? new Http.Res(200).h("deltaStatus", "Completed")
					: new Http.Res(404);
		case "GET /crawl/delta/result":
			byte[] res = results.remove(r.hs("pollId"));
			return res == null ? new Http.Res(404) : new Http.Res(200).body(res, "application/octet-stream");
		case "PUT /upload":
			Rec f = rec(r, s, "S");
			f.mini = r.hs("multi-cloud-id");
			Rec held = image(stub.store, s.user, false).get(key(f.mini, f.path, f.name, false));
			if (held != null && held.deleted == 0 && held.folder != f.folder) {
				f.name = conflictName(f.name, f.folder);
				save(f, r);
				Rec again = held.copy();
				again.stored = System.currentTimeMillis();
				stub.store.save(again);
				return new Http.Res(409).h("upload-conflict", f.name);
			}
			save(f, r);
			return new Http.Res(200);
		case "GET /download":
			return download(r, s);
		case "POST /crawl/media":
			return media(Xml.parse(Xml.gunzip(r.bytes())), s);
		case "PUT /upload/media":
			Rec m = rec(r, s, "M");
			m.media = r.hs("media-type");
			m.ext = r.hb64("extension");
			save(m, r);
			return new Http.Res(200);
		default:
			return new Http.Res(404);
		}
	}

	/** Key of a sync image entry. */
	static String key(String mini, String path, String name, boolean anyMini) {
		return (anyMini ? "" : mini(mini) + "|") + Backup.trim(CloudStub.orEmpty(path)) + "|" + name;
	}

	/** Mini cloud id; the user's own sync folder is "0". */
	static String mini(String m) {
		return m == null || m.isEmpty() ? "0" : m;
	}

	/** The user's cloud folder image, keyed by path and name (also by mini cloud when asked). */
	static Map<String, Rec> image(Store store, String user) {
		return image(store, user, true);
	}

	private static Map<String, Rec> image(Store store, String user, boolean anyMini) {
		Map<String, Rec> img = new HashMap<>();
		for (Rec f : store.find(f -> f.kind.equals("S") && f.user.equals(user))) {
			img.merge(key(f.mini, f.path, f.name, anyMini), f, (a, b) -> a.id > b.id ? a : b);
		}
		return img;
	}

	private byte[] delta(Element req, Session s) throws IOException {
		long now = System.currentTimeMillis();
		Xml del = new Xml().open("deleted-file-list");
		Xml down = new Xml().open("download-file-list");
		Xml skip = new Xml().open("files-not-to-add-list");
		Xml ren = new Xml().open("rename-list");
		for (Element c : Xml.kids(req, "crawl")) {
			String mini = CloudStub.orEmpty(Xml.text(c, "minicloud-id"));
			long last = Backup.parseLong(Xml.text(c, "last-succesful-crawl-timestamp"));
			Map<String, Rec> img = image(stub.store, s.user, false);
			Set<String> mine = new HashSet<>();
			for (String list : new String[] { "new-file-list", "modified-file-list", "deleted-file-list" }) {
				for (Element f : Xml.kids(Xml.kid(c, list), "file")) {
					mine.add(key(mini, Xml.text(f, "file-path"), Xml.text(f, "file-name"), false));
				}
			}
			for (Element f : Xml.kids(Xml.kid(c, "deleted-file-list"), "file")) {
				String full = Backup.trim(CloudStub.orEmpty(Xml.text(f, "file-path")) + "/" + Xml.text(f, "file-name"));
				for (Rec r : img.values()) {
					if (r.deleted == 0 && mini(r.mini).equals(mini(mini))
							&& (r.full().equals(full) || r.full().startsWith(full + "/"))) {
						Rec d = r.copy();
						d.dev = s.dev;
						d.stored = now;
						d.deleted = now;
						stub.store.save(d);
					}
				}
			}
			for (Element f : Xml.kids(Xml.kid(c, "new-file-list"), "file")) {
				Rec r = img.get(key(mini, Xml.text(f, "file-path"), Xml.text(f, "file-name"), false));
				boolean folder = "true".equals(Xml.text(f, "folder"));
				if (r != null && r.deleted == 0 && (folder ? r.folder : same(r, f))) {
					skip.open("file");
					Backup.echo(skip, f, null);
					skip.close("file");
				} else if (r != null && r.deleted == 0 && !folder && !r.folder) {
					ren.open("file").el("old_file-name", r.name).el("new_file-name", conflictName(r.name, false))
							.el("file-path", Xml.text(f, "file-path")).el("checksum", Xml.text(f, "checksum")).close("file");
					Backup.file(down, "file", r);
				}
			}
			for (Map.Entry<String, Rec> e : img.entrySet()) {
				Rec r = e.getValue();
				if (!mini(r.mini).equals(mini(mini)) || mine.contains(e.getKey())) {
					continue;
				}
				boolean other = last == 0 || !r.dev.equals(s.dev);
				if (r.deleted == 0 && other && (last == 0 || r.stored > last)) {
					Backup.file(down, "file", r);
				} else if (r.deleted != 0 && last != 0 && other && r.deleted > last) {
					Backup.file(del, "file", r);
				}
			}
		}
		String xml = "<crawl-response>" + del.close("deleted-file-list") + down.close("download-file-list")
				+ skip.close("files-not-to-add-list") + ren.close("rename-list") + "</crawl-response>";
		return xml.getBytes(StandardCharsets.UTF_8);
	}

	/** A sync file by revision id or by relative path, with header fileMD5 (the checksum stored with it). */
	Http.Res download(Http.Req r, Session s) throws IOException {
		String id = r.hs("syncRevisionId");
		Rec f = id.matches("\\d+") ? stub.store.rec(Long.parseLong(id)) : null;
		if (f == null || !f.kind.equals("S") || !f.user.equals(s.user)) {
			f = null;
			String rel = Backup.trim(r.hs("relative-path"));
			for (Rec c : image(stub.store, s.user).values()) {
				if (c.deleted == 0 && c.full().equals(rel)) {
					f = c;
				}
			}
		}
		if (f == null) {
			return new Http.Res(404);
		}
		byte[] body = f.folder ? new byte[0] : Files.readAllBytes(stub.store.blob(f.md5));
		return new Http.Res(200).h("fileMD5", f.folder ? Store.md5(body) : f.md5).body(body, "application/octet-stream");
	}

	/** The cloud's file is the client's one: same checksum or (the crawl sends none) same modified time. */
	private static boolean same(Rec r, Element f) {
		return r.md5.equalsIgnoreCase(Xml.text(f, "checksum")) || String.valueOf(r.mtime).equals(Xml.text(f, "modified-timestamp"));
	}

	/** name(conflict<ms>).ext; a folder's or a dot file's marker goes at the end. */
	static String conflictName(String name, boolean folder) {
		int dot = folder ? -1 : name.lastIndexOf('.');
		String mark = "(conflict" + System.currentTimeMillis() + ")";
		return dot <= 0 ? name + mark : name.substring(0, dot) + mark + name.substring(dot);
	}

	private Http.Res media(Element req, Session s) throws IOException {
		Map<String, Rec> have = new HashMap<>();
		for (Rec f : stub.store.find(f -> f.kind.equals("M") && f.user.equals(s.user))) {
			have.merge(f.full(), f, (a, b) -> a.id > b.id ? a : b);
		}
		for (Element f : Xml.kids(Xml.kid(req, "deleted-file-list"), "media-file")) {
			Rec old = have.get(Backup.trim(Xml.text(f, "file-path") + "/" + Xml.text(f, "file-name")));
			if (old != null && old.deleted == 0) {
				old.deleted = System.currentTimeMillis();
				stub.store.save(old);
			}
		}
		Xml x = new Xml().open("media-response").open("files-not-to-add-list");
		for (Element f : Xml.kids(Xml.kid(req, "added-file-list"), "media-file")) {
			Rec old = have.get(Backup.trim(Xml.text(f, "file-path") + "/" + Xml.text(f, "file-name")));
			if (old != null && old.deleted == 0 && old.md5.equalsIgnoreCase(Xml.text(f, "checksum"))) {
				x.open("media-file");
				Backup.echo(x, f, null);
				x.close("media-file");
			}
		}
		x.close("files-not-to-add-list").close("media-response");
		return new Http.Res(200).body(Xml.gzip(x.bytes()), "application/octet-stream");
	}

	/** A record from the headers of a sync or media PUT (names in Base64). */
	private static Rec rec(Http.Req r, Session s, String kind) {
		Rec f = new Rec();
		f.kind = kind;
		f.user = s.user;
		f.dev = s.dev;
		f.path = Backup.trim(r.hb64("file-path"));
		f.name = r.hb64("file-name");
		f.meta = r.hb64("meta-data");
		f.folder = r.hbool("is-folder");
		f.mtime = r.hl("modified", 0);
		return f;
	}

	private void save(Rec f, Http.Req r) throws IOException {
		if (!f.folder) {
			stub.store.putBlob(f, new ByteArrayInputStream(r.bytes()));
		}
		stub.store.save(f);
	}
}
