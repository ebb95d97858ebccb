/* Stand-in for the app's config and offer server at http://config.example/ (a private service, not served
 * anywhere): answers the config of an app key and the files the config names (offer lists, faults, images,
 * apks) from a data folder. Binds port 80 where a hosts file points config.example (127.0.0.1). */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves {@code GET /api/config?app=<key>&...} from {@code <dataDir>/config/<key>.json} and any
 * other path {@code /<p>} from {@code <dataDir>/<p>}; 404 when the file is missing.
 */
public class ConfigServer {
	private final HttpServer server;
	private final File dataDir;

	private ConfigServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		// the hosts file that points the app at this server says where it listens
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("config.example"), 80), 0);
		server.createContext("/", this::handle);
	}

	/**
	 * Starts a server answering from dataDir.
	 */
	public static ConfigServer start(File dataDir) throws IOException {
		ConfigServer configServer = new ConfigServer(dataDir);
		configServer.server.start();
		return configServer;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file;
		if (path.equals("/api/config")) {
			String app = queryParam(exchange.getRequestURI().getRawQuery(), "app");
			file = app == null ? null : new File(dataDir, "config/" + app + ".json");
		} else {
			file = new File(dataDir, path.substring(1));
		}
		if (file == null || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The decoded value of a query parameter, or null when the query lacks it.
	 */
	private static String queryParam(String query, String name) {
		if (query == null) return null;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static String contentType(String name) {
		if (name.endsWith(".json")) return "application/json";
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".gif")) return "image/gif";
		if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}
}
