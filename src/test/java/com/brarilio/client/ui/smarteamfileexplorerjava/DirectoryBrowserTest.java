/*
 * Starts the explorer in DirectoryBrowser mode through ExplorerHarness. It checks that the text
 * field follows the folder selected in the tree and that "Obtain Offline attributes" is enabled
 * only on folders with catalogued files. Each retrieval keeps XML per file in its folder.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava;

import static com.brarilio.client.ui.smarteamfileexplorerjava.ExplorerHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The directory browser: the tree alone, the chosen folder shown in "Selected Directory". */
class DirectoryBrowserTest {
	@Test
	void selectingAFolderFillsSelectedDirectory() throws Exception {
		// Seeds the catalog and starts the server, which the finally block stops.
		setUp();
		try {
			start(USER, "DirectoryBrowser=true");
			assertNull(applet.getJMenuBar());
			JTextField selected = find(JTextField.class, field -> true);
			// Before any selection, the field shows the default folder.
			assertEquals(DEFAULT, onEdt(selected::getText));
			select(LOCKED);
			assertEquals(LOCKED, onEdt(selected::getText));
			assertTrue(onEdt(button("Obtain Offline attributes")::isEnabled));   // a catalog folder
			click(button("Obtain Offline attributes"));
			OfflineAttributesTest.awaitRetrieval();
			assertTrue(OfflineAttributesTest.kept(LOCKED, "free.CATPart_32.xml").isFile());
			// The work folder holds no catalogued files of its own, so the button is disabled
			// there.
			select(home.resolve("work").toString());
			assertFalse(onEdt(button("Obtain Offline attributes")::isEnabled));
			select(LIB);
			assertEquals(LIB, onEdt(selected::getText));
			click(button("Obtain Offline attributes"));   // the worker took the first folder to its end
			OfflineAttributesTest.awaitRetrieval();
			assertTrue(OfflineAttributesTest.kept(LIB, "std.CATPart_41.xml").isFile());
		} finally {
			server.stop();
		}
	}
}
