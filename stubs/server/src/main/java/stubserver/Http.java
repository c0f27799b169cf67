package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the cloud server, written from the client's calls: the small HTTP/1.1 layer of the
 * stub. Requests are parsed by hand (request line, headers, Content-Length or chunked body) and
 * responses are written by hand, so that response header names keep their case (the client
 * reads {@code batchId} case-sensitively).
 */
final class Http {

	private Http() {
	}

	/** Writes a streamed response body. */
	interface Body {
		void write(OutputStream out) throws IOException;
	}

	/** One parsed request. Header lookup ignores case. */
	static final class Req {
		String method;
		String path;
		String query;
		final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		InputStream body;
		private byte[] data;

		String h(String name) {
			return headers.get(name);
		}

		/** Header value, or "" when absent. */
		String hs(String name) {
			String v = headers.get(name);
			return v == null ? "" : v.trim();
		}

		/** Header value decoded from Base64(UTF-8); absent or empty gives "". */
		String hb64(String name) {
			return unb64(hs(name));
		}

		long hl(String name, long def) {
			try {
				return Long.parseLong(hs(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		boolean hbool(String name) {
			return "true".equalsIgnoreCase(hs(name));
		}

		byte[] bytes() throws IOException {
			if (data == null) {
				data = body.readAllBytes();
			}
			return data;
		}
	}

	/** One response. Header names are written exactly as given. */
	static final class Res {
		int status;
		final List<String[]> headers = new ArrayList<>();
		byte[] body = new byte[0];
		Body stream;

		Res(int status) {
			this.status = status;
		}

		Res h(String name, Object value) {
			headers.add(new String[] { name, String.valueOf(value) });
			return this;
		}

		Res body(byte[] b, String type) {
			body = b;
			return h("Content-Type", type);
		}

		Res text(String s) {
			return body(s.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
		}

		Res xml(Xml x) {
			return body(x.bytes(), "application/xml; charset=UTF-8");
		}
	}

	static String unb64(String s) {
		if (s == null || s.isEmpty()) {
			return "";
		}
		return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
	}

	/** Reads one line ending in LF (CR dropped), as ISO-8859-1; null at end of stream. */
	static String line(InputStream in) throws IOException {
		byte[] b = lineBytes(in);
		return b == null ? null : new String(b, StandardCharsets.ISO_8859_1);
	}

	static byte[] lineBytes(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			buf.write(c);
		}
		if (c == -1 && buf.size() == 0) {
			return null;
		}
		byte[] b = buf.toByteArray();
		int n = b.length;
		if (n > 0 && b[n - 1] == '\r') {
			n--;
		}
		return n == b.length ? b : java.util.Arrays.copyOf(b, n);
	}

	/** Parses the next request from a connection; null when the client closed it. */
	static Req read(InputStream in) throws IOException {
		String first = line(in);
		while (first != null && first.isEmpty()) {
			first = line(in);
		}
		if (first == null) {
			return null;
		}
		String[] parts = first.split(" ");
		Req r = new Req();
		r.method = parts[0];
		String target = parts.length > 1 ? parts[1] : "/";
		int q = target.indexOf('?');
		r.query = q < 0 ? "" : target.substring(q + 1);
		String rawPath = q < 0 ? target : target.substring(0, q);
		r.path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
		String h;
		while ((h = line(in)) != null && !h.isEmpty()) {
			int c = h.indexOf(':');
			if (c > 0) {
				r.headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
			}
		}
		if ("chunked".equalsIgnoreCase(r.hs("Transfer-Encoding"))) {
			r.body = new Chunked(in);
		} else {
			r.body = new ByteArrayInputStream(in.readNBytes((int) r.hl("Content-Length", 0)));
		}
		return r;
	}

	static void write(OutputStream out, Res res, boolean close) throws IOException {
		StringBuilder b = new StringBuilder("HTTP/1.1 ").append(res.status).append(' ')
				.append(res.status < 300 ? "OK" : "Status").append("\r\n");
		for (String[] h : res.headers) {
			b.append(h[0]).append(": ").append(h[1]).append("\r\n");
		}
		if (res.stream == null) {
			b.append("Content-Length: ").append(res.body.length).append("\r\n");
		}
		if (close) {
			b.append("Connection: close\r\n");
		}
		b.append("\r\n");
		out.write(b.toString().getBytes(StandardCharsets.UTF_8));
		if (res.stream != null) {
			res.stream.write(out);
		} else {
			out.write(res.body);
		}
		out.flush();
	}

	/** Decodes a chunked request body. */
	private static final class Chunked extends InputStream {
		private final InputStream in;
		private long left;
		private boolean done;

		Chunked(InputStream in) {
			this.in = in;
		}

		private boolean next() throws IOException {
			if (done) {
				return false;
			}
			if (left == 0) {
				String size = line(in);
				if (size == null) {
					done = true;
					return false;
				}
				if (size.isEmpty()) {
					size = line(in);
				}
				int semi = size.indexOf(';');
				left = Long.parseLong((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
				if (left == 0) {
					String t;
					while ((t = line(in)) != null && !t.isEmpty()) {
						// trailers are ignored
					}
					done = true;
					return false;
				}
			}
			return true;
		}

		@Override
		public int read() throws IOException {
			byte[] one = new byte[1];
			return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			if (!next()) {
				return -1;
			}
			int n = in.read(b, off, (int) Math.min(len, left));
			if (n < 0) {
				done = true;
				return -1;
			}
			left -= n;
			if (left == 0) {
				line(in);
			}
			return n;
		}
	}
}
