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

import org.junit.jupiter.api.Test;

import com.brarilio.client.api.smartembeddedscriptsjava.BrariLioEmbeddedScript;

/**
 * The applet started by a page with its parameters, in the session of a user whose language is
 * French: it gets the server's French texts.
 */
class ExplorerFrenchTest {
	@Test
	void aFrenchUsersPageShowsTranslatedMenus() throws Exception {
		setUp();
		try {
			BrariLioEmbeddedScript script = new BrariLioEmbeddedScript();
			script.setServerName(server.getUrl());
			String usid = script.getConnectionModel().createUserSession("User=dupont");
			Map<String, String> parameters = Map.of("codebase", server.getUrl(), "ServerName", server.getUrl(),
					"DatabaseId", "DB1", "ReplicaId", "R1", "UserId", "dupont", "USID", usid,
					"aspSessionId", "asp-1", "Language", "fr");
			onEdt(() -> {
				applet = new BrariLioFileExplorerApplet();
				applet.setStub(new AppletStub() {
					public boolean isActive() { return true; }
					public URL getDocumentBase() { return null; }
					public URL getCodeBase() { return null; }
					public String getParameter(String name) { return parameters.get(name); }
					public AppletContext getAppletContext() { return null; }
					public void appletResize(int width, int height) {}
				});
				frame = new JFrame();
				frame.getContentPane().add(applet);
				applet.init();
				frame.setSize(800, 600);
				frame.setVisible(true);
				return null;
			});
			assertTrue(Files.isRegularFile(home.resolve("SmartTemp/.fileExplorer/fr.fileExplorerNLS.properties")));
			assertEquals("Supprimer", menu("Fichier", "Supprimer").getText());
			menu("Édition", "Tout sélectionner");
		} finally {
			server.stop();
		}
	}
}
