package com.brarilio.client.ui.smarteamfileexplorerjava;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import com.brarilio.client.api.smartfilecatalogjava.CatalogItemLocalStateEnum;
import com.brarilio.client.api.smartfilecatalogjava.ISmFile;
import com.brarilio.client.api.smartfilecatalogjava.ISmFiles;
import com.brarilio.client.api.smartfilecatalogjava.ISmReferences;
import com.brarilio.client.api.smartfilecatalogjava.SmFileCatalog;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTable;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTree;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeNode;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeWorkspace;
import com.brarilio.framework.jutil.SmartUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import stubs.server.StubServer;

/**
 * Starts the file explorer as its desktop start does (main, with system properties) against the
 * stand-in server and the catalog stand-in, over a catalog seeded through SmFileCatalog, and drives
 * its window. Run each test class in its own JVM: the explorer keeps much static state.
 */
public class ExplorerHarness {
	public static final String USER = "anna";
	public static Path home;
	public static StubServer server;
	public static JFrame frame;
	public static BrariLioFileExplorerApplet applet;
	/** The seeded folders: private default and temporary folders, a private folder, a shared workspace and its folder. */
	public static String DEFAULT, TEMP, LOCKED, SHARED, LIB;

	/**
	 * A temporary home with its own SmartTemp and catalog.dir, the stand-in server, and the catalog
	 * seeded as USER (its library downloaded to another folder, so the explorer downloads its own):
	 * DEFAULT holds asm.CATProduct (copied, components Asm and Bolt, mask $f_old.$E, referencing
	 * part and std), asm_old.CATProduct (accompanied), part.CATPart (copied referenced),
	 * mine.CATPart (checked out), notes.txt (undefined), gone.CATPart (absent); TEMP viewed.CATPart;
	 * LOCKED bob.CATPart (checked out by bob) and free.CATPart; the shared workspace "Design" (W1,
	 * listed as a page's addWorkspaceToList lists it) LIB/std.CATPart.
	 */
	public static SmFileCatalog setUp() throws Exception {
		home = Files.createTempDirectory("explorer").toRealPath();
		System.setProperty("catalog.dir", home.resolve("catalog").toString());
		SmartUtils.setTempDir(Files.createDirectories(home.resolve("seed")).toString());
		server = StubServer.start(0);
		SmFileCatalog catalog = new SmFileCatalog();
		catalog.initializeInternal("DB1", "R1", USER, server.getUrl());
		catalog.init(false, true);
		DEFAULT = catalog.getDefaultFolderPath("");
		TEMP = catalog.getTemporaryFolderPath();
		LOCKED = home.resolve("work/locked").toString();
		SHARED = home.resolve("shared").toString();
		LIB = SHARED + "/lib";
		catalog.createWorkspace("W1", SHARED, "Design");
		catalog.addWorkspaceToList("W1", SHARED, "Design");
		ISmFiles files = catalog.newSmFiles();
		ISmFile asm = add(files, DEFAULT + "/asm.CATProduct", 3000, "11", CatalogItemLocalStateEnum.cilsNotEditable, "Asm", "Bolt");
		asm.getMasks().add("$f_old.$E");
		add(files, DEFAULT + "/asm_old.CATProduct", 10, null, null);
		add(files, DEFAULT + "/part.CATPart", 1500, "12", CatalogItemLocalStateEnum.cilsNotEditable, "Part");
		add(files, DEFAULT + "/mine.CATPart", 9000, "13", CatalogItemLocalStateEnum.cilsEditable, "Mine");
		add(files, DEFAULT + "/notes.txt", 100, null, null);
		add(files, DEFAULT + "/gone.CATPart", -1, "14", CatalogItemLocalStateEnum.cilsNotEditable, "Gone");
		add(files, TEMP + "/viewed.CATPart", 10, "21", CatalogItemLocalStateEnum.cilsNotEditable, "Viewed");
		add(files, LOCKED + "/bob.CATPart", 10, "31", CatalogItemLocalStateEnum.cilsEditable, "Bob").setOwner("bob");
		add(files, LOCKED + "/free.CATPart", 10, "32", CatalogItemLocalStateEnum.cilsNotEditable, "Free");
		add(files, LIB + "/std.CATPart", 10, "41", CatalogItemLocalStateEnum.cilsNotEditable, "Std");
		ISmReferences references = catalog.newSmReferences();
		references.add(DEFAULT + "/asm.CATProduct", DEFAULT + "/part.CATPart");
		references.add(DEFAULT + "/asm.CATProduct", LIB + "/std.CATPart");
		catalog.updateFileItems(files, references, false, true);
		SmartUtils.setTempDir(Files.createDirectories(home.resolve("SmartTemp")).toString());
		return catalog;
	}

	/** A file on disk of the given size (none when negative), catalogued when it has a state. */
	public static ISmFile add(ISmFiles files, String path, int size, String fileId, CatalogItemLocalStateEnum state, String... components)
			throws Exception {
		if (size >= 0)
			Files.write(Files.createDirectories(Path.of(path).getParent()).resolve(Path.of(path).getFileName()), new byte[size]);
		if (state == null)
			return null;
		ISmFile file = files.add(path);
		file.setFileId(fileId);
		file.setLocalState(state);
		for (String component : components)
			file.getComponents().add(component);
		return file;
	}

