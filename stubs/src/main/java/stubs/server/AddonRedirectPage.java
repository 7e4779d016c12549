package stubs.server;

import java.io.IOException;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * STAND-IN for the server's /Webeditor/AddonRedirect.aspx (not the real server), where the
 * explorer's profile card form posts: a plain page that lists the fields it was sent, in place of
 * the profile card it would lead to.
 */
public class AddonRedirectPage implements HttpHandler {
	public void handle(HttpExchange exchange) throws IOException {
		StringBuilder page = new StringBuilder("<html><head><title>Profile card (stand-in)</title></head><body><h1>Profile card (stand-in)</h1><table>");
		for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			String[] pair = field.split("=", 2);
			if (pair[0].length() > 0)
				page.append("<tr><td>").append(EmbeddedScriptsHandler.escape(URLDecoder.decode(pair[0], "UTF-8"))).append("</td><td>")
						.append(EmbeddedScriptsHandler.escape(pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "")).append("</td></tr>");
		}
		StubServer.send(exchange, 200, "text/html; charset=utf-8", page.append("</table></body></html>").toString().getBytes("UTF-8"));
	}
}
