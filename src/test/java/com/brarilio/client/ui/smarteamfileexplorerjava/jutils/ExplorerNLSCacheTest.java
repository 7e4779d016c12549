/*
 * Checks that BrariLioFileExplorerNLS and BrariLioFileExplorerErrors fetch their French texts from
 * a server, write them as properties files under SmartUtils' temp directory, and later load them
 * from those files. The first pass follows the order the explorer uses: readNlsFromLocalDrive,
 * then init, then retrievNLSFromServer. The second pass builds fresh objects after the server has
 * stopped, so every text it reads must come from the cached files.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brarilio.framework.jutil.SmartUtils;

import stubs.server.StubServer;

/** The explorer's control and error texts: fetched from the stand-in server, cached, read back. */
class ExplorerNLSCacheTest {
	/**
	 * Passed unchanged to every init call.
	 */
	private static final String REPLICA = "EE3C384001A74F1B9E000C3605A6E556";

	@Test
	void textsAreFetchedCachedAndReadBackNextTime(@TempDir Path temp) throws Exception {
		// Sends the .fileExplorer cache into JUnit's temporary folder. The finally block sets the
		// temp dir back to null.
		SmartUtils.setTempDir(temp.toString());
		try {
			StubServer server = StubServer.start(0);
			BrariLioFileExplorerNLS nls = new BrariLioFileExplorerNLS("fr");
			BrariLioFileExplorerErrors errors = new BrariLioFileExplorerErrors("fr");
			try {
				// as the explorer's start calls them, with credentials
				assertFalse(nls.readNlsFromLocalDrive());
				nls.init(server.getUrl(), "", "dupont", "", REPLICA);
				nls.retrievNLSFromServer();
				assertFalse(errors.readNlsFromLocalDrive());
				errors.init(server.getUrl(), "", "dupont", "", REPLICA);
				errors.retrievNLSFromServer();
			} finally {
				// The server stops before any text is read, so the assertions only see what was
				// already fetched.
				server.stop();
			}
			assertEquals("Fichier", nls.getNLSControl(nls.NLS_MNI_FILE));
			// The expected value equals the default passed in, so the check holds whether the text
			// comes from the server or the default.
			assertEquals("Go To", nls.getNLSControl(nls.NLS_MNI_VIEW_GOTO, "Go To"));
			// The array argument "3" is put into the error text.
			assertEquals("Voulez-vous vraiment supprimer ces 3 éléments ?", errors.getNLSError(errors.ERR_PERMISSION_TO_DELETE_FILES, new String[] { "3" }));
			assertTrue(Files.isRegularFile(temp.resolve(".fileExplorer/fr.fileExplorerNLS.properties")));
			assertTrue(Files.isRegularFile(temp.resolve(".fileExplorer/fr.fileExplorerErrNLS.properties")));

			// next time, with the server gone: the texts come from the cache
			BrariLioFileExplorerNLS cachedNls = new BrariLioFileExplorerNLS("fr");
			// This time the cache file written above exists, so the read reports true. init is
			// still called, with the stopped server's URL.
			assertTrue(cachedNls.readNlsFromLocalDrive());
			cachedNls.init(server.getUrl(), "", "dupont", "", REPLICA);
			assertEquals("Édition", cachedNls.getNLSControl(cachedNls.NLS_MNI_EDIT));
			BrariLioFileExplorerErrors cachedErrors = new BrariLioFileExplorerErrors("fr");
			assertTrue(cachedErrors.readNlsFromLocalDrive());
			cachedErrors.init(server.getUrl(), "", "dupont", "", REPLICA);
			// A null argument array is accepted for a text with no placeholders.
			assertEquals("Aucun dossier BRARILIO trouvé.", cachedErrors.getNLSError(cachedErrors.ERR_NO_BRARILIO_FOLDERS_FOUND, null));
			// Only the start of this text is checked.
			assertTrue(cachedErrors.getNLSError(cachedErrors.ERR_WORKSPACE_SERRVICES_INIT_FAILED, null).startsWith("BRARILIO File Explorer failed"));
		} finally {
			SmartUtils.setTempDir(null);
		}
	}
}
