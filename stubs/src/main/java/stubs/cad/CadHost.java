package stubs.cad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * STAND-IN for the CAD host program (not the real one): it "starts" in-process and records every
 * message it is sent, so a run shows what the CAD program would receive. The maker's classes in
 * stubs/ (com.dassault_systemes.com.backbone, com.dassault_systemes.com.sys) call it.
 *
 * Settings (system properties, read at each call):
 *   cad.messages      the file each message is appended to, followed by a line break
 *                     (default: java.io.tmpdir/cad-messages.txt)
 *   cad.notInstalled  true: the CAD program is not installed; it cannot start and is never up
 *   cad.startDelay    milliseconds from a start until the program is up (default 0)
 */
public class CadHost {
	/** When the first started program is up; never before a start. */
	private static long upAt = Long.MAX_VALUE;

	/** Starts the CAD program: -1 when it is not installed, else 0. */
	public static synchronized int start() {
		if (Boolean.getBoolean("cad.notInstalled"))
			return -1;
		upAt = Math.min(upAt, System.currentTimeMillis() + Long.getLong("cad.startDelay", 0));
		return 0;
	}

	/** Whether a started CAD program is up (and so has declared its applications). */
	public static synchronized boolean isUp() {
		return !Boolean.getBoolean("cad.notInstalled") && System.currentTimeMillis() >= upAt;
	}

	/** The CAD program receives a message: it is appended to the messages file. */
	public static synchronized void receive(byte[] message) throws IOException {
		try (OutputStream out = new FileOutputStream(messagesFile(), true)) {
			out.write(message);
			out.write('\n');
		}
	}

	public static File messagesFile() {
		return new File(System.getProperty("cad.messages",
				new File(System.getProperty("java.io.tmpdir"), "cad-messages.txt").getPath()));
	}
}
