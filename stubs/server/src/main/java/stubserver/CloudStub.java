package stubserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.w3c.dom.Element;

/**
 * Stand-in for the cloud server and its privacy gateway, written from the client's calls (the
 * real server can't be had). It answers HTTPS on 127.0.0.1 with the paths, headers and XML the
 * client uses, stores what is uploaded and serves it back for restore and sync.
 *
 * <p><b>Start.</b> {@code stubs/server/run} (port 443, needs root; env {@code STUB_DATA} = data
 * folder, default {@code $HOME/.zallavia-stub}; {@code STUB_PORT} overrides the port), or
 * {@code java -jar stub-server.jar [port] [dataDir] [configDir]}. In-process:
 * {@code CloudStub stub = CloudStub.start(port, dataDir, configDir); ... stub.stop();}
 * {@code start} returns once the socket listens. If {@code dataDir/tls/server.p12} is missing
 * it is made with the JDK's keytool, like {@code make-cert.sh} (PKCS12, password and key
 * password {@code changeit}, alias {@code server}, CN=localhost, SAN DNS:localhost and
 * IP:127.0.0.1; the certificate is exported to {@code dataDir/tls/server.crt}).
 *
 * <p><b>Config folder</b> ({@code stubs/server/data}, read on each use):
 * {@code users.properties} ({@code user=password}) and {@code policy.properties} (the backup and
 * sync policy handed out in the registration answer; keys are described in that file).
 *
 * <p><b>Sign-in</b> (a plain stand-in): registration accepts a user of {@code users.properties}
 * with its password; a request that carries no password at all (the silent start,
 * {@code login-type=silent}, signs in with the OS user's name) is accepted for any user listed
 * there. With {@code checkForMultipleUserandDevice: true} it answers 431 when another user holds
 * a device of the same name, 432 when this user holds another device, 433 for both (decoupled
 * devices don't count); the client asks the user and registers again with {@code false}.
 *
 * <p><b>Licence.</b> Every licence is refused: registration answers 201 with
 * {@code sync-enabled: false}, {@code backup-enabled: false}, {@code restore-enabled: false},
 * {@code serverBackup-enabled: false} (its body still carries both policies); the group policy,
 * sync policy and {@code /license/update/} requests answer 416. Nothing changes that.
 *
 * <p><b>Server events</b> (what an operator or a test hands to a device): the file
 * {@code dataDir/events/<deviceUUID>} holds one action per line ({@code START_BACKUP},
 * {@code STOP_BACKUP}, {@code PAUSE_BACKUP}, {@code START_RESTORE}, {@code PULL_AGENTLOGS},
 * {@code BACKUPPOLICY_REFRESH}, {@code SYNCPOLICY_REFRESH}, ...). The next event poll of that
 * device gets them all and the file is deleted. For {@code START_RESTORE}, the file
 * {@code dataDir/events/<deviceUUID>.restore} (properties) gives the restore: keys are the tag
 * names of the client's restore event ({@code actionOnDeviceUUID}, {@code destinationPath},
 * {@code restoreAllVersions}, {@code restoreDeletedFiles}, {@code overwriteNewerFiles},
 * {@code restoreDataBefore}, {@code suspendBackup}, {@code actionBy}, {@code noOfThreads}, ...)
 * plus {@code file-path} and {@code folder} for the item to restore; it is handed out once.
 *
 * <p>Stored data is described in {@link Store}.
 */
public final class CloudStub {

	private static final Pattern PARACLOUD = Pattern.compile("^/paracloud(/versions/[^/]+)?(/clouds?/([^/]+))?");
	private static final Pattern GATEWAY = Pattern.compile("^/BluKryptBuilder(/versions/[^/]+)?(/cloud/[^/]+)?");
	private static final String ENC_PWD_KEY = "encPwd-aes-key01";

	final Store store;
	final Path config;
	private final ServerSocket server;
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private final Backup backup = new Backup(this);
	private final Sync sync = new Sync(this);
	private final Upload upload = new Upload(this);

