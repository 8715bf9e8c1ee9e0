// Stands in for the app's backend server (http://203.0.113.10:80/ayi_app_interface/ and /app_interface/), on loopback.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The replacement backend: a JDK HttpServer on 127.0.0.1 and a free port. {@link #start()} binds, seeds and points the
 * system property {@code ayi.server} at it; {@link #reset()} re-seeds; {@link #stop()} ends it. {@link #db} holds the
 * records every answer is computed from. Requests are served one at a time.
 */
public class BackendServer {

	/** One call: its parameters from the query and a form body, read as UTF-8. */
	static final class Req {
		final String path;
		final Map<String, String> params;

		Req(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		/** The trimmed value, "" when absent. */
		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		/** Like {@link #p} but the text "null" (a Java null sent as text) also counts as empty. */
		String id(String name) {
			String v = p(name);
			return v.equals("null") ? "" : v;
		}

		boolean has(String name) {
			return params.containsKey(name);
		}
	}

	interface Handler {
		JsonElement answer(Req r);
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** The records; the same object for the server's life ({@link #reset()} refills it). */
	public final Db db;
	private final HttpServer http;
	private final Map<String, Handler> api = new HashMap<>();

	private BackendServer(Db db, HttpServer http) {
		this.db = db;
		this.http = http;
		new AccountApi(db).register(api);
		new PersonApi(db).register(api);
		new NurseApi(db).register(api);
		new OrderApi(db).register(api);
	}

	/** Binds 127.0.0.1 on a free port, seeds, sets {@code ayi.server} to {@code http://127.0.0.1:<port>} and starts. */
	public static BackendServer start() {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			BackendServer s = new BackendServer(Db.seed(), http);
			http.createContext("/", s::serve);
			http.start();
			System.setProperty("ayi.server", s.url());
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("backend did not start", e);
		}
	}

	/** Puts every record back as the seed has it (uploads, SMS codes and new records are dropped). */
	public void reset() {
		Db fresh = Db.seed();
		synchronized (db) {
			db.fillFrom(fresh);
		}
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** {@code http://127.0.0.1:<port>}, the value given to {@code ayi.server}. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
			String rest = null;
			boolean apiBase = false;
			if (path.startsWith("/ayi_app_interface/")) {
				rest = path.substring("/ayi_app_interface/".length());
				apiBase = true;
			} else if (path.startsWith("/app_interface/")) {
				rest = path.substring("/app_interface/".length());
			}
			if (rest == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			rest = URLDecoder.decode(rest, StandardCharsets.UTF_8);
			Handler h = apiBase ? api.get(rest) : null;
			if (h == null) {
				byte[] file;
				synchronized (db) {
					file = db.files.get(rest);
				}
				if (file == null) {
					send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, contentType(rest), file);
				}
				return;
			}
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (type == null || type.toLowerCase().contains("application/x-www-form-urlencoded"))) {
				parseForm(new String(body, StandardCharsets.US_ASCII), params);
			}
			JsonElement answer;
			synchronized (db) {
				answer = h.answer(new Req(rest, params));
			}
			send(ex, 200, "application/json; charset=utf-8", text(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/**
	 * The answer as text. A data answer (anything but an object with a "result" key) never carries the substring
	 * "result", which the app reads as a failure: inside string values it is written {@code \u0072esult}, the same text.
	 */
	static String text(JsonElement answer) {
		String s = GSON.toJson(answer);
		if (answer.isJsonObject() && answer.getAsJsonObject().has("result")) {
			return s;
		}
		return s.replace("result", "\\u0072esult");
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (p.endsWith(".amr")) {
			return "audio/amr";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
