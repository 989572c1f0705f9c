/*
 * One JDK HttpServer context at "/" sends every request through serve: guide paths get JSON built
 * from the matching schedule lines, and other paths that name an existing file get that XML
 * parsed. In that XML, each url, chanelNum and icon text is trimmed, then replaced by Base64 of
 * its DES-ECB ciphertext, and the document is written back out as UTF-8. A missing file gets 404,
 * and an exception inside serve becomes a 500 carrying its text. The constructor only binds the
 * socket, so use start to begin serving.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the servers the app reaches and that can't be had: the storage server of the
 * channel lists (storage.example, programs.example) and the programme-guide server (fm.shuoba.org).
 * Serves a data folder on 127.0.0.1:80 (stubs/hosts maps those names there):
 * /program/channel_date_list/{key} is the guide, built from schedule.txt (lines "key HH:MM name");
 * any other path is the file of that path, a channel list whose url, chanelNum and icon texts
 * are sent DES-encrypted.
 */
public class StubServer {
	// shared with the client: helper.DesEncrypt decrypts with the same key
	public static final String KEY = "fishertv";
	private static final String GUIDE = "/program/channel_date_list/";

	private final HttpServer server;
	private final File dataDir;

	private StubServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	public static StubServer start(File dataDir) throws IOException {
		StubServer s = new StubServer(dataDir);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		File dir = new File(args[0]);
		start(dir);
		System.out.println("stub server: http://127.0.0.1:80/ serving " + dir.getAbsolutePath());
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith(GUIDE)) {
				send(ex, 200, "application/json; charset=utf-8", guide(path.substring(GUIDE.length())));
				return;
			}
			File f = new File(dataDir, path);
			if (!f.isFile()) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(ex, 200, "text/xml; charset=utf-8", encryptList(f));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private byte[] guide(String key) throws IOException {
		StringBuilder sb = new StringBuilder("{\"program_list\":[");
		File f = new File(dataDir, "schedule.txt");
		if (f.isFile()) {
			List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
			boolean first = true;
			for (String line : lines) {
				String[] parts = line.trim().split("\\s+", 3);
				if (parts.length < 3 || !parts[0].equals(key)) {
					continue;
				}
				if (!first) {
					sb.append(",");
				}
				first = false;
				sb.append("{\"program_name\":\"").append(escape(parts[2]))
						.append("\",\"program_time\":\"").append(escape(parts[1])).append("\"}");
			}
		}
		sb.append("]}");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static byte[] encryptList(File f) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
		String[] tags = { "url", "chanelNum", "icon" };
		for (String tag : tags) {
			NodeList nodes = doc.getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				e.setTextContent(encrypt(e.getTextContent().trim()));
			}
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.transform(new DOMSource(doc), new StreamResult(out));
		return out.toByteArray();
	}

	static String encrypt(String text) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "DES"));
		return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}
}
