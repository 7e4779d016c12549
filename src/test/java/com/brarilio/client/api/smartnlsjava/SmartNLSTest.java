/*
 * Fetches NLS texts through SmartNLS from the StubServer in two ways. The first passes a user name
 * and no session, so SmartNLS opens a session itself. The second passes an existing session id,
 * which SmartNLS uses and leaves open. Keys are registered with addNew before retrieveNLSCtrls
 * fills them, and getNLS gives "" for a key the server lacks.
 */
package com.brarilio.client.api.smartnlsjava;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.brarilio.client.api.smartembeddedscriptsjava.BrariLioEmbeddedScript;
import com.brarilio.client.api.smartembeddedscriptsjava.ISmConnectionModel;

import stubs.server.StubServer;

/** Server texts through the signed NLS script, against the stand-in server. */
class SmartNLSTest {
	/**
	 * Shared by both tests; started once before them and stopped after all of them.
	 */
	private static StubServer server;

	@BeforeAll
	static void start() throws Exception {
		server = StubServer.start(0);
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@Test
	void credentialsOpenASessionAndFillTheItemsInOrder() throws Exception {
		SmartNLS nls = new SmartNLS();
		// A null session id means SmartNLS has to open a session with the user name.
		nls.init("demouser", null, "EE3C384001A74F1B9E000C3605A6E556", server.getUrl());
		ISmNLSItems items = nls.newSmNLSItems();
		items.addNew("JAVAMNIFILE");
		items.addNew("JAVANOSUCHKEY");
		items.addNew("JAVAMNIEDIT");
		nls.retrieveNLSCtrls("brarilio.std.NLS.Controls.CrossPlatform.FileExplorer", "Controls", "1.0");
		assertEquals("File", items.getNLS("JAVAMNIFILE"));
		// The unknown key gets "" and does not shift the items after it: JAVAMNIEDIT still
		// receives "Edit".
		assertEquals("", items.getNLS("JAVANOSUCHKEY"));
		assertEquals("Edit", items.getNLS("JAVAMNIEDIT"));

		items = nls.newSmNLSItems();   // a second fetch on the same object opens its own session too
		items.addNew("e28814");
		nls.retrieveNLSCtrls("brarilio.std.NLS.Errors.Common", "Errors", "1.0");
		assertEquals("No BRARILIO folders found.", items.getNLS("e28814"));
	}

	@Test
	void anExistingSessionIsUsedAndLeftOpen() throws Exception {
		BrariLioEmbeddedScript script = new BrariLioEmbeddedScript();
		script.setServerName(server.getUrl());
		ISmConnectionModel model = script.getConnectionModel();
		// The session belongs to a user whose texts come back in French, as the expected e28814
		// text shows.
		String usid = model.createUserSession("User=dupont;Password=");

		SmartNLS nls = new SmartNLS();
		// This init form takes no user name, only the session id created above and the server URL.
		nls.init("EE3C384001A74F1B9E000C3605A6E556", usid, server.getUrl());
		ISmNLSItems items = nls.newSmNLSItems();
		items.addNew("e28814");
		nls.retrieveNLSCtrls("brarilio.std.NLS.Errors.Common", "Errors", "1.0");
		assertEquals("Aucun dossier BRARILIO trouvé.", items.getNLS("e28814"));
		model.closeUserSession(); // throws if SmartNLS had closed it
	}
}
