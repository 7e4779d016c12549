package com.brarilio.client.api.smartfileopenjava;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** OpenFile and main through the shipped sm_open_file.sh, with an association configuration in BRARILIO_DATA. */
class FileOpenAppletTest {

	@Test
	void opensByTheExtensionsAssociation(@TempDir Path dir) throws Exception {
		Path config = Path.of(System.getenv("BRARILIO_DATA"), System.getProperty("os.name"),
				"ClientConfiguration", FileOpenApplet.configFile);
		Files.createDirectories(config.getParent());
		Path opened = dir.resolve("opened");
		Files.writeString(config, "txt:cp %f " + opened + "\nbad:false %f\n");
		try {
			Path file = Files.writeString(dir.resolve("a file.txt"), "hello");
			FileOpenApplet applet = new FileOpenApplet();
			assertEquals(FileOpenApplet.ERR_OK, applet.OpenFile(file.toString()));
			assertEquals("hello", Files.readString(opened));

			Files.delete(opened);
			FileOpenApplet.main(new String[] {file.toString()});
			assertEquals("hello", Files.readString(opened));

			assertEquals(FileOpenApplet.ERR_FILE_NOT_FOUND, applet.OpenFile(dir.resolve("missing.txt").toString()));
			assertEquals(FileOpenApplet.ERR_NO_ASSOCIATION, applet.OpenFile(Files.writeString(dir.resolve("a.dat"), "").toString()));
			assertEquals(FileOpenApplet.ERR_UNKMOWN_TYPE, applet.OpenFile(Files.writeString(dir.resolve("noext"), "").toString()));
			assertEquals(FileOpenApplet.ERR_UNEXPECTED, applet.OpenFile(Files.writeString(dir.resolve("a.bad"), "").toString()));
		} finally {
			Files.delete(config);
		}
	}
}
