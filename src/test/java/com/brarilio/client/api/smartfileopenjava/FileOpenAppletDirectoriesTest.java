package com.brarilio.client.api.smartfileopenjava;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The directory getters a page script calls; BRARILIO_* are set by the build (pom, surefire). */
class FileOpenAppletDirectoriesTest {

	@Test
	void gettersCreateAndReturnTheirFolders(@TempDir Path home) {
		String oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try {
			FileOpenApplet applet = new FileOpenApplet();
			String brarilioHome = System.getenv("BRARILIO_HOME");
			assertEquals(brarilioHome, applet.GetBrariLioHomeDirectory());
			assertTrue(new File(brarilioHome).isDirectory());
			assertEquals(System.getenv("BRARILIO_DATA"), applet.GetUserApplicationDataDirectory());
			assertTrue(new File(System.getenv("BRARILIO_DATA")).isDirectory());
			// no BRARILIO_DOCUMENTS and an unset variable: the folders under the user's home
			assertEquals(home + "/brarilio/documents", applet.GetMyDocumentsDirectory());
			assertEquals(home + "/brarilio/temp", applet.GetTempDirectory("BRARILIO_TEST_UNSET"));
			assertTrue(home.resolve("brarilio/temp").toFile().isDirectory());
			assertEquals(System.getenv("BRARILIO_DATA"), applet.GetTempDirectory("BRARILIO_DATA"));
		} finally {
			System.setProperty("user.home", oldHome);
		}
	}
}
