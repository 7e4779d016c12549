/*
 * Drives FileBrowserApplet.OpenFileBrowser on a background thread. It finds the file chooser
 * dialog the applet shows and acts on it on the event thread as a user would. The result lists
 * each chosen path followed by "|": mode 1 gives one file, mode 2 several files, and mode 3 a
 * directory. A cancel or mode 4 gives "".
 */
package com.brarilio.client.api.smartfileopenjava;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** OpenFileBrowser in its three modes, with the chooser driven as a user would (needs a display: Xvfb). */
class FileBrowserAppletTest {

	/** Opens the browser in the given mode, then lets the user act on the chooser it shows. */
	private static String browse(int mode, Consumer<JFileChooser> user) throws Exception {
		FileBrowserApplet applet = new FileBrowserApplet();
		// Runs off the test thread because the dialog blocks OpenFileBrowser until it is closed.
		CompletableFuture<String> result = CompletableFuture.supplyAsync(() -> applet.OpenFileBrowser(mode));
		JFileChooser chooser = null;
		// Polls every 50 ms, up to 200 times (about 10 s), for a showing JDialog whose first
		// content component is a JFileChooser. If none appears, chooser stays null.
		for (int i = 0; i < 200 && chooser == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
					chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
		}
		JFileChooser shown = chooser;
		// Swing components are touched on the event dispatch thread. Approving or cancelling
		// closes the dialog and lets result complete.
		SwingUtilities.invokeAndWait(() -> user.accept(shown));
		return result.get();
	}

	@Test
	void returnsTheChosenPaths(@TempDir Path dir) throws Exception {
		File a = Files.writeString(dir.resolve("a.txt"), "").toFile();
		File b = Files.writeString(dir.resolve("b.txt"), "").toFile();
		assertEquals(a + "|", browse(1, c -> { c.setSelectedFile(a); c.approveSelection(); }));
		assertEquals(a + "|" + b + "|", browse(2, c -> {
			c.setSelectedFiles(new File[] {a, b});
			c.approveSelection();
			assertTrue(c.isMultiSelectionEnabled());
		}));
		assertEquals(dir + "|", browse(3, c -> {
			c.setSelectedFile(dir.toFile());
			c.approveSelection();
			assertEquals(JFileChooser.DIRECTORIES_ONLY, c.getFileSelectionMode());
		}));
		assertEquals("", browse(1, c -> { c.setSelectedFile(a); c.cancelSelection(); }));
		// Called directly, because mode 4 returns "" without leaving a dialog to answer.
		assertEquals("", new FileBrowserApplet().OpenFileBrowser(4));
	}
}
