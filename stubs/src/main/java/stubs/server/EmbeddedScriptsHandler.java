package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * STAND-IN for the server's EmbeddedScripts 2.0 SOAP service (not the real server): CreateUserSession,
 * Execute and CloseUserSession, answered in the shape the client's SoapResponse reads. A user's
 * default language comes from stubs/server/users.properties (English when the user is not listed).
 * The password is not checked. Any failure is answered with HTTP 500 and a SOAP fault.
 */
public class EmbeddedScriptsHandler implements HttpHandler {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** A script the client names instead of sending its code. */
	interface NamedScript {
		String run(ScriptContext context) throws Exception;
	}

	/** The named scripts by name. */
	private final Map<String, NamedScript> namedScripts = new HashMap<String, NamedScript>();

	private final Map<String, ScriptContext.Session> sessions = new ConcurrentHashMap<String, ScriptContext.Session>();
	private final Properties users = new Properties();

	EmbeddedScriptsHandler() throws IOException {
		users.putAll(resource("users.properties"));
		namedScripts.put("GetBrariLioAttributes", new BrariLioAttributesScript());
	}

	public void handle(HttpExchange exchange) throws IOException {
		String op = null;
		try {
			Document request = parse(exchange.getRequestBody().readAllBytes());
			Element operation = firstElement(request.getElementsByTagNameNS("*", "Body").item(0));
			op = operation.getLocalName();
			String result;
			if (op.equals("CreateUserSession"))
				result = createUserSession(text(operation, "ConnectionString"));
			else if (op.equals("Execute"))
				result = execute(session(text(operation, "usid")), text(operation, "Script"), parameters(operation));
			else if (op.equals("CloseUserSession")) {
				sessions.remove(text(operation, "usid"), session(text(operation, "usid")));
				result = "true";
			} else
				throw new IllegalArgumentException("Unknown operation " + op);
			answer(exchange, 200, "<" + op + "Response xmlns=\"http://www.brarilio.com/dev/ns/iplatform/embeddedscripts\"><" + op
					+ "Result xsi:type=\"xsd:string\">" + escape(result) + "</" + op + "Result></" + op + "Response>");
		} catch (Exception e) {
			System.err.println("EmbeddedScripts " + op + ": " + e);
			answer(exchange, 500, "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>");
		}
	}

	/** Reads User=...;Password=...;... and opens a session for that user. */
	private String createUserSession(String connectionString) {
		String user = null;
		for (String part : connectionString.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase("User"))
				user = part.substring(eq + 1);
		}
		if (user == null || user.length() == 0)
			throw new IllegalArgumentException("No user in the connection string");
		String usid = UUID.randomUUID().toString();
		sessions.put(usid, new ScriptContext.Session(users.getProperty(user, "English")));
		return usid;
	}

	private ScriptContext.Session session(String usid) {
		ScriptContext.Session session = sessions.get(usid);
		if (session == null)
			throw new IllegalArgumentException("No user session " + usid);
		return session;
	}

	/** Script code comes as an EmbeddedScript document (its signature is not looked at); else the script is named. */
	private String execute(ScriptContext.Session session, String script, List<Object[]> parameters) throws Exception {
		ScriptContext context = new ScriptContext(session, parameters);
		if (script.trim().startsWith("<")) {
			Element embedded = parse(script.getBytes("UTF-8")).getDocumentElement();
			if (!embedded.getAttribute("Language").equalsIgnoreCase("JavaScript"))
				throw new IllegalArgumentException("Script language " + embedded.getAttribute("Language") + " is not supported");
			return context.run(text(embedded, "Code"));
		}
		NamedScript named = namedScripts.get(script.trim());
		if (named == null)
			throw new IllegalArgumentException("Unknown script " + script);
		return named.run(context);
	}

	/** The Parameter elements in order: {Name, Value}, an xsd:int value as an Integer. */
	private static List<Object[]> parameters(Element operation) {
		List<Object[]> list = new ArrayList<Object[]>();
		NodeList items = operation.getElementsByTagNameNS("*", "Parameter");
		for (int i = 0; i < items.getLength(); i++) {
			Element value = (Element) ((Element) items.item(i)).getElementsByTagNameNS("*", "Value").item(0);
			Object v = value.getTextContent();
			if (value.getAttributeNS(XSI, "type").endsWith(":int"))
				v = Integer.valueOf((String) v);
			list.add(new Object[] { text((Element) items.item(i), "Name"), v });
		}
		return list;
	}

	static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private static Element firstElement(Node parent) {
		Node node = parent.getFirstChild();
		while (node.getNodeType() != Node.ELEMENT_NODE)
			node = node.getNextSibling();
		return (Element) node;
	}

	static String text(Element parent, String localName) {
		Node node = parent.getElementsByTagNameNS("*", localName).item(0);
		if (node == null)
			throw new IllegalArgumentException("No " + localName + " in the request");
		return node.getTextContent();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		StubServer.send(exchange, status, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"" + XSI
				+ "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes("UTF-8"));
	}

	/** A data file beside these classes (UTF-8 properties); none there gives an empty set. */
	static Properties resource(String name) throws IOException {
		Properties properties = new Properties();
		InputStream in = EmbeddedScriptsHandler.class.getResourceAsStream(name);
		if (in != null) {
			try {
				properties.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		}
		return properties;
	}
}
