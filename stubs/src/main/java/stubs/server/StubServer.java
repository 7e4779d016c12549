package stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the BrariLio server (not the real server): a small HTTP server on localhost that
 * answers the calls the client code makes. Each route is a path prefix (matched without regard to
 * case, after runs of slashes are folded into one, since the client joins "http://host/" and
 * "/BrariLio/..." into "//BrariLio/...").
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=stubs.server.StubServer -Dexec.args=PORT   (port 0 or none: a free port)
 */
public class StubServer {
	private final HttpServer http;
	private final Map<String, HttpHandler> routes = new LinkedHashMap<String, HttpHandler>();

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::dispatch);
		route("/BrariLio/api/EmbeddedScripts/2.0/EmbeddedScripts.asmx", new EmbeddedScriptsHandler());
		route("/Webeditor/AddonRedirect.aspx", new AddonRedirectPage());
		route("/download/", new DownloadHandler());
	}

	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	/** The base URL, ending with a slash, as the client takes ServerName and codebase. */
	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void route(String prefix, HttpHandler handler) {
		routes.put(prefix.toLowerCase(Locale.ROOT), handler);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		// the raw form: a request for "//BrariLio/..." parses as a URI whose authority is "BrariLio"
		String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/").toLowerCase(Locale.ROOT);
		try {
			for (Map.Entry<String, HttpHandler> route : routes.entrySet()) {
				if (path.startsWith(route.getKey())) {
					route.getValue().handle(exchange);
					return;
				}
			}
			send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in server at " + server.getUrl());
	}
}
