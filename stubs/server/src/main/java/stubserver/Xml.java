package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the cloud server, written from the client's calls: writes the XML the client's
 * simple-xml classes read (tag names taken from those classes) and reads the XML bodies it sends.
 */
final class Xml {

	private final StringBuilder b = new StringBuilder();

	Xml open(String tag) {
		b.append('<').append(tag).append('>');
		return this;
	}

	Xml close(String tag) {
		b.append("</").append(tag).append('>');
		return this;
	}

	/** Writes {@code <tag>value</tag>}; a null value writes nothing. */
	Xml el(String tag, Object value) {
		if (value == null) {
			return this;
		}
		open(tag);
		for (char c : String.valueOf(value).toCharArray()) {
			switch (c) {
			case '<':
				b.append("&lt;");
				break;
			case '>':
				b.append("&gt;");
				break;
			case '&':
				b.append("&amp;");
				break;
			default:
				b.append(c);
			}
		}
		return close(tag);
	}

	@Override
	public String toString() {
		return b.toString();
	}

	byte[] bytes() {
		return b.toString().getBytes(StandardCharsets.UTF_8);
	}

	static Element parse(byte[] xml) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml)).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("bad XML body: " + e.getMessage(), e);
		}
	}

	/** Direct children named tag (null parent gives none). */
	static List<Element> kids(Element parent, String tag) {
		List<Element> out = new ArrayList<>();
		if (parent != null) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
					out.add((Element) n);
				}
			}
		}
		return out;
	}

	static Element kid(Element parent, String tag) {
		List<Element> k = kids(parent, tag);
		return k.isEmpty() ? null : k.get(0);
	}

	/** Text of the direct child tag, or null. */
	static String text(Element parent, String tag) {
		Element e = kid(parent, tag);
		return e == null ? null : e.getTextContent().trim();
	}

	static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(data);
		}
		return out.toByteArray();
	}

	static byte[] gunzip(byte[] data) throws IOException {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
			return in.readAllBytes();
		}
	}
}
