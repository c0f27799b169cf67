package stubserver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import stubserver.CloudStub.Session;
import stubserver.Store.Rec;

/**
 * Stand-in for the privacy gateway, written from the client's calls: the multipart upload of
 * backup and sync files ({@code /upload/files/all}, {@code /rebkp}, {@code /all/contentchunk}).
 * The multipart is declared inside the body, parts are delimited by {@code ----PARABLUEOF},
 * part headers are {@code name: value} lines and part bodies are Base64 lines. A part is a whole
 * file, a folder (no body), a chunk ({@code isAChunkFile: true}; gzip when
 * {@code isCompressed: true}; with {@code content-chunk-data-present: false} the chunk is only
 * named) or a chunk list ({@code chunkFileName: chunkvalues}), which assembles the file once all
 * its chunks are held. Chunks named but not held are answered on the first body line as
 * {@code name,offset,length|...}; the client then sends them with the chunk list again.
 */
final class Upload {

	private final CloudStub stub;

	Upload(CloudStub stub) {
		this.stub = stub;
	}

	Http.Res handle(Http.Req r) throws IOException {
		InputStream in = new BufferedInputStream(r.body, 1 << 16);
		List<String> missing = new ArrayList<>();
		Path tmpDir = Files.createDirectories(stub.store.dir.resolve("tmp"));
		boolean refused = false;
		String line = Http.line(in);
		while (line != null && !line.startsWith(Backup.DELIM)) {
			line = Http.line(in);
		}
		while (line != null && !line.startsWith(Backup.DELIM + "--")) {
			Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			byte[] hl;
			while ((hl = Http.lineBytes(in)) != null && hl.length > 0 && !startsWithDelim(hl)) {
				String s = new String(hl, StandardCharsets.UTF_8);
				int c = s.indexOf(':');
				if (c > 0) {
					h.put(s.substring(0, c).trim(), s.substring(c + 1).trim());
				}
			}
			line = hl == null ? null : new String(hl, StandardCharsets.ISO_8859_1);
			Path tmp = Files.createTempFile(tmpDir, "part", ".bin");
			try {
				try (OutputStream out = Files.newOutputStream(tmp)) {
					if (line != null && line.isEmpty()) {
						while ((line = Http.line(in)) != null && !line.startsWith(Backup.DELIM)) {
							if (!line.isBlank()) {
								out.write(Base64.getMimeDecoder().decode(line.trim()));
							}
						}
					}
				}
				Session s = stub.session(h.get("token"));
				if (s == null) {
					refused = true;
				} else {
					part(h, tmp, s, missing);
				}
			} finally {
				Files.deleteIfExists(tmp);
			}
		}
		if (refused) {
			return new Http.Res(401);
		}
		return new Http.Res(200).text(missing.isEmpty() ? "" : String.join("|", missing) + "|\n");
	}

	private static boolean startsWithDelim(byte[] line) {
		return new String(line, StandardCharsets.ISO_8859_1).startsWith(Backup.DELIM);
	}

	private void part(Map<String, String> h, Path body, Session s, List<String> missing) throws IOException {
		String chunkName = h.getOrDefault("chunkFileName", "");
		boolean compressed = "true".equalsIgnoreCase(h.get("isCompressed"));
		if ("true".equalsIgnoreCase(h.get("isAChunkFile"))) {
			Path chunk = stub.store.chunk(chunkName.substring(chunkName.lastIndexOf('.') + 1));
			if ("false".equalsIgnoreCase(h.get("content-chunk-data-present"))) {
				if (!Files.exists(chunk)) {
					missing.add(chunkName + "," + h.get("offset") + "," + h.get("endOffset"));
				}
			} else {
				Path tmp = Files.createTempFile(chunk.getParent(), "c", ".tmp");
				try (InputStream in = open(body, compressed)) {
					Files.copy(in, tmp, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
				Files.move(tmp, chunk, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		} else if (chunkName.equals("chunkvalues")) {
			List<InputStream> parts = new ArrayList<>();
			for (String name : Files.readString(body, StandardCharsets.UTF_8).split(",")) {
				if (name.isBlank()) {
					continue;
				}
				Path chunk = stub.store.chunk(name.substring(name.lastIndexOf('.') + 1));
				if (!Files.exists(chunk)) {
					parts.forEach(Upload::close);
					if ("true".equalsIgnoreCase(h.get("isChunkList"))) {
						System.err.println("upload: chunk " + name + " missing for " + h.get("file-name"));
					}
					return;
				}
				parts.add(Files.newInputStream(chunk));
			}
			try (InputStream all = new SequenceInputStream(Collections.enumeration(parts))) {
				save(h, s, all);
			}
		} else {
			try (InputStream in = Files.newInputStream(body)) {
				save(h, s, in);
			}
		}
	}

	private static InputStream open(Path body, boolean gzip) throws IOException {
		InputStream in = Files.newInputStream(body);
		return gzip && Files.size(body) > 0 ? new GZIPInputStream(in) : in;
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			// nothing to do
		}
	}

	/** Stores an uploaded file or folder; an unchanged latest version is kept as it is. */
	private void save(Map<String, String> h, Session s, InputStream content) throws IOException {
		Rec f = new Rec();
		boolean sync = "true".equalsIgnoreCase(h.get("isSync"));
		f.kind = sync ? "S" : "B";
		f.user = s.user;
		f.dev = h.getOrDefault("deviceUUID", "").isEmpty() ? s.dev : h.get("deviceUUID");
		f.mini = sync ? h.getOrDefault("miniCloudId", "") : "";
		f.path = Backup.trim(h.getOrDefault("file-path", ""));
		f.name = h.getOrDefault("file-name", "");
		f.folder = "true".equalsIgnoreCase(h.get("is-folder"));
		f.ext = "true".equalsIgnoreCase(h.get("is-base-folder")) ? "base" : "";
		f.batch = h.getOrDefault("backupBatchId", "");
		f.mtime = Backup.parseLong(h.get("modified"));
		f.atime = Backup.parseLong(h.get("accessTime"));
		f.ctime = Backup.parseLong(h.get("creationTime"));
		if (!f.folder) {
			stub.store.putBlob(f, content);
		}
		List<Rec> same = stub.store.find(o -> o.kind.equals(f.kind) && o.path.equals(f.path) && o.name.equals(f.name)
				&& (sync ? o.user.equals(f.user) && Sync.mini(o.mini).equals(Sync.mini(f.mini)) : o.dev.equals(f.dev)));
		Rec last = same.stream().max(java.util.Comparator.comparingLong(o -> o.id)).orElse(null);
		if (last != null && last.deleted == 0 && last.folder == f.folder && last.md5.equals(f.md5)
				&& last.mtime == f.mtime) {
			return;
		}
		stub.store.save(f);
	}
}
