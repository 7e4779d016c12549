/*
 * Checks FileOpenApplet.OpenFile against an association file under BRARILIO_DATA, per os.name.
 * Each line maps an extension to a shell command in which %f stands for the file. The test also
 * checks openOperaionExecute against a browser script that records its arguments. The association
 * file is deleted in finally so no later test sees it.
 */
package com.brarilio.client.api.smartfileopenjava;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import com.brarilio.framework.jutil.SmartUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** OpenFile and the external-browser opening through the shipped sm_open_file.sh, with an association configuration in BRARILIO_DATA. */
class FileOpenAppletTest {

	@Test
	void opensByTheExtensionsAssociation(@TempDir Path dir) throws Exception {
		Path config = Path.of(System.getenv("BRARILIO_DATA"), System.getProperty("os.name"),
				"ClientConfiguration", FileOpenApplet.configFile);
		Files.createDirectories(config.getParent());
		Path opened = dir.resolve("opened");
		// cp copies the opened file to "opened", so its content shows the command ran on the right
		// file even though the name has a space.
		Files.writeString(config, "txt:cp %f " + opened + "\n");
		try {
			Path file = Files.writeString(dir.resolve("a file.txt"), "hello");
			FileOpenApplet applet = new FileOpenApplet();
			assertEquals(FileOpenApplet.ERR_OK, applet.OpenFile(file.toString()));
			assertEquals("hello", Files.readString(opened));
			// the command runs with the BrariLio home the applet found, and no version the environment lacks
			Files.writeString(config, "txt:printenv BRARILIO_HOME BRARILIO_VERSION > " + opened + "; cat %f\n");
			assertEquals(FileOpenApplet.ERR_OK, applet.OpenFile(file.toString()));
			// printenv prints only variables that are set, so a single line holding BRARILIO_HOME
			// shows BRARILIO_VERSION was absent. cat writes to standard output, not to the file.
			assertEquals(System.getenv("BRARILIO_HOME") + "\n", Files.readString(opened));

			assertEquals(FileOpenApplet.ERR_FILE_NOT_FOUND, applet.OpenFile(dir.resolve("missing.txt").toString()));
			// An existing .dat file has no line in the configuration, which gives
			// ERR_NO_ASSOCIATION rather than a file error.
			assertEquals(FileOpenApplet.ERR_NO_ASSOCIATION, applet.OpenFile(Files.writeString(dir.resolve("a.dat"), "").toString()));
		} finally {
			Files.delete(config);
		}
	}

	@Test
	void runsTheBrowserOnThePage(@TempDir Path dir) throws Exception {
		Path page = Files.writeString(dir.resolve("card.html"), "<html/>");
		Path calls = dir.resolve("calls");
		// a browser that has no running window to take "-remote", and records how it is called
		Path browser = Files.writeString(dir.resolve("browser"),
				"#!/bin/sh\necho \"$@\" >> " + calls + "\n[ \"$1\" != -remote ]\n");
		// The script fails when its first argument is -remote, which makes the applet call the
		// browser again with the page alone.
		browser.toFile().setExecutable(true);
		// A temp folder whose name has a space.
		SmartUtils.setTempDir(Files.createDirectory(dir.resolve("temp folder")).toString());
		try {
			new FileOpenApplet().openOperaionExecute(page.toString(), true, browser.toString());
			// The browser runs asynchronously, so the test polls up to about 10 s for both
			// recorded lines.
			for (int i = 0; i < 100 && !(Files.exists(calls) && Files.readAllLines(calls).size() == 2); i++)
				Thread.sleep(100);
			// The calls come in order: first -remote openURL(page, new-window), then the page by
			// itself.
			assertEquals("-remote openURL(" + page + ", new-window)\n" + page + "\n", Files.readString(calls));
		} finally {
			SmartUtils.setTempDir(null);
		}
	}
}