	private CloudStub(int port, Path data, Path config) throws Exception {
		this.config = config;
		this.store = new Store(data);
		Path p12 = ensureCert(data.resolve("tls"));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(p12)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::accept, "stub-accept");
		t.setDaemon(true);
		t.start();
	}

	/** Starts the stub on 127.0.0.1:port; returns once it listens. */
	public static CloudStub start(int port, Path dataDir, Path configDir) throws Exception {
		return new CloudStub(port, dataDir, configDir);
	}

	/** The port it listens on. */
	public int port() {
		return server.getLocalPort();
	}

	/** Stops listening and closes open connections. */
	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		for (Socket s : open) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
		String home = System.getenv().getOrDefault("STUB_DATA", System.getProperty("user.home") + "/.zallavia-stub");
		Path data = Paths.get(args.length > 1 ? args[1] : home);
		Path conf = Paths.get(args.length > 2 ? args[2] : "stubs/server/data");
		start(port, data, conf);
		System.out.println("stub cloud server on https://127.0.0.1:" + port + " data " + data + " config " + conf);
		Thread.currentThread().join();
	}

	private static Path ensureCert(Path tls) throws Exception {
		Path p12 = tls.resolve("server.p12");
		String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
		Files.createDirectories(tls);
		if (!Files.exists(p12)) {
			run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=localhost", "-ext", "SAN=DNS:localhost,IP:127.0.0.1", "-storetype", "PKCS12",
					"-keystore", p12.toString(), "-storepass", "changeit", "-keypass", "changeit");
		}
		if (!Files.exists(tls.resolve("server.crt"))) {
			run(keytool, "-exportcert", "-rfc", "-alias", "server", "-storetype", "PKCS12", "-keystore", p12.toString(),
					"-storepass", "changeit", "-file", tls.resolve("server.crt").toString());
		}
		return p12;
	}

	private static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IOException("failed: " + String.join(" ", cmd));
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				open.add(s);
				Thread t = new Thread(() -> serve(s), "stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket s) {
		try (s) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			Http.Req req;
			while ((req = Http.read(in)) != null) {
				Http.Res res;
				try {
					res = route(req);
				} catch (Exception e) {
					e.printStackTrace();
					res = new Http.Res(500).text(String.valueOf(e));
				}
				req.body.transferTo(OutputStream.nullOutputStream());
				System.out.println(req.method + " " + req.path + " -> " + res.status);
				boolean close = res.stream != null || "close".equalsIgnoreCase(req.hs("Connection"));
				Http.write(out, res, close);
				if (close) {
					return;
				}
			}
		} catch (IOException e) {
			// connection dropped
		} finally {
			open.remove(s);
		}
	}

	/** A signed-in device: the user and the device UUID a token was issued to. */
	static final class Session {
		final String user;
		final String dev;

		Session(String user, String dev) {
			this.user = user;
			this.dev = dev;
		}
	}

	Session session(String token) {
		String v = token == null || token.isBlank() ? null : store.get("token." + token.trim());
		if (v == null) {
			return null;
		}
		String[] f = v.split("\\|", -1);
		return new Session(f[0], f[1]);
	}

	Properties props(String file) throws IOException {
		Properties p = new Properties();
		Path f = config.resolve(file);
		if (Files.exists(f)) {
			try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
				p.load(r);
			}
		}
		return p;
	}

	long policyModified() throws IOException {
		Path f = config.resolve("policy.properties");
		return Files.exists(f) ? Files.getLastModifiedTime(f).toMillis() : 0;
	}

	private Http.Res route(Http.Req r) throws Exception {
		String m = r.method;
		if (r.path.startsWith("/BluKryptBuilder")) {
			String rest = GATEWAY.matcher(r.path).replaceFirst("").replaceAll("/+$", "");
			if (rest.equals("/ping") || rest.equals("/confirm/handshake")) {
				return new Http.Res(200);
			}
			if (m.equals("POST") && rest.startsWith("/upload/files/")) {
				return upload.handle(r);
			}
			Session s = session(r.h("token"));
			if (s == null) {
				return new Http.Res(401);
			}
			switch (m + " " + rest) {
			case "GET /download/files":
				return backup.download(r);
			case "POST /download/files/all":
				return backup.downloadAll(r, s);
			case "GET /sync/download/file":
				return sync.download(r, s);
			default:
				return new Http.Res(404);
			}
		}
		if (r.path.startsWith("/DnsAPI/api/cloud/ip/")) {
			String host = Policy.list(props("policy.properties"), "bluvaults")[0];
			return new Http.Res(200).h("LOCAL_IP", host).h("PUBLIC_IP", host);
		}
		if (r.path.startsWith("/support/")) {
			return support(r);
		}
		Matcher pm = PARACLOUD.matcher(r.path);
		if (!pm.find()) {
			return new Http.Res(404);
		}
		String cloud = pm.group(3);
		String rest = r.path.substring(pm.end()).replaceAll("/+$", "");
		switch (m + " " + rest) {
		case "GET /ping":
			return new Http.Res(400);
		case "POST /register/device":
			return register(r, cloud);
		case "GET /groupPolicy":
		case "GET /groupSyncPolicy":
			return new Http.Res(416);
		case "POST /update/restartid":
			return backup.restartId(r);
		case "POST /getContainer":
			return new Http.Res(200).xml(new Xml().open("device-container-list-element")
					.close("device-container-list-element"));
		default:
			break;
		}
		if (rest.startsWith("/license/update/")) {
			return new Http.Res(416);
		}
		Session s = session(r.h("token"));
		if (s == null) {
			return new Http.Res(401);
		}
		switch (m + " " + rest) {
		case "GET /auth/gen":
			String portal = UUID.randomUUID().toString().replace("-", "");
			store.put("portal." + portal, s.user);
			return new Http.Res(200).h("token", portal).h("cloudName", cloud);
		case "POST /update/agentProductVersion":
			device(r.hs("deviceUUID"), 6, r.hs("productVersion"));
			return new Http.Res(200).h("user-consent-given", "false");
		case "GET /media/webdav/status":
			return new Http.Res(200).h("status", props("policy.properties").getProperty("media.webdav", "on"));
		default:
			break;
		}
		if (rest.startsWith("/getDeviceInfo/")) {
			String uuid = rest.substring("/getDeviceInfo/".length());
			return store.get("device." + uuid) == null ? new Http.Res(404)
					: new Http.Res(200).xml(deviceInfo(new Xml(), uuid));
		}
		if (rest.startsWith("/eventHub/events/")) {
			return events(rest.substring("/eventHub/events/".length()));
		}
		if (rest.startsWith("/restoreEvents/")) {
			return restoreEvent(rest.substring("/restoreEvents/".length()));
		}
		if (m.equals("POST") && rest.matches("/device/[^/]+/decoupled")) {
			String uuid = rest.split("/")[2];
			device(uuid, 5, "true");
			for (String k : store.keys("token.")) {
				if (store.get(k).endsWith("|" + uuid)) {
					store.put(k, null);
				}
			}
			return new Http.Res(200);
		}
		Http.Res res = backup.route(m + " " + rest, r, s);
		return res != null ? res : sync.route(m + " " + rest, r, s);
	}

	private Http.Res register(Http.Req r, String cloud) throws Exception {
		Properties users = props("users.properties");
		String user = null;
		for (String u : users.stringPropertyNames()) {
			if (u.equalsIgnoreCase(r.hs("userName"))) {
				user = u;
			}
		}
		boolean silent = r.hs("password").isEmpty() && r.hs("encPwd").isEmpty();
		if (user == null || !silent && !passwordMatches(users.getProperty(user), r)) {
			return new Http.Res(401);
		}
		Element d = Xml.parse(r.bytes());
		String uuid = Xml.text(d, "device-uuid");
		if (uuid == null || uuid.isEmpty()) {
			return new Http.Res(422);
		}
		if ("true".equalsIgnoreCase(r.hs("checkForMultipleUserandDevice"))) {
			boolean otherUser = false;
			boolean otherDevice = false;
			for (String k : store.keys("device.")) {
				String[] f = device(k.substring("device.".length()));
				boolean mine = f[0].equalsIgnoreCase(user);
				otherUser |= !mine && f[1].equals(Xml.text(d, "device-name")) && !"true".equals(f[5]);
				otherDevice |= mine && !k.equals("device." + uuid) && !"true".equals(f[5]);
			}
			if (otherUser || otherDevice) {
				return new Http.Res(otherUser && otherDevice ? 433 : otherUser ? 431 : 432);
			}
		}
		store.put("device." + uuid, String.join("|", user, orEmpty(Xml.text(d, "device-name")),
				orEmpty(Xml.text(d, "device-os-type")), orEmpty(Xml.text(d, "device-os-version")),
				orEmpty(Xml.text(d, "device-created-timestamp")), "false", r.hs("productVersion")));
		String token = UUID.randomUUID().toString().replace("-", "");
		store.put("token." + token, user + "|" + uuid);
		Properties policy = props("policy.properties");
		Xml x = new Xml().open("dev-reg-info");
		deviceInfo(x, uuid);
		Policy.backup(x, "bs-group-policy-element", policy, policyModified());
		Policy.sync(x, "bs-group-sync-policy-element", policy, policyModified());
		x.close("dev-reg-info");
		return new Http.Res(201).h("token", token).h("sync-enabled", "false").h("backup-enabled", "false")
				.h("isLdapEnabled", "false").h("restore-enabled", "false").h("serverBackup-enabled", "false")
				.h("cloudName", cloud == null ? "" : cloud).h("isExternalStorageSelected", "true")
				.h("uiVersion", policy.getProperty("ui.version", "1")).h("user-consent-given", "false").xml(x);
	}

	/**
	 * The password is checked from header encPwd, decrypted with the scheme of the client's
	 * SymmetricEncryptionUtility (AES/CBC/PKCS5Padding, key = the 16 ASCII bytes of
	 * "encPwd-aes-key01", Base64 of IV + cipher text); header password (hex SHA-512) is accepted
	 * as well.
	 */
	private static boolean passwordMatches(String password, Http.Req r) {
		try {
			byte[] all = Base64.getDecoder().decode(r.hs("encPwd"));
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ENC_PWD_KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
					new IvParameterSpec(all, 0, 16));
			if (password.equals(new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8))) {
				return true;
			}
		} catch (Exception e) {
			// not decryptable: fall back to the hash
		}
		try {
			byte[] sha = MessageDigest.getInstance("SHA-512").digest(password.getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(sha).equalsIgnoreCase(r.hs("password"));
		} catch (Exception e) {
			return false;
		}
	}

	/** Fields of device.<uuid>: user|name|osType|osVersion|created|decoupled|productVersion. */
	String[] device(String uuid) {
		String v = store.get("device." + uuid);
		return v == null ? null : v.split("\\|", -1);
	}

	private void device(String uuid, int field, String value) throws IOException {
		String[] f = device(uuid);
		if (f != null) {
			f[field] = value;
			store.put("device." + uuid, String.join("|", f));
		}
	}

	Xml deviceInfo(Xml x, String uuid) {
		String[] f = device(uuid);
		return x.open("device-info").el("device-id", uuid).el("device-name", f[1]).el("is-blocked", "false")
				.el("device-os-type", f[2]).el("device-os-version", f[3]).el("device-created-timestamp", f[4])
				.el("device-uuid", uuid).el("decoupled", f[5]).el("userName", f[0]).el("quarantineDevice", "false")
				.close("device-info");
	}

	private Http.Res events(String uuid) throws IOException {
		Path f = store.dir.resolve("events").resolve(uuid);
		List<String> actions = new ArrayList<>();
		if (Files.exists(f)) {
			for (String l : Files.readAllLines(f)) {
				if (!l.isBlank()) {
					actions.add("\"" + l.trim() + "\"");
				}
			}
			Files.delete(f);
		}
		String json = "{\"eventHubElement\":{\"actions\":[" + String.join(",", actions) + "]}}";
		return new Http.Res(200).body(json.getBytes(StandardCharsets.UTF_8), "application/json");
	}

	private Http.Res restoreEvent(String uuid) throws IOException {
		Path f = store.dir.resolve("events").resolve(uuid + ".restore");
		if (!Files.exists(f)) {
			return new Http.Res(404);
		}
		Properties p = new Properties();
		try (Reader rd = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
			p.load(rd);
		}
		Files.delete(f);
		Xml x = new Xml().open("restore-events-element").el("noOfThreads", p.getProperty("noOfThreads", "1"));
		for (String k : p.stringPropertyNames()) {
			if (!k.equals("noOfThreads") && !k.equals("file-path") && !k.equals("folder")) {
				x.el(k, p.getProperty(k));
			}
		}
		x.open("fileElement").el("file-path", p.getProperty("file-path")).el("folder", p.getProperty("folder", "true"))
				.close("fileElement");
		return new Http.Res(200).xml(x.close("restore-events-element"));
	}

	/** Support request (JSON) and log upload (zip), kept under dataDir/support. */
	private Http.Res support(Http.Req r) throws IOException {
		if (session(r.h("token")) == null) {
			return new Http.Res(401);
		}
		Path dir = store.dir.resolve("support");
		Files.createDirectories(dir);
		String id = store.nextId();
		if (r.path.endsWith("/logs/save")) {
			Files.write(dir.resolve(id + ".json"), r.bytes());
		} else if (r.path.endsWith("/logs/file")) {
			Files.write(dir.resolve(id + ".zip"), r.bytes());
			Files.writeString(dir.resolve(id + ".txt"), r.query);
		} else {
			return new Http.Res(404);
		}
		String json = "{\"status\":\"SUCCESS\",\"data\":{\"requestId\":\"" + id + "\"}}";
		return new Http.Res(200).body(json.getBytes(StandardCharsets.UTF_8), "application/json");
	}

	static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
