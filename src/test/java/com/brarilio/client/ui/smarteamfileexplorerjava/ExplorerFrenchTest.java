/*
 * Builds BrariLioFileExplorerApplet as a page would, with an AppletStub that serves parameters
 * from a map. The tests run in a fixed order. The first starts without a database and is refused a
 * second instance while one is live. The second starts in the session of a French-language user
 * and checks the cached texts and the translated menus.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava;

import static com.brarilio.client.ui.smarteamfileexplorerjava.ExplorerHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.brarilio.client.api.smartembeddedscriptsjava.BrariLioEmbeddedScript;
import com.brarilio.framework.jutil.SmartUtils;

/**
 * The applet started by a page with its parameters: without a database it starts nothing; in the
 * session of a user whose language is French it gets the server's French texts.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExplorerFrenchTest {
	/** The applet as a page makes it, with the page's parameters. */
	static BrariLioFileExplorerApplet page(Map<String, String> parameters) {
		// Only getParameter carries data; the other stub methods return null or do nothing.
		BrariLioFileExplorerApplet page = new BrariLioFileExplorerApplet();
		page.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return parameters.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		return page;
	}

	@Test
	@Order(1)
	void aPageWithoutDatabaseStartsNothingAndStopsAndAnotherPageIsRefused() throws Exception {
		// The temp dir is set first so the applets keep their files under a fresh directory.
		SmartUtils.setTempDir(Files.createTempDirectory("explorer").toString());
		BrariLioFileExplorerApplet first = onEdt(() -> page(Map.of())), second = onEdt(() -> page(Map.of()));
		// Init, stop and init again on the same applet shows a stopped applet can start again and
		// then counts as running.
		onEdt(() -> {
			first.init();
			first.stop();
			first.init();
			return null;
		});
		// invokeLater, because the refusal opens a modal message box that blocks the event thread
		// until answer clicks OK from the test thread.
		SwingUtilities.invokeLater(second::init);
		assertEquals("BRARILIO File Explorer failed to initialize\nAnother BRARILIO File Explorer already running", answer("OK"));
		// Both applets are stopped so the next test can start its own.
		onEdt(() -> {
			second.stop();
			first.stop();
			return null;
		});
	}

	@Test
	@Order(2)
	void aFrenchUsersPageShowsTranslatedMenus() throws Exception {
		setUp();
		try {
			BrariLioEmbeddedScript script = new BrariLioEmbeddedScript();
			script.setServerName(server.getUrl());
			// The session is created for the user named in the parameters, and Language is fr.
			String usid = script.getConnectionModel().createUserSession("User=dupont");
			Map<String, String> parameters = Map.of("codebase", server.getUrl(), "ServerName", server.getUrl(),
					"DatabaseId", "DB1", "ReplicaId", "R1", "UserId", "dupont", "USID", usid,
					"aspSessionId", "asp-1", "Language", "fr");
			// The harness' static applet and frame are assigned, so menu() searches this frame.
			onEdt(() -> {
				applet = page(parameters);
				frame = new JFrame();
				frame.getContentPane().add(applet);
				applet.init();
				frame.setSize(800, 600);
				frame.setVisible(true);
				return null;
			});
			// The French texts are cached as fr.fileExplorerNLS.properties under SmartTemp.
			assertTrue(Files.isRegularFile(home.resolve("SmartTemp/.fileExplorer/fr.fileExplorerNLS.properties")));
			assertEquals("Supprimer", menu("Fichier", "Supprimer").getText());
			// menu() asserts the item exists, so no further assertion is needed.
			menu("Édition", "Tout sélectionner");
		} finally {
			server.stop();
		}
	}
}
