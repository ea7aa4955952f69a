// Stand-in for the WorldTracer web service, which can't be reached from here: a small working
// replacement on the JDK alone. HTTPS on 127.0.0.1:443 answers the delayed-bag record lookup that
// the app's WT_Connection sends, from the files in files.txt beside it; HTTP on 127.0.0.1:80 serves
// the airline logos in images/. The hosts file and keystore.p12 beside it point the app's host names
// here and let it trust this server. Start it alone, as root, from the repository's top folder:
//     java stubs/worldtracer/standin/WorldTracerStandIn.java
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WorldTracerStandIn {

	public static final Path DIR = Paths.get("stubs", "worldtracer");
	private static final char[] KEYSTORE_PASSWORD = "worldtracer".toCharArray();
	private static final String RED_MESSAGE = "<div style=\"padding-left:5px;color: #FF0000; font-weight: bold;\">";

	/** One delayed-bag file: its "key: value" lines and its bags, each split into its fields. */
	static class DelayedBagFile {
		final Map<String, String> fields = new HashMap<String, String>();
		final List<String[]> bags = new ArrayList<String[]>();

		String get(String key) {
			return fields.get(key);
		}
	}

	public static void main(String[] args) throws Exception {
		final Map<String, DelayedBagFile> files = load(DIR.resolve("files.txt"));
		InetAddress loopback = InetAddress.getByName("127.0.0.1");

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(DIR.resolve("keystore.p12"))) {
			keyStore.load(in, KEYSTORE_PASSWORD);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, KEYSTORE_PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/WorldTracerWeb/wtwflowinternet.do", exchange -> {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String page = page(files.get(String.valueOf(query.get("recordRef")).toUpperCase()), query.get("name"));
			send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
		});
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		http.createContext("/filedsp/images/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/filedsp/images/".length());
			Path logo = DIR.resolve("images").resolve(name);
			if (name.matches("[a-z0-9]{2}\\.gif") && Files.isRegularFile(logo))
				send(exchange, 200, "image/gif", Files.readAllBytes(logo));
			else
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		});
		https.start();
		http.start();
		System.out.println("WorldTracer stand-in: https://127.0.0.1:443/WorldTracerWeb/wtwflowinternet.do, http://127.0.0.1:80/filedsp/images/");
	}

	/** Reads the blocks of files.txt, keyed by reference. */
	static Map<String, DelayedBagFile> load(Path data) throws IOException {
		Map<String, DelayedBagFile> files = new LinkedHashMap<String, DelayedBagFile>();
		DelayedBagFile current = null;
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.startsWith("#"))
				continue;
			if (line.trim().isEmpty()) {
				current = null;
				continue;
			}
			int colon = line.indexOf(':');
			String key = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if (current == null)
				current = new DelayedBagFile();
			if (key.equals("bag")) {
				String[] bag = value.split("\\|");
				for (int i = 0; i < bag.length; i++)
					bag[i] = bag[i].trim();
				current.bags.add(bag);
			} else {
				current.fields.put(key, value);
			}
			if (key.equals("reference"))
				files.put(value.toUpperCase(), current);
		}
		return files;
	}

	/**
	 * The record page for a file and the surname asked for: the file's details when the surname is
	 * its own, else the no-match page with its red message.
	 */
	static String page(DelayedBagFile file, String surname) {
		if (file == null || surname == null || !file.get("name").equalsIgnoreCase(surname.trim()))
			return "<html><head><title>WorldTracer - Delayed Bag Record</title></head><body>\n"
					+ "<!-- /-NO MATCH-/ -->\n"
					+ RED_MESSAGE + "No delayed bag record matches this file reference and name.&nbsp;</div>\n"
					+ "</body></html>\n";

		StringBuilder html = new StringBuilder();
		html.append("<html><head><title>WorldTracer - Delayed Bag Record ").append(file.get("reference")).append("</title></head><body>\n");
		html.append("<!-- BAG STATUSES -->\n");
		for (int i = 0; i < file.bags.size(); i++) {
			html.append("<div id=\"status").append(i).append("Header\">Delayed Bag ").append(i + 1).append("</div>\n");
			html.append("<div id=\"status").append(i).append("Content\"><strong>").append(file.bags.get(i)[1]).append("</strong></div>\n");
		}
		html.append("<table summary=\"Tag Details Table\">\n");
		for (String[] bag : file.bags)
			html.append("<tr><td>Tag number</td><td><strong>").append(bag[0]).append("</strong></td></tr>\n");
		html.append("</table>\n");
		html.append("<!-- FIRST TOGGLER - Personal Info -->\n<table>\n");
		row(html, "Name", file.get("name"));
		row(html, "Initials", file.get("initials"));
		row(html, "Reference number", file.get("reference"));
		row(html, "File Creation Date", file.get("created"));
		html.append("</table>\n<!-- THIRD TOGGLER - Contact Info -->\n<table>\n");
		html.append("<tr><td>Mobile Phone 1</td><td><strong id=\"cellPhone\">").append(file.get("mobile1")).append("</strong></td></tr>\n");
		html.append("<tr><td>Mobile Phone 2</td><td><strong id=\"cellPhone1\">").append(file.get("mobile2")).append("</strong></td></tr>\n");
		row(html, "Email Address 1", file.get("email1"));
		row(html, "Email Address 2", file.get("email2"));
		html.append("<tr><td>Temporary Phone 1</td><td><strong id=\"temporaryphone\">").append(file.get("tempphone1")).append("</strong></td></tr>\n");
		html.append("<tr><td>Temporary Phone 2</td><td><strong id=\"temporaryphone1\">").append(file.get("tempphone2")).append("</strong></td></tr>\n");
		html.append("</table>\n<!-- FOURTH TOGGLER - Flight Details -->\n<table>\n");
		// The flight number and date, then the routing in a span.
		String[] flight = file.get("flight").split(" ", 2);
		html.append("<tr><td>Flight Details</td><td><strong>").append(flight[0])
				.append("\t<span class=\"routing\">").append(flight[1]).append("</span></strong></td></tr>\n");
		html.append("</table>\n<!-- SIXTH ONWARDS TOGGLERS - Bag Details -->\n");
		for (int i = 0; i < file.bags.size(); i++) {
			String[] bag = file.bags.get(i);
			html.append("<div>&nbsp;Delayed Bag ").append(i + 1).append(" <span title=\"").append(bag[1]).append("\">")
					.append(bag[0]).append("</span></div>\n<table>\n");
			html.append("<tr><td>Bag Descriptors</td><td><img src=\"images/bagtypes/").append(bag[2].split(" ")[0])
					.append(".gif\"> <strong>").append(bag[2]).append("</strong></td></tr>\n");
			html.append("<tr><td>Colour</td><td><img src=\"images/colours/").append(bag[3].split(" ")[0])
					.append(".gif\"> <strong>").append(bag[3]).append("</strong></td></tr>\n");
			row(html, "Brand Name", bag[4]);
			row(html, "Lock code", bag[5]);
			html.append("</table>\n");
		}
		html.append("</body></html>\n");
		return html.toString();
	}

	private static void row(StringBuilder html, String label, String value) {
		html.append("<tr><td>").append(label).append("</td><td><strong>").append(value).append("</strong></td></tr>\n");
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null)
			return query;
		for (String pair : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
