package com.brarilio.client.ui.smarteamfileexplorerjava;

import static com.brarilio.client.ui.smarteamfileexplorerjava.ExplorerHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** A user whose language is French gets the server's French texts. */
class ExplorerFrenchTest {
	@Test
	void aFrenchUserSeesTranslatedMenus() throws Exception {
		setUp();
		try {
			start("dupont", "Language=fr");
			assertTrue(Files.isRegularFile(home.resolve("SmartTemp/.fileExplorer/fr.fileExplorerNLS.properties")));
			assertEquals("Supprimer", menu("Fichier", "Supprimer").getText());
			menu("Édition", "Tout sélectionner");
			click(menu("Aide", "Aide"));
			assertEquals("Explorateur de fichiers BRARILIO 5.19.4.10", answer("OK"));
		} finally {
			server.stop();
		}
	}
}
