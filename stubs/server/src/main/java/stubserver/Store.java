package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

/**
 * Stand-in for the cloud server, written from the client's calls: what the stub stores under its
 * data folder.
 * <ul>
 * <li>{@code state.properties}: devices ({@code device.<uuid>=user|name|osType|osVersion|
 * created|decoupled|productVersion}), tokens ({@code token.<t>=user|uuid}), batches
 * ({@code batch.<id>=uuid|jobType|status|crawlTimestamp|fullBackup|totalSize|startTime|
 * restartId}, {@code lastbatch.<uuid>.<jobType>}, {@code okbatch.<uuid>.<jobType>}).</li>
 * <li>{@code files.tsv}: one line per stored file version (backup {@code B}, sync {@code S},
 * media {@code M}); a later line with the same id replaces an earlier one.</li>
 * <li>{@code blobs/<md5>}: file contents by MD5; {@code chunks/<md5>}: uploaded chunks
 * (uncompressed) by the MD5 in their chunk name.</li>
 * </ul>
 */
final class Store {

	/** One stored file or folder version. */
	static final class Rec {
		long id;
		String kind = "B";
		String user = "";
		String dev = "";
		String mini = "";
		String path = "";
		String name = "";
		String md5 = "";
		String batch = "";
		String meta = "";
		String media = "";
		String ext = "";
		boolean folder;
		long size;
		long mtime;
		long atime;
		long ctime;
		long stored;
		long deleted;

		String full() {
			return path.isEmpty() ? name : path + "/" + name;
		}

		Rec copy() {
			Rec r = of(line());
			r.id = 0;
			return r;
		}

		String line() {
			Object[] f = { id, kind, user, dev, mini, path, name, md5, batch, meta, media, ext, folder, size,
					mtime, atime, ctime, stored, deleted };
			StringBuilder b = new StringBuilder();
			for (Object o : f) {
				b.append(b.length() == 0 ? "" : "\t").append(URLEncoder.encode(String.valueOf(o),
						StandardCharsets.UTF_8));
			}
			return b.toString();
		}

		static Rec of(String line) {
			String[] f = line.split("\t", -1);
			for (int i = 0; i < f.length; i++) {
				f[i] = URLDecoder.decode(f[i], StandardCharsets.UTF_8);
			}
			Rec r = new Rec();
			r.id = Long.parseLong(f[0]);
			r.kind = f[1];
			r.user = f[2];
			r.dev = f[3];
			r.mini = f[4];
			r.path = f[5];
			r.name = f[6];
			r.md5 = f[7];
			r.batch = f[8];
			r.meta = f[9];
			r.media = f[10];
			r.ext = f[11];
			r.folder = Boolean.parseBoolean(f[12]);
			r.size = Long.parseLong(f[13]);
			r.mtime = Long.parseLong(f[14]);
			r.atime = Long.parseLong(f[15]);
			r.ctime = Long.parseLong(f[16]);
			r.stored = Long.parseLong(f[17]);
			r.deleted = Long.parseLong(f[18]);
			return r;
		}
	}

	final Path dir;
	private final Properties kv = new Properties();
	private final Map<Long, Rec> recs = new LinkedHashMap<>();
	private long seq;

	Store(Path dir) throws IOException {
		this.dir = dir;
		Files.createDirectories(dir.resolve("blobs"));
		Files.createDirectories(dir.resolve("chunks"));
		Files.createDirectories(dir.resolve("events"));
		if (Files.exists(dir.resolve("state.properties"))) {
			try (Reader r = Files.newBufferedReader(dir.resolve("state.properties"))) {
				kv.load(r);
			}
		}
		seq = Long.parseLong(kv.getProperty("seq", "0"));
		if (Files.exists(dir.resolve("files.tsv"))) {
			for (String l : Files.readAllLines(dir.resolve("files.tsv"))) {
				if (!l.isBlank()) {
					Rec r = Rec.of(l);
					recs.put(r.id, r);
					seq = Math.max(seq, r.id);
				}
			}
		}
	}

	synchronized String get(String key) {
		return kv.getProperty(key);
	}

	synchronized void put(String key, String value) throws IOException {
		if (value == null) {
			kv.remove(key);
		} else {
			kv.setProperty(key, value);
		}
		kv.setProperty("seq", String.valueOf(seq));
		Path tmp = dir.resolve("state.properties.tmp");
		try (Writer w = Files.newBufferedWriter(tmp)) {
			kv.store(w, "stub cloud server state");
		}
		Files.move(tmp, dir.resolve("state.properties"), StandardCopyOption.REPLACE_EXISTING);
	}

	synchronized List<String> keys(String prefix) {
		List<String> out = new ArrayList<>();
		for (String k : kv.stringPropertyNames()) {
			if (k.startsWith(prefix)) {
				out.add(k);
			}
		}
		return out;
	}

	synchronized String nextId() throws IOException {
		seq++;
		put("seq", String.valueOf(seq));
		return String.valueOf(seq);
	}

	/** Stores a new record (id 0 gets the next id) or replaces one. */
	synchronized Rec save(Rec r) throws IOException {
		if (r.id == 0) {
			r.id = ++seq;
			if (r.stored == 0) {
				r.stored = System.currentTimeMillis();
			}
		}
		recs.put(r.id, r);
		Files.writeString(dir.resolve("files.tsv"), r.line() + "\n", StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
		return r;
	}

	synchronized Rec rec(long id) {
		return recs.get(id);
	}

	synchronized List<Rec> find(Predicate<Rec> p) {
		List<Rec> out = new ArrayList<>();
		for (Rec r : recs.values()) {
			if (p.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	Path blob(String md5) {
		return dir.resolve("blobs").resolve(md5);
	}

	Path chunk(String md5) {
		return dir.resolve("chunks").resolve(md5.replaceAll("[^0-9A-Za-z]", ""));
	}

	/** Copies the stream into the blob store; sets the record's md5 and size. */
	void putBlob(Rec r, InputStream in) throws IOException {
		Path tmp = Files.createTempFile(dir.resolve("blobs"), "up", ".tmp");
		MessageDigest md = md5();
		try (OutputStream out = new DigestOutputStream(Files.newOutputStream(tmp), md)) {
			r.size = in.transferTo(out);
		}
		r.md5 = HexFormat.of().formatHex(md.digest());
		Files.move(tmp, blob(r.md5), StandardCopyOption.REPLACE_EXISTING);
	}

	static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(byte[] b) {
		return HexFormat.of().formatHex(md5().digest(b));
	}
}