	/** Starts the explorer as `main` does, with -DServerName, -Dcodebase, -DUserId, -DbrowserName (the open script) and the given "name=value" properties. */
	public static void start(String user, String... properties) throws Exception {
		System.setProperty("ServerName", server.getUrl());
		System.setProperty("codebase", server.getUrl());
		System.setProperty("UserId", user);
		System.setProperty("browserName", System.getenv("BRARILIO_FILE_OPEN_SCRIPT"));
		for (String property : properties)
			System.setProperty(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
		List<Window> before = List.of(Window.getWindows());
		BrariLioFileExplorerApplet.main(new String[0]);
		for (Window window : Window.getWindows())
			if (window instanceof JFrame && !before.contains(window) && window.isShowing())
				frame = (JFrame) window;
		applet = (BrariLioFileExplorerApplet) frame.getContentPane().getComponent(0);
		idle();
	}

	public static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/** The first component of the type, in the explorer's window, that passes the test. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		T found = find(frame, type, test);
		assertNotNull(found, type.getSimpleName());
		return found;
	}

	static <T extends Component> T find(Component component, Class<T> type, Predicate<T> test) {
		if (type.isInstance(component) && test.test(type.cast(component)))
			return type.cast(component);
		List<Component> children = new ArrayList<Component>();
		if (component instanceof MenuElement)
			for (MenuElement element : ((MenuElement) component).getSubElements())
				children.add(element.getComponent());
		if (component instanceof Container)
			children.addAll(List.of(((Container) component).getComponents()));
		for (Component child : children) {
			T found = find(child, type, test);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A menu item by the texts of its menus and its own, e.g. menu("View", "Go To", "Temporary Folder"). */
	public static JMenuItem menu(String... texts) {
		Component at = find(JMenuBar.class, bar -> true);
		for (String text : texts)
			at = find(at, JMenuItem.class, item -> text.equals(item.getText()));
		assertNotNull(at, String.join(" > ", texts));
		return (JMenuItem) at;
	}

	/** A toolbar button by its tooltip. */
	public static AbstractButton button(String tooltip) {
		return find(AbstractButton.class, button -> tooltip.equals(button.getToolTipText()));
	}

	public static SmartTree tree() {
		return find(SmartTree.class, tree -> true);
	}

	public static SmTable table() {
		return find(SmTable.class, table -> true);
	}

	/** Clicks the button or item as the user does (it must be enabled); a message box it opens waits for answer. */
	public static void click(AbstractButton button) throws Exception {
		if (!onEdt(button::isEnabled))
			fail(button.getText() + " is disabled");
		SwingUtilities.invokeLater(button::doClick);
		idle();
	}

	/** Presses, releases and clicks the mouse on the component at (x, y); a message box it opens waits for answer. */
	public static void mouse(Component component, int x, int y, int clicks, int button) throws Exception {
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		SwingUtilities.invokeLater(() -> {
			long now = System.currentTimeMillis();
			component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, now, mask, x, y, clicks, false, button));
			component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, now, 0, x, y, clicks, false, button));
			component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, now, 0, x, y, clicks, false, button));
		});
		idle();
	}

	/** Clicks the tree row of the folder, expanding the way there (a shared workspace's folder when the private tree does not hold it). */
	public static void select(String folder) throws Exception {
		SmartTree tree = tree();
		Rectangle row = onEdt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				TreePath path = tree.getPathForRow(i);
				SmartTreeNode node = (SmartTreeNode) path.getLastPathComponent();
				boolean workspace = node.getUserObject() instanceof SmartTreeWorkspace;
				String at = workspace ? ((SmartTreeWorkspace) node.getUserObject()).getWSPath() : node.getUserObject().getPath();
				if (at.equals(folder) && !workspace)
					return tree.getPathBounds(path);
				if ((folder.startsWith(at.endsWith("/") ? at : at + "/") || at.equals(folder)) && !tree.isExpanded(path))
					tree.expandPath(path);
			}
			return null;
		});
		assertNotNull(row, folder);
		mouse(tree, row.x + row.width / 2, row.y + row.height / 2, 1, MouseEvent.BUTTON1);
		if (!folder.equals(onEdt(tree::getSelectedPath)))
			fail(folder + " not selected");
	}

	/** The file names of the table's rows, in its order. */
	public static List<String> files() throws Exception {
		return onEdt(() -> {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < table().getRowCount(); i++)
				names.add(table().getFileName(i));
			return names;
		});
	}

	/** Clicks the row of the file (BUTTON1 or BUTTON3) once or, with clicks 2, twice. */
	public static void clickRow(String name, int clicks, int button) throws Exception {
		int row = files().indexOf(name);
		Rectangle cell = onEdt(() -> table().getCellRect(row, 0, true));
		for (int click = 1; click <= clicks; click++)
			mouse(table(), cell.x + 5, cell.y + cell.height / 2, click, button);
	}

	/** Waits for the explorer's message box, clicks the button of that caption and gives its message. */
	public static String answer(String caption) throws Exception {
		for (int wait = 0; wait < 100; wait++) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
					String message = onEdt(() -> find(window, JTextArea.class, text -> true).getText());
					AbstractButton button = find(window, AbstractButton.class, b -> caption.equals(b.getText()));
					assertNotNull(button, caption + " in: " + message);
					click(button);
					return message;
				}
			Thread.sleep(100);
		}
		return fail("no message box");
	}

	/** Waits for the lines the open script (BRARILIO_FILE_OPEN_SCRIPT, also the browser) records, and clears them. */
	public static String opened() throws Exception {
		File record = new File(System.getenv("OPEN_RECORD"));
		for (int wait = 0; wait < 100 && !record.exists(); wait++)
			Thread.sleep(100);
		Thread.sleep(100);
		String lines = Files.readString(record.toPath());
		record.delete();
		return lines;
	}
}
