/*
 * Checks SmartDownloadApplet.Download. A listed file that already exists is kept without overwrite
 * and replaced with it, and a zip the StubServer does not serve raises IOException and sets the
 * exception flag.
 */
package com.brarilio.client.api.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

class SmartDownloadAppletTest {
	@TempDir
	Path dir;

	@Test
	void existingFileIsReplacedOnlyWithOverwriteAndAMissingZipFails() throws Exception {
		StubServer server = StubServer.start(0);
		try {
			File library = dir.resolve("libSmartFileCatalogWrapper.so").toFile();
			// A one-byte file, so length 1 means it was left alone and a greater length means it
			// was replaced.
			Files.write(library.toPath(), new byte[] { 1 });
			SmartDownloadApplet download = new SmartDownloadApplet();
			// Registers the file by its name and target folder before any download.
			download.AddFile(library.getName(), dir.toString());
			download.Download(false, server.getUrl() + "download/SmartFileCatalogLINUX.zip");
			assertEquals(1, library.length());
			download.Download(true, server.getUrl() + "download/SmartFileCatalogLINUX.zip");
			assertTrue(library.length() > 1);
			// SmartFileCatalogWin.zip is not served, so the download throws even with overwrite
			// set.
			assertThrows(IOException.class, () -> download.Download(true, server.getUrl() + "download/SmartFileCatalogWin.zip"));
			assertTrue(download.getIsExceptionRaised());
		} finally {
			server.stop();
		}
	}
}
