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
		setUp();
		try {
			start(USER, "DirectoryBrowser=true");
			assertNull(applet.getJMenuBar());
			JTextField selected = find(JTextField.class, field -> true);
			assertEquals(DEFAULT, onEdt(selected::getText));
			select(LOCKED);
			assertEquals(LOCKED, onEdt(selected::getText));
			assertTrue(onEdt(button("Obtain Offline attributes")::isEnabled));   // a catalog folder
			select(home.resolve("work").toString());
			assertFalse(onEdt(button("Obtain Offline attributes")::isEnabled));
			select(LIB);
			assertEquals(LIB, onEdt(selected::getText));
		} finally {
			server.stop();
		}
	}
}
