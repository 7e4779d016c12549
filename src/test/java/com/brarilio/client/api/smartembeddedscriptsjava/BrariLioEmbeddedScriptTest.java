/*
 * Tests the script applet end to end against a StubServer started once for the class. The server
 * name set on the applet yields a connection model, a user session is opened from a connection
 * string, and scripts run with parameters and return their result as text. The script reads the
 * session's default language, one parameter by name and one by index. A child JVM with an
 * ISO-8859-1 default charset runs main to check that non-ASCII text survives the round trip.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;

import stubs.server.StubServer;

/** Sessions and script calls through the applet's connection model, against the stand-in server. */
class BrariLioEmbeddedScriptTest {
	/**
	 * The result joins three values: DefaultLanguage, the name parameter, and the parameter at
	 * index 1 plus one. So params("a<b>&c", 41) gives "French:a<b>&c42" when the language is
	 * French.
	 */
	private static final String SCRIPT = "<EmbeddedScript Language=\"JavaScript\"><Code Id=\"code\">"
			+ "Context.Result = Context.SmSession.DefaultLanguage + \":\" + Context.Params.Item(\"name\") + (Context.Params.Item(1) + 1);</Code></EmbeddedScript>";
	private static StubServer server;

	@BeforeAll
	static void start() throws Exception {
		server = StubServer.start(0);
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	/**
	 * The parameters are built in order, name then count, so the script's Item(1) reads count.
	 */
	private static ArrayOfParameter params(String name, Integer count) {
		Parameter[] p = { new Parameter(), new Parameter() };
		p[0].setName("name");
		p[0].setValue(name);
		p[1].setName("count");
		p[1].setValue(count);
		ArrayOfParameter array = new ArrayOfParameter();
		array.setParameter(p);
		return array;
	}

	@Test
	void sessionExecuteExecuteFileAndClose(@TempDir Path dir) throws Exception {
		BrariLioEmbeddedScript applet = new BrariLioEmbeddedScript();
		applet.setServerName(server.getUrl());
		ISmConnectionModel model = applet.getConnectionModel();
		ISmConnectionString connection = applet.getConnectionString();
		connection.setUserId("dupont");
		connection.setUserPassword("secret");
		// The session uses the connection string built from the user ID and password just set.
		model.createUserSession(connection.toString());

		// The angle brackets and ampersand in the name come back as they were sent.
		assertEquals("French:a<b>&c42", model.execute(SCRIPT, params("a<b>&c", 41)));
		Path file = dir.resolve("script.xml");
		Files.write(file, SCRIPT.getBytes("UTF-8"));
		// The same script read from a UTF-8 file gives "French:x2" for name x and count 1.
		assertEquals("French:x2", model.executeFile(file.toString(), params("x", 1)));

		model.closeUserSession();
		// Once the session is closed, execute fails, and the exception message carries the
		// server's HTTP 500.
		SmartEmbeddedScriptException closed = assertThrows(SmartEmbeddedScriptException.class, () -> model.execute(SCRIPT, params("a", 1)));
		assertEquals("HTTP error 500: Internal Server Error", closed.getMessage());
	}

	/** Run by the next test in a JVM whose default charset is ISO-8859-1: exits 0 when the text comes back whole. */
	public static void main(String[] args) throws Exception {
		BrariLioEmbeddedScript applet = new BrariLioEmbeddedScript();
		applet.setServerName(args[0]);
		ISmConnectionModel model = applet.getConnectionModel();
		model.createUserSession("User=dupont;Password=");
		// The exit code carries the result to the parent test: 0 only when the accented name comes
		// back intact.
		System.exit("French:\u00e9t\u00e942".equals(model.execute(SCRIPT, params("\u00e9t\u00e9", 41))) ? 0 : 1);
	}

	@Test
	void nonAsciiTextWhereTheDefaultCharsetIsNotUtf8() throws Exception {
		// The child runs this class's main with the parent's java binary and class path, and
		// inheritIO sends its output to the test log.
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=ISO-8859-1",
				"-cp", System.getProperty("java.class.path"), getClass().getName(), server.getUrl()).inheritIO().start();
		assertEquals(0, child.waitFor());
	}

	@Test
	void aMissingOrWrongServerName() throws Exception {
		BrariLioEmbeddedScript applet = new BrariLioEmbeddedScript();
		// Without a server name, asking for the connection model already throws.
		assertThrows(SmartEmbeddedScriptException.class, applet::getConnectionModel);

		// A wrong path on a running server is caught only at the first request, which reports HTTP
		// 404.
		applet.setServerName(server.getUrl() + "nowhere/");
		SmartEmbeddedScriptException wrong = assertThrows(SmartEmbeddedScriptException.class,
				() -> applet.getConnectionModel().createUserSession("User=demouser"));
		assertEquals("HTTP error 404: Not Found", wrong.getMessage());
	}
}
